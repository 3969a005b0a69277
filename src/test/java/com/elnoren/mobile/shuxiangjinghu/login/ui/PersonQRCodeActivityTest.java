/*
 * Checks the personal QR code screen under native graphics, so the rendered bitmap has real
 * pixels. With a saved user and unit, the screen shows the nickname and unit name, and its QR
 * image decodes with ZXing back to the user id 1001. With no user, it shows a toast, finishes, and
 * its QR view is absent.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonQRCodeActivityTest {

    @Test
    public void showsTheQrCodeOfTheLoggedInUser() throws Exception {
        LoginManager login = LoginManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo me = new UserInfo();
        me.setId("1001");
        me.setNickName("张三");
        login.saveUserInfo(me);
        UnitInfo unit = new UnitInfo();
        unit.setName("书香大学");
        login.saveUnitInfo(unit);

        PersonQRCodeActivity activity = Robolectric.setupActivity(PersonQRCodeActivity.class);

        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvGroupName)).getText().toString());
        assertEquals("书香大学", ((TextView) activity.findViewById(R.id.tvUnitName)).getText().toString());
        // The drawable is assumed to be a BitmapDrawable; its pixels are the ones the code was
        // drawn into.
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies all pixels as ARGB ints in row order, using the width as the stride, which is the
        // layout RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white modules for QRCodeReader, and
        // decode throws if no code is found.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("1001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void sendsALoggedOutUserBack() {
        // Removing the user makes the screen see no login.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).removeUser(null);

        PersonQRCodeActivity activity = Robolectric.setupActivity(PersonQRCodeActivity.class);

        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A null QR view shows the screen's layout was never put in place once it found no user.
        assertNull(activity.findViewById(R.id.ivQRCode));
    }
}
