/*
 * Fragment that shows the topic search layout. newInstance sets the given Bundle as its arguments,
 * and onAttach keeps a reference to the activity. initViews receives the inflated root but sets
 * nothing up on it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;

public class TopicSearchFragment extends BaseFragment2 {

    private Activity activity;
    public static TopicSearchFragment newInstance(Bundle args){
        TopicSearchFragment f = new TopicSearchFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_topic_search, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {

    }

}
