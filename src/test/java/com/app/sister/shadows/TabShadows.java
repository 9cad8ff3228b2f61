/*
 * Replaces default shadows with near-empty ones so the framework's own tab, group and activity
 * code runs. The nested shadows share no state and need no call order. Each applies to the class
 * named in its @Implements. Only two of them override a method: getParent and the SDK 35 sandbox
 * check.
 */
package com.app.sister.shadows;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows fake TabActivity, ActivityGroup and TabHost and never start a tab's activity.
 * These empty ones, registered in robolectric.properties, let the real framework code run, so HomeActivity's
 * tabs start their activities for real with HomeActivity as their parent.
 */
public class TabShadows {

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** ShadowActivity.getParent() ignores the real parent that LocalActivityManager sets. */
    @Implements(Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        /**
         * Robolectric fills this with the Activity being shadowed, so getParent below can read
         * that activity's own fields.
         */
        @RealObject
        Activity self;

        @Implementation
        protected Activity getParent() {
            // Reads the framework's private mParent field by reflection, since the inherited
            // shadow getParent would not return the parent set there.
            return ReflectionHelpers.getField(self, "mParent");
        }
    }

    /** On SDK 35 LocalActivityManager stops in this check. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context context, android.content.Intent intent) {
            // Answers false for every context and intent, so no intent counts as a sandbox
            // activity intent and the tab's activity is started normally.
            return false;
        }
    }
}
