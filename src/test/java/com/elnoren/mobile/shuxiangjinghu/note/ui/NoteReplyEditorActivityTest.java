package com.elnoren.mobile.shuxiangjinghu.note.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The reply editor of a note, opened as the note's page opens it. */
@RunWith(RobolectricTestRunner.class)
public class NoteReplyEditorActivityTest {

    /** The hints of the screen's text fields. */
    private static List<String> hints(View view, List<String> hints) {
        if (view instanceof EditText) {
            hints.add(String.valueOf(((EditText) view).getHint()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            hints(((ViewGroup) view).getChildAt(i), hints);
        }
        return hints;
    }

    @Test
    public void theHintOffersAReplyToTheNote() {
        UserInfo user = new UserInfo();
        user.setId("3006");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        NoteInfo note = new NoteInfo();
        note.setCid("n1");
        Bundle args = new Bundle();
        args.putParcelable("noteInfo", note);
        args.putInt("inputType", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteReplyEditorActivity.class);
        intent.putExtra("args", args);
        NoteReplyEditorActivity activity = Robolectric.buildActivity(NoteReplyEditorActivity.class, intent).setup().get();
        List<String> hints = hints(activity.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(hints.toString(), hints.contains("回复笔记"));
    }
}
