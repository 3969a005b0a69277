/*
 * Builds its screen in code and keeps two lists: conversations, the order being edited, and
 * titles, the labels the adapter shows. Every move changes conversations first and then rebuilds
 * titles. Nothing is stored until the done button runs saveOrder, so the back button leaves the
 * stored order unchanged and sets no result.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the pinned conversations ("listSortConversation"): a tap moves a conversation one place
 * up. "完成" stores the order (the pin value is the place) and ends with RESULT_OK.
 */
public class SortConversationFragment extends BaseFragment2 {

    List<ConversationInfo> conversations = new ArrayList<>();
    final List<String> titles = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();
        // The list comes from the activity's intent first, and from the fragment arguments only
        // when the intent has none; with neither, the screen stays empty.
        ArrayList<ConversationInfo> list = context.getIntent().getParcelableArrayListExtra("listSortConversation");
        if (list == null && getArguments() != null) {
            list = getArguments().getParcelableArrayList("listSortConversation");
        }
        if (list != null) {
            conversations.addAll(list);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button back = new Button(context);
        back.setText("返回");
        TextView title = new TextView(context);
        title.setText("置顶排序（点击上移）");
        Button done = new Button(context);
        done.setText("完成");
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);
        ListView listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        // Must run after the adapter is created, because refreshTitles calls notifyDataSetChanged
        // on it.
        refreshTitles();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The top row cannot move up. For example, with A, B, C, tapping C at position 2
                // removes it and inserts it at 1, giving A, C, B.
                if (position > 0) {
                    ConversationInfo info = conversations.remove(position);
                    conversations.add(position - 1, info);
                    refreshTitles();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is written before RESULT_OK is set and the activity closes, so the
                // caller only sees RESULT_OK once the stored values are updated.
                saveOrder();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        return root;
    }

    void refreshTitles() {
        titles.clear();
        for (ConversationInfo info : conversations) {
            titles.add(info.getTitle());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes each conversation's list index as its top value and updates it through a new
     * ConversationDataManager. For A, C, B this gives A 0, C 1 and B 2, so the first row gets the
     * lowest value.
     */
    void saveOrder() {
        ConversationDataManager manager = new ConversationDataManager(getActivity());
        for (int i = 0; i < conversations.size(); i++) {
            ConversationInfo info = conversations.get(i);
            info.setTop(i);
            manager.updateConversation(info);
        }
    }
}
