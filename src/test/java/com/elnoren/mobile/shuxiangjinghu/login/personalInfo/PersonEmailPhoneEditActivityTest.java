/*
 * Drives PersonEmailPhoneEditActivity in phone mode. Asking for a code with a number calls the
 * send-code endpoint and starts a countdown on the button. Entering the code and confirming posts
 * the update and finishes with the new phone in the result. The second case steps through the
 * local checks for an empty number, a number that is not a phone and a missing code, then a
 * refused send-code, after which the button must be clickable again.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonEmailPhoneEditActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * editType picks phone mode; the user has only an id, so the phone in the result can only come
     * from what was typed.
     */
    private static PersonEmailPhoneEditActivity open() {
        UserInfo user = new UserInfo();
        user.setId("1001");
        Bundle args = new Bundle();
        args.putInt("editType", PersonEmailPhoneEditActivity.TYPE_PHONE);
        args.putSerializable("userInfo", user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonEmailPhoneEditActivity.class);
        intent.putExtra("args", args);
        return Robolectric.buildActivity(PersonEmailPhoneEditActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void changesThePhoneWithACheckCode() throws Exception {
        server.respond("accounts.example", "apis/user/sendCode", "{\"result\":1}");
        server.respond("accounts.example", "apis/user/updateUser", "{\"result\":1}");
        final PersonEmailPhoneEditActivity activity = open();
        final Button getCode = (Button) activity.findViewById(R.id.getValidCode);
        // The progress bar starts hidden, before any request.
        assertEquals(View.GONE, activity.findViewById(R.id.pbWait).getVisibility());

        type(activity, R.id.etEmail_phone, "13800138000");
        getCode.performClick();
        TestUtil.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // While counting down, the button is not clickable and shows the seconds left, starting
        // from 60.
        assertFalse(getCode.isClickable());
        assertEquals("60s后重新获取", getCode.getText().toString());

        type(activity, R.id.etValid_code, "123456");
        activity.findViewById(R.id.btnOk).performClick();
        TestUtil.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserInfo saved = (UserInfo) shadowOf(activity).getResultIntent().getBundleExtra("args")
                .getSerializable("newUserInfo");
        assertEquals("13800138000", saved.getPhone());

        // the code may be asked again once the minute is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isClickable());
        assertEquals("重新获取", getCode.getText().toString());
    }

    @Test
    public void checksTheNumberAndTheCodeAndReenablesAfterARefusedCode() throws Exception {
        server.respond("accounts.example", "apis/user/sendCode", "{\"result\":0}");
        final PersonEmailPhoneEditActivity activity = open();
        final Button getCode = (Button) activity.findViewById(R.id.getValidCode);

        // With the number empty, the first check fails; each toast here is asserted right after
        // the click with no wait.
        getCode.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etEmail_phone, "12345");
        getCode.performClick();
        assertEquals("您输入的用户名不是手机号!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etEmail_phone, "13800138000");
        // Confirming before any code is typed is refused with a toast.
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals("请输入您收到的验证码！", ShadowToast.getTextOfLatestToast());

        getCode.performClick();
        // With a valid number the button is disabled at once, before the server's result 0
        // arrives; that refusal then re-enables it.
        assertFalse(getCode.isClickable());
        final String refused = activity.getString(R.string.get_random_password_error);
        TestUtil.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.isClickable());
    }
}
