package com.elnoren.mobile.shuxiangjinghu.editor.ui;

import com.elnoren.mobile.shuxiangjinghu.editor.view.HtmlEditorFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

/** The rich-text editor page ("webViewerParams", with the editor's "params" and "conf"). */
public class HtmlEditorActivity extends WebAppViewerActivity {

    @Override
    protected WebAppViewerFragment createFragment() {
        HtmlEditorFragment fragment = new HtmlEditorFragment();
        WebAppViewerFragment.initArguments(fragment, viewerParams);
        if (getIntent().getExtras() != null) {
            fragment.getArguments().putAll(getIntent().getExtras());
        }
        return fragment;
    }
}
