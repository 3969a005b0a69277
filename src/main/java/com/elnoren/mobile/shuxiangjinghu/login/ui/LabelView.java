/*
 * Builds a tag-style picker: each PersonGroup name becomes a clickable label, and labels are
 * packed left to right into horizontal rows stacked vertically inside this view. A row wraps when
 * its running width would pass the screen width. fillLabels rebuilds everything on each call,
 * carrying over the text and focus of the optional trailing EditText. Selection colouring and the
 * click, key, editor and text callbacks all go back through this view and its ItemOperateListener,
 * which should be set before filling so labels can show their selected state.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.DensityUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;

import java.util.List;

public class LabelView extends LinearLayout {
    private Context context;
    /**
     * Width in pixels that rows are packed against; only the attribute constructor sets it, from
     * the hosting Activity's display.
     */
    private int screenWidth;
    /**
     * Left margin of every label, also counted into each row's running width.
     */
    private int itemMargin;
    /**
     * Recreated on every fillLabels call that adds input, so any reference held elsewhere goes
     * stale after a refill.
     */
    EditText inputView;
    ItemOperateListener listener;

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);

        // The context passed here must be an Activity, because getScreenWidth casts it to one.
        screenWidth = getScreenWidth();
        itemMargin = DensityUtils.dp2px(context, 12); // item之间的margin
    }

    public LabelView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 添加标签
     */
    public void fillLabels(List<PersonGroup> items, boolean canInput) {
        // 添加标签
        int len = 0;
        int index = 0;
        boolean needTag = true; // 需要新建一行
        boolean hasFocus = false;
        String inputText = "";

        // The input box is about to be discarded with the other children, so its text and focus
        // are saved first and handed to the new box.
        if (getChildCount() > 0) {
            inputText = getEditTextVal();
            if (inputView != null) {
                hasFocus = inputView.isFocused();
            }
            removeAllViews();
        }
        LinearLayout rowl = null;
        LinearLayout.LayoutParams rowlPlrs = null;
        while (index < items.size()) {
            // 每一行现建layout外框
            if (needTag) {
                rowl = new LinearLayout(context);
                rowl.setOrientation(LinearLayout.HORIZONTAL);
                rowlPlrs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                rowlPlrs.topMargin = 15; //每行之间的间距
                needTag = false;

            }
            final int itemIndex = index;
            // 标签view
            final View labelView = createLabelView(itemIndex, items.get(index).getName());
            // Example with screenWidth 1080, itemMargin 36 and labels 300 wide: len goes 336, 672,
            // 1008, each passing since 1008+36 ≤ 1080; the fourth gives 1344 and wraps.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = itemMargin;
            len = len + itemMargin + measureViewWidth(labelView);

            // 如果超出，新建一行；一个标签独占一行时仍然添加，避免无限换行
            if ((len + itemMargin) > screenWidth && rowl.getChildCount() > 0) {
                needTag = true;
                index--;
                len = 0;
                // The full row is attached here; needTag makes the next pass create its
                // replacement.
                addView(rowl, rowlPlrs);
            } else { // 否则继续添加
                rowl.addView(labelView, lp);
            }
            index++;
        }
        // 最后一行
        if (rowl != null) {
            addView(rowl, rowlPlrs);
        }
        if (canInput) {
            // 最后一个输入框
            addInputView(inputText, hasFocus);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            //将inputview加到最后一行，如果一行不够则另起一行
            if (rowl != null && len + 305 <= screenWidth) {
                rowl.addView(inputView, llp);
            } else {
                if (rowl != null) {
                    llp.topMargin = 15;
                }
                addView(inputView, llp);
            }
        }
    }

    /**
     * 测量View宽度
     */
    private int measureViewWidth(View view) {
        // UNSPECIFIED in both directions gives the label's natural width, before it has a parent
        // or has been laid out.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * 创建标签
     */
    @SuppressWarnings("deprecation")
    private View createLabelView(int position, String label) {
        // The layout's root must be a TextView, as it is cast directly; with a null parent the
        // layout params come from fillLabels instead.
        View itemView = LayoutInflater.from(context).inflate(R.layout.labelitemview, null);
        TextView tv = (TextView) itemView;
        // With no listener every label is drawn unselected.
        boolean isSelected = listener != null && listener.isItemSelected(position);
        if (isSelected) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.bg_rect_0099ff);
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setBackgroundResource(R.drawable.bg_rect_white);
        }
        tv.setText(label);
        // The click handler keeps the item's position in the list passed to fillLabels, so
        // positions change meaning if that list is reordered.
        itemView.setOnClickListener(new LabelClickListener(this, position));
        return itemView;
    }

    /**
     * 创建输入框
     */
    private void addInputView(String text, boolean requestFocus) {
        inputView = (EditText) LayoutInflater.from(context).inflate(R.layout.labelinputview, null);
        if (text != null) {
            inputView.setText(text);
            // Puts the cursor after the carried-over text instead of at its start.
            inputView.setSelection(text.length());
        }
        if (requestFocus) {
            inputView.requestFocus();
        }
        inputView.setOnKeyListener(new LabelKeyListener(this));
        inputView.setOnEditorActionListener(new LabelEditorListener(this));
        inputView.addTextChangedListener(new InputTextWatcher(this));
    }


    /**
     * 获取当前屏幕的宽度
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns an empty string when no input box has been created yet.
     */
    public String getEditTextVal() {
        if (inputView != null) {
            return inputView.getText().toString();
        }
        return "";
    }

    public void setItemOperateListener(ItemOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the label and input listeners report to; isItemSelected is also queried while
     * labels are being built.
     */
    interface ItemOperateListener {

        void onItemAdded(String label);

        void onInputClick();

        void onItemClick(int position);

        boolean isItemSelected(int position);

        void onItemRemoved(String label);
    }
}
