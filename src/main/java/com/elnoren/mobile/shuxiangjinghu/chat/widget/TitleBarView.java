package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The title bar of the list screens: back button, title, a count line under the title, an
 * action view and a right button (both hidden until used). backButton/btnLeft and
 * titleView/titleText are the same views.
 */
public class TitleBarView extends RelativeLayout {

    public Button btnLeft;
    public Button backButton;
    public TextView titleView;
    public TextView titleText;
    public TextView readCountView;
    public Button rightButton;
    public View actionView;

    public TitleBarView(Context context) {
        super(context);
        init(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_title_bar, this, true);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        backButton = btnLeft;
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleText = titleView;
        readCountView = (TextView) findViewById(R.id.tvReadCount);
        rightButton = (Button) findViewById(R.id.btnRight);
        actionView = findViewById(R.id.ivOper);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
