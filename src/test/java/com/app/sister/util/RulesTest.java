package com.app.sister.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.sister.bean.user.User;
import com.app.sister.common.SisterCommon;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

/** The rules the login, message and parsing paths rest on. */
public class RulesTest {

    @Test
    public void onlyAMainlandMobileIsAPhone() {
        assertTrue(StringUtils.isPhone("13812345678"));
        assertFalse(StringUtils.isPhone("12812345678"));
        assertFalse(StringUtils.isPhone("1381234567"));
        assertFalse(StringUtils.isPhone("138123456789"));
        assertFalse(StringUtils.isPhone("1381234567a"));
    }

    @Test
    public void aFloorGivesItsCommentPageAndRow() {
        assertArrayEquals(new int[] {1, 1}, SisterCommon.getPageIndexByFloor(1));
        assertArrayEquals(new int[] {1, 20}, SisterCommon.getPageIndexByFloor(20));
        assertArrayEquals(new int[] {2, 1}, SisterCommon.getPageIndexByFloor(21));
    }

    @Test(expected = JsonSyntaxException.class)
    public void anEmptyBodyParsesToNothingAndABrokenOneFails() {
        assertNull(JsonUtil.json2Entity("", User.class));
        JsonUtil.json2Entity("{\"user_id\":", User.class);
    }
}
