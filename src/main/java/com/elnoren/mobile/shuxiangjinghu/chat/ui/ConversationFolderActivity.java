/*
 * Lets the user tick conversations from one folder on a screen built entirely in code: a top bar
 * with back, the folder name and a confirm button, over a list. The selection passed in is the
 * same list object that the adapter reads and that toggle edits. Ticks therefore show as soon as
 * updateConfirm notifies the adapter. Confirm finishes with RESULT_OK only when something is
 * selected. Back finishes with RESULT_CANCELED but still hands back the current selection.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks conversations inside a folder ("folderCache") for the conversation picker, carrying on
 * with its selection ("selectedItems", at most 30). "确定" ends with RESULT_OK and the selection;
 * back returns the selection made so far.
 */
public class ConversationFolderActivity extends FragmentHost {

    /**
     * Cap on the selection, counting rows carried in from the caller; toggle refuses a new row
     * once the list holds this many.
     */
    static final int MAX_SELECTION = 30;

    ArrayList<ConversationInfo> selectedItems;
    ConversationSelectAdapter adapter;
    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConversationFolderManager.FolderCache cache = getIntent().getParcelableExtra("folderCache");
        selectedItems = getIntent().getParcelableArrayListExtra("selectedItems");
        // A missing extra starts an empty selection, so toggle, the confirm button and the label
        // never see null.
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        final List<ConversationInfo> rows = new ArrayList<>();
        // Without a folder cache the list stays empty and the title falls back to "文件夹".
        if (cache != null) {
            rows.addAll(cache.conversionInfoList);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("返回");
        TextView title = new TextView(this);
        title.setText(cache != null && cache.folder != null ? cache.folder.getName() : "文件夹");
        confirmButton = new Button(this);
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmButton);
        root.addView(bar);
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        adapter = new ConversationSelectAdapter(this, rows);
        // The adapter gets this very list, not a copy, so what toggle adds or removes is what it
        // checks when drawing boxes.
        adapter.setSelectedItems(selectedItems);
        listView.setAdapter(adapter);
        // Sets the label before any click, e.g. 确定（2） when two items were passed in.
        updateConfirm();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(rows.get(position));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the button does nothing and the screen stays open.
                if (selectedItems.isEmpty()) {
                    return;
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra("selectedItems", selectedItems);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Removes the row if an item with the same id is already selected, otherwise adds it unless
     * the cap is reached. Matching by id means a row passed in from the caller as a different
     * object still unticks. Example: with 30 selected, tapping an unselected row only shows the
     * toast.
     */
    void toggle(ConversationInfo info) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getId().equals(info.getId())) {
                selectedItems.remove(i);
                updateConfirm();
                return;
            }
        }
        if (selectedItems.size() >= MAX_SELECTION) {
            ToastUtils.showText(this, "目前最多只支持" + MAX_SELECTION + "个选项哦");
            return;
        }
        selectedItems.add(info);
        updateConfirm();
    }

    void updateConfirm() {
        confirmButton.setText("确定（" + selectedItems.size() + "）");
        // Redraws the rows so the check boxes follow the selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedItems", selectedItems);
        // Back still returns the selection, with RESULT_CANCELED, so the caller can keep ticks
        // made here.
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }
}
