package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppLauncher;

/**
 * Base of the topic-like body views (the notice body): builds its views in initView and opens
 * the link a tapped view carries as its tag.
 */
public abstract class BaseTopicView extends LinearLayout implements View.OnClickListener {

    public BaseTopicView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initView(context);
    }

    public BaseTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
    }

    public BaseTopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        initView(context);
    }

    protected abstract void initView(Context context);

    /** Shows or hides the "load all replies" row. */
    public abstract void setLoadAllVisibility(int visibility);

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof String && ((String) tag).startsWith("http")) {
            WebAppLauncher.launch(getContext(), (String) tag);
        }
    }
}
