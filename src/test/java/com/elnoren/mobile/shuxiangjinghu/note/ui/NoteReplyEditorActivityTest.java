/*
 * Robolectric tests for NoteReplyEditorActivity. open() logs a user in and passes a NoteInfo with
 * cid n1 and input type 0 inside an "args" bundle. Views are found by walking the decor view's
 * tree rather than by id: hints collects every EditText hint, and find returns the first shown
 * view of a type, optionally with a given text. One test checks the reply hint; the other stubs a
 * refused addReply and checks that the editor stays open with its text and shows the server's
 * message.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The reply editor of a note, opened as the note's page opens it. */
@RunWith(RobolectricTestRunner.class)
public class NoteReplyEditorActivityTest {

    /** The hints of the screen's text fields. */
    private static List<String> hints(View view, List<String> hints) {
        // Depth-first: each EditText adds its hint, and String.valueOf turns a missing hint into
        // "null".
        if (view instanceof EditText) {
            hints.add(String.valueOf(((EditText) view).getHint()));
        }
        // For a view that is not a ViewGroup the loop condition fails at once, which ends the
        // recursion at leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            hints(((ViewGroup) view).getChildAt(i), hints);
        }
        return hints;
    }

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private NoteReplyEditorActivity open() {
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
        return Robolectric.buildActivity(NoteReplyEditorActivity.class, intent).setup().get();
    }

    /**
     * Depth-first, parents before children, returning the first match. A view counts only if it is
     * of the type and shown, and a null text matches any text. A non-null text casts the view to
     * TextView, so the type must then be a TextView kind.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown() && (text == null || text.contentEquals(((android.widget.TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHintOffersAReplyToTheNote() {
        NoteReplyEditorActivity activity = open();
        List<String> hints = hints(activity.getWindow().getDecorView(), new ArrayList<String>());
        // The collected hints serve as the failure message, showing what was found instead.
        assertTrue(hints.toString(), hints.contains("回复笔记"));
    }

    @Test
    public void aRefusedReplyStaysInTheEditor() throws Exception {
        server.respond("notes.example", "apis/reply/addReply", "{\"result\":0,\"errorMsg\":\"笔记已关闭评论\"}");
        final NoteReplyEditorActivity activity = open();
        View root = activity.getWindow().getDecorView();
        find(root, EditText.class, null).setText("写得好");
        // The send button is found by its label 发送 among the shown buttons.
        find(root, Button.class, "发送").performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait, so an editor that wrongly closes fails the
                // assertion below instead of timing out.
                return activity.isFinishing() || ShadowToast.shownToastCount() > 0;
            }
        });
        assertFalse(activity.isFinishing());
        assertEquals("笔记已关闭评论", ShadowToast.getTextOfLatestToast());
        // The typed reply must survive the refusal.
        assertEquals("写得好", find(root, EditText.class, null).getText().toString());
    }
}
