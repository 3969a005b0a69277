/*
 * An abstract search screen built in code: a back button and a search field above a container that
 * holds the result fragment. Each text change cancels the previous pending ApplyQueryRunnable and
 * posts a new one 500 ms later, so only the last text is acted on. search() then either removes
 * the result fragment for an empty query, or replaces it with a new one from createResultFragment.
 * The handler and pending are shared by the watcher and onDestroy, which removes anything still
 * waiting.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.SearchFragment;

/**
 * A search screen of the chat: a search box over the results. Typing searches 500 ms after the
 * last key; each search replaces the result fragment, which gets the screen's extras (none when
 * the screen has none) with the keyword as "kw"; a SearchFragment is then handed the keyword.
 * A "kw" extra searches at once.
 */
public abstract class KeywordSearchActivity extends FragmentHost {

    /**
     * The container gets this fixed id so findFragmentById and replace in search() refer to it.
     */
    static final int CONTAINER_ID = 0x7f0c0fe1;

    EditText searchEditText;
    final Handler handler = new Handler();
    /**
     * The last runnable posted; kept so the next keystroke can cancel it. For example, typing "a"
     * then "b" within 500 ms cancels the "a" run, and only "ab" is searched.
     */
    ApplyQueryRunnable pending;

    /** The result fragment for the arguments (the keyword is under "kw"). */
    protected abstract Fragment createResultFragment(Bundle args);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText = new EditText(this);
        searchEditText.setHint("搜索");
        searchEditText.setSingleLine(true);
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(searchEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pending != null) {
                    handler.removeCallbacks(pending);
                }
                // The query is trimmed, so text of only spaces becomes empty and clears the
                // results.
                pending = new ApplyQueryRunnable(KeywordSearchActivity.this, s.toString().trim());
                handler.postDelayed(pending, 500L);
            }
        });
        String kw = getIntent().getStringExtra("kw");
        if (!TextUtils.isEmpty(kw)) {
            // setText fires the watcher above, so a "kw" extra is searched through the same
            // delayed runnable as typed text.
            searchEditText.setText(kw);
            searchEditText.setSelection(kw.length());
        }
    }

    /** Shows the results for the query; an empty query clears them. */
    public void search(String query) {
        if (isFinishing()) {
            return;
        }
        Fragment old = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        if (TextUtils.isEmpty(query)) {
            if (old != null) {
                // Allowing state loss lets a delayed search run after the activity's state has
                // been saved without throwing.
                getSupportFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
            }
            return;
        }
        // The extras are copied so that adding "kw" does not change the intent. With no extras the
        // fragment gets null arguments and no "kw".
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : null;
        if (args != null) {
            args.putString("kw", query);
        }
        Fragment fragment = createResultFragment(args);
        // commitNow attaches the fragment at once, so it is in place before search(query) is
        // called on it below.
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitNowAllowingStateLoss();
        if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).search(query);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending search, so nothing touches the fragment manager after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
