/*
 * Vertical bar of LetterView entries, one per letter, built from the list given to setListLetter.
 * Each rebuild removes all existing children and adds a centred view 30dp wide for each letter.
 * All of these views share the click listener held at build time.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.fanzhou.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LetterBar extends RadioGroup {

    private List<String> letters;
    private OnClickListener clickListener;

    public LetterBar(Context context) {
        super(context);
        initView();
    }

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A null list makes buildLetters fill in the 26 letters A to Z, and that default list is then
     * kept as the bar's letters.
     */
    public void setListLetter(List<String> letterList) {
        letters = letterList;
        buildLetters();
    }

    /**
     * Only read when letters are built, so views created earlier keep their old listener; set it
     * before calling setListLetter.
     */
    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    private void buildLetters() {
        if (letters == null) {
            letters = new ArrayList<String>();
            for (int i = 0; i < 26; i++) {
                String letter = "" + (char) ('A' + i);
                letters.add(letter);
            }
        }
        removeAllViews();
        LayoutParams lp = new LayoutParams(DensityUtil.dp2px(getContext(), 30.0f),
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        for (String letter : letters) {
            LetterView view = new LetterView(getContext(), letter);
            view.setOnClickListener(clickListener);
            addView(view, lp);
        }
    }
}
