/*
 * Launches the app to Home, prints the server address, the current tab screen's class and every
 * text Home shows, then draws the window into a PNG. Native graphics mode and a fixed 360 by 640
 * dp xhdpi screen give a real drawing of a fixed size.
 */
package com.app.sister;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.sister.activity.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app as the launcher does, against the replacement server, prints the
 * texts Home shows and saves a picture of it to target/start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends SisterTestBase {

    @Test
    public void start() throws Exception {
        HomeActivity home = startApp();
        View root = home.getWindow().getDecorView();
        System.out.println("Server: " + server.getApi());
        System.out.println("Screen: " + home.getLocalActivityManager().getCurrentActivity().getClass().getName());
        System.out.println(texts(root));
        // The bitmap takes the decor view's laid-out size, so startApp must have finished layout
        // first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
