package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the search and clear buttons of SearchFragment2 in step with the typed keyword. */
class KeywordTextWatcher implements TextWatcher {
    final SearchFragment2 fragment;

    KeywordTextWatcher(SearchFragment2 fragmentRef) {
        this.fragment = fragmentRef;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSearchButton(s.toString());
    }
}
