/*
 * Takes a keyword, runs one server search for the first page of matching groups, and lists their
 * names; tapping a name opens that group. startSearch cancels any unfinished search before
 * starting a new one and hands the result to showResults. showResults rebuilds the parallel lists
 * results and names, which share indexes, so a tap position maps straight back to its Group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupSearchTask;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches public groups by keyword on the server; a result opens the group.
 */
public class GroupSearchActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Only page 1, with up to 30 results, is requested; no further pages are fetched.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * results and names share indexes; names backs the adapter.
     */
    private final List<Group> results = new ArrayList<Group>();
    private final List<String> names = new ArrayList<String>();
    private EditText keywordEdit;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private GroupSearchTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);
        keywordEdit = (EditText) findViewById(R.id.etSearch);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        findViewById(R.id.btnSearch).setOnClickListener(new GroupSearchClickListener(this));
        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    void startSearch() {
        String keyword = keywordEdit.getText().toString().trim();
        // A blank or whitespace-only keyword does nothing and leaves the previous results on
        // screen.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // An unfinished earlier search is cancelled before the new one starts.
        if (task != null && !task.isFinished()) {
            task.cancel(true);
        }
        task = new GroupSearchTask(this);
        task.setCallback(new TaskCallback2() {
            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute(Object result) {
                showResults((TDataList<Group>) result);
            }
        });
        task.execute(ApiUrls.getSearchGroupUrl(ApiUrls.getUid(this), null, 1, PAGE_SIZE, keyword, null, null));
    }

    void showResults(TDataList<Group> result) {
        // Once the activity is finishing, the views are left alone.
        if (isFinishing()) {
            return;
        }
        results.clear();
        names.clear();
        // A null result, a result other than 1, or missing data leaves both lists empty, which
        // shows the empty view.
        if (result != null && result.getResult() == 1 && result.getData() != null && result.getData().getList() != null) {
            results.addAll(result.getData().getList());
        }
        for (Group g : results) {
            names.add(g.getName());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        // The server's error message is shown only when the search failed and one was given;
        // otherwise the fixed not-found text is used. The text is set even while the view is
        // hidden.
        emptyView.setText(result != null && result.getErrorMsg() != null && result.getResult() != 1
                ? result.getErrorMsg() : "没有找到相关小组");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes results directly, because names was built from results in the same
        // order.
        GroupChatLauncher.openGroup(this, results.get(position));
    }
}
