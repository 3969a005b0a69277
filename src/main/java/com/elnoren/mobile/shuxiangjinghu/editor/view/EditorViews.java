/*
 * Looks up the editor screen's title bar, footer container and loading overlay once from an
 * inflated root view, so callers can reach them as public fields.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.TitleBarView;
import com.elnoren.mobile.shuxiangjinghu.editor.presenter.EditorPresenter;

public class EditorViews {
    public EditorPresenter presenter;
    public TitleBarView titleBar;
    public FrameLayout footer;
    public View loadingView;
    public TextView loadingText;

    public EditorViews(View rootView) {
        titleBar = (TitleBarView) rootView.findViewById(R.id.viewTitleBar);
        footer = (FrameLayout) rootView.findViewById(R.id.fl_footer);
        loadingView = rootView.findViewById(R.id.loading_view);
        // The text view is searched inside loadingView, not rootView, so the layout must contain
        // loading_view or this line throws a NullPointerException.
        loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);
    }
}
