/*
 * Calls FactorsLauncher for a folder resource and for a notebook, then reads the next activity
 * started from the host activity. That activity must be WebAppViewerActivity, carrying
 * WebViewerParams whose url holds type hb, a folder id and the URL-encoded name as the title. The
 * folder's id comes from its cfid, and the notebook's from its cid prefixed with notebook_.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening the subject page of a folder (the folder shelf's menu) or of a notebook (the notebook menu). */
@RunWith(RobolectricTestRunner.class)
public class FactorsLauncherTest {

    /**
     * Takes the next started intent, checks its target class and reads WebViewerParams from the
     * "webViewerParams" extra. The extras class loader is set first so that the Parcelable class
     * can be found while unparcelling.
     */
    private WebViewerParams opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppViewerActivity.class.getName(), intent.getComponent().getClassName());
        intent.setExtrasClassLoader(WebViewerParams.class.getClassLoader());
        return intent.getParcelableExtra("webViewerParams");
    }

    @Test
    public void opensTheSubjectPageOfAFolder() {
        // A plain Activity is enough as the host, since only the intent it starts is inspected.
        Activity activity = Robolectric.setupActivity(Activity.class);
        Resource folder = new Resource();
        folder.setCataid("100000017");
        folder.setKey("42");
        // The name contains a space, which appears as "+" in the encoded title below, while the
        // other characters become UTF-8 percent escapes.
        folder.setContent("{\"cfid\":42,\"folderName\":\"读书 会\"}");
        FactorsLauncher.shareResource(activity, folder);
        WebViewerParams params = opened(activity);
        assertEquals("http://mooc-api.example/phone/coursecontroller/factors?type=hb&folderid=42"
                + "&title=%E8%AF%BB%E4%B9%A6+%E4%BC%9A", params.getUrl());
        // The viewer's title is the text "新建专题", not the folder's name.
        assertEquals("新建专题", params.getTitle());
    }

    @Test
    public void aNotebookUsesItsPrefixedId() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NoteBook notebook = new NoteBook();
        notebook.setCid("7");
        notebook.setName("笔记");
        // cid "7" appears in the url as folderid=notebook_7.
        FactorsLauncher.shareNoteBook(activity, notebook);
        assertEquals("http://mooc-api.example/phone/coursecontroller/factors?type=hb&folderid=notebook_7"
                + "&title=%E7%AC%94%E8%AE%B0", opened(activity).getUrl());
    }
}
