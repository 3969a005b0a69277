/*
 * Builds its screen in code: a bar with a back button and the search field, and a list below it.
 * On creation a background task turns each member uid of the group into a stored contact or a
 * placeholder. When the task ends, the member list is replaced and the filter runs again with the
 * current text, so a keyword typed during loading still applies. Each text change reruns the
 * filter, which rebuilds the results and names lists that the list view shows.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds members of a group chat ("imGroupId") by name; a tap opens the member's profile. The
 * stored contacts of the members are searched, case-insensitively.
 */
public class SearchImGroupMemberActivity extends FragmentHost {

    EditText searchInput;
    /**
     * Every member of the group, filled only when the loading task returns; it is empty until
     * then, so early searches find nothing.
     */
    final List<ContactPersonInfo> members = new ArrayList<>();
    /**
     * results and names are kept in step: entry i of names is the label of results.get(i), which
     * lets a tapped row position pick the member.
     */
    final List<ContactPersonInfo> results = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * The adapter's backing list; it is cleared and refilled in place, so notifyDataSetChanged is
     * enough to redraw.
     */
    final List<String> names = new ArrayList<>();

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
        searchInput = new EditText(this);
        searchInput.setHint("搜索群成员");
        searchInput.setSingleLine(true);
        bar.addView(back);
        // A width of 0 with weight 1 gives the field all the width left beside the back button;
        // the list below uses a height of 0 with weight 1 the same way.
        bar.addView(searchInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchImGroupMemberActivity.this, LoginInfoActivity.class);
                // The profile screen gets only the member's uid.
                intent.putExtra("uid", results.get(position).getUid());
                startActivity(intent);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        final String groupId = getIntent().getStringExtra("imGroupId");
        new AsyncTask<Void, Void, List<ContactPersonInfo>>() {
            @Override
            protected List<ContactPersonInfo> doInBackground(Void... params) {
                List<ContactPersonInfo> list = new ArrayList<>();
                EMGroup group = ChatManager2.getGroupWithMembers(groupId);
                if (group == null) {
                    return list;
                }
                ContactManager contactManager = ContactManager.getInstance(SearchImGroupMemberActivity.this);
                // Iterates over a copy of the group's member list rather than over the group's own
                // list.
                for (String uid : new ArrayList<>(group.getMembers())) {
                    ContactPersonInfo info = contactManager.getContact(uid);
                    // A member with no stored contact gets a placeholder whose name is the uid, so
                    // that member can still be found by uid.
                    if (info == null) {
                        info = new ContactPersonInfo();
                        info.setUid(uid);
                        info.setName(uid);
                    }
                    list.add(info);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<ContactPersonInfo> list) {
                members.clear();
                members.addAll(list);
                filter(searchInput.getText().toString().trim());
            }
        }.execute();
    }

    void filter(String keyword) {
        results.clear();
        names.clear();
        // An empty or blank keyword clears the list instead of listing every member.
        if (!TextUtils.isEmpty(keyword)) {
            String kw = keyword.toLowerCase();
            for (ContactPersonInfo info : members) {
                // The show name wins over the plain name. For example, keyword "Li" becomes "li"
                // and matches the show name "Xiaoli", which is listed under that show name;
                // members with neither name are skipped.
                String name = info.getShowName() != null ? info.getShowName() : info.getName();
                if (name != null && name.toLowerCase().contains(kw)) {
                    results.add(info);
                    names.add(name);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
