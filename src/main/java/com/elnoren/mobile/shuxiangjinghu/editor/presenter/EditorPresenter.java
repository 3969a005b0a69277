package com.elnoren.mobile.shuxiangjinghu.editor.presenter;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.editor.view.EditorViews;

/** Drives the editor's frame views: its title and the loading notice. */
public class EditorPresenter {

    private final EditorViews views;

    public EditorPresenter(EditorViews views) {
        this.views = views;
        views.presenter = this;
    }

    public void setTitle(CharSequence title) {
        if (views.titleBar != null && views.titleBar.titleView != null) {
            views.titleBar.titleView.setText(title);
        }
    }

    public void showLoading(CharSequence text) {
        views.loadingText.setText(text);
        views.loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        views.loadingView.setVisibility(View.GONE);
    }
}
