/*
 * Row view for a person group that looks up its child views once after inflation and exposes them
 * as public fields. The two show methods toggle the delete button and set a negative right margin
 * on itemContainer, sized in dp. The PersonGroup is only stored and returned, never read by this
 * class.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.fanzhou.util.DensityUtil;

public class PersonGroupItemView extends LinearLayout {
    /**
     * These fields stay null until onFinishInflate runs, so the view must come from an XML layout;
     * constructing it in code leaves them unset.
     */
    public LinearLayout itemContainer;
    public CheckBox checkBox;
    public TextView nameView;
    public TextView countView;
    public TextView deleteView;
    public TextView renameView;

    private Context context;
    private PersonGroup personGroup;

    public PersonGroupItemView(Context context) {
        this(context, null);
    }

    public PersonGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = (LinearLayout) findViewById(R.id.itemContainer);
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        nameView = (TextView) findViewById(R.id.tv_name);
        countView = (TextView) findViewById(R.id.tvCount);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        renameView = (TextView) findViewById(R.id.tvRename);
    }

    public PersonGroup getPersonInfo() {
        return personGroup;
    }

    public void setPersonInfo(PersonGroup personGroup) {
        this.personGroup = personGroup;
    }

    public void setShowDelButton(boolean isShow) {
        // Assumes itemContainer's layout params are margin params; any other type makes this cast
        // throw ClassCastException.
        LinearLayout.MarginLayoutParams lp = (LinearLayout.MarginLayoutParams)
                itemContainer.getLayoutParams();
        deleteView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // When isShow is true, the right margin becomes the negation of dp2px applied to 120 dp;
        // when false, it resets to 0.
        lp.rightMargin = - DensityUtil.dp2px(getContext(), isShow ? 120 : 0);//剩余空间
        itemContainer.setLayoutParams(lp);
    }

    /**
     * Always hides the delete button and adjusts only the margin: -80 dp through dp2px when shown,
     * and 0 otherwise.
     */
    public void setShowAttentionDelButton(boolean isShow) {
        deleteView.setVisibility(View.GONE);
        LinearLayout.MarginLayoutParams lp = (LinearLayout.MarginLayoutParams)
                itemContainer.getLayoutParams();
        lp.rightMargin = isShow ? -DensityUtil.dp2px(getContext(), 80) : 0;
        itemContainer.setLayoutParams(lp);
    }
}
