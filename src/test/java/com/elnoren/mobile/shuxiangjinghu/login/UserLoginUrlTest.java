/*
 * Builds a login URL with ApiUrls2.buildLoginUrl and parses it back with Uri, checking that a
 * space, '&', '#', '+' and Chinese text in the name and password survive the encoding and that
 * userType comes out as "0".
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginUrlTest {

    /** A name or password with spaces, '&', '#' or Chinese reaches the server as typed. */
    @Test
    public void theNameAndPasswordArriveAsTyped() {
        Uri url = Uri.parse(ApiUrls2.buildLoginUrl(1, 2, "张 三", "a&b#1+2"));
        assertEquals("张 三", url.getQueryParameter("username"));
        assertEquals("a&b#1+2", url.getQueryParameter("password"));
        assertEquals("0", url.getQueryParameter("userType"));
    }
}
