/*
 * Specializes the HTML editor for tasks. When attached with arguments, it adds web-viewer
 * parameters that point at the inner editor page, with the title "任务" and the client-tool flag set
 * to 1. It also fills the tool list with a fixed set of tool keys and localized attachment labels.
 * submitContent is empty in this subclass, so a submitted title and content are dropped here.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;

import java.util.ArrayList;

public class EditorTaskFragment extends HtmlEditorFragment {

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        Bundle arguments = getArguments();
        // Parameters are written only when arguments were set, so a fragment created without
        // arguments gets no webViewerParams entry.
        if (arguments != null) {
            WebViewerParams wvParams = new WebViewerParams();
            // String.format is given no format arguments, and the text has no format specifiers,
            // so it returns the URL unchanged.
            wvParams.setUrl(String.format("http://s99.editor.example/editor/editor-inner.html"));
            wvParams.setTitle("任务");
            wvParams.setUseClientTool(1);
            // Stored under "webViewerParams" in the same Bundle, replacing any value already under
            // that key.
            arguments.putParcelable("webViewerParams", wvParams);
        }

    }

    @Override
    protected void submitContent(String title, String content) {
    }

    @Override
    protected void setupToolList() {
        // Entries are appended, not replaced, so items already in toolList stay in front, and
        // running this twice adds every entry twice.
        toolList.add("work");
        toolList.add("cloud");
        toolList.add("insertbbs");
        toolList.add("signIn");
        toolList.add("answerRace");
        toolList.add("qa");
        toolList.add("vote");
        toolList.add("liveStream");
        toolList.add("who");
        toolList.add("mySpace");
        toolList.add("note");
        // ToolsPanelFragment turns only the attach_test, attach_yun_pan, attach_my, attach_note,
        // attach_picture and attach_take_pic labels into items. attach_knowledge, and any plain
        // key not equal to one of those labels, adds no icon.
        toolList.add(getResources().getString(R.string.attach_test));
        toolList.add(getResources().getString(R.string.attach_yun_pan));
        toolList.add(getResources().getString(R.string.attach_picture));
        toolList.add(getResources().getString(R.string.attach_take_pic));
        toolList.add(getResources().getString(R.string.attach_my));
        toolList.add(getResources().getString(R.string.attach_note));
        toolList.add(getResources().getString(R.string.attach_knowledge));
        // Arguments are handed over only when toolsFragment already exists. The cast requires
        // toolList's runtime type to be an ArrayList.
        if (toolsFragment != null) {
            Bundle args = new Bundle();
            args.putStringArrayList("list_tools", (ArrayList<String>) toolList);
            toolsFragment.setArguments(args);
        }
    }

}
