/*
 * Lets the user move one contact, passed in the intent as a parcelable under "ContactPersonInfo",
 * into another personal group. onCreate copies the cached group list, looks up the contact's
 * present group by its gid and builds the list with that group marked. Taps on the list go to
 * MovePersonGroupItemClickListener, and moveToGroup sends the move with MovePersonCallback. The
 * title-bar right button opens a one-item menu handled by CreateGroupMenuListener. A result
 * arriving with REQUEST_CREATE_GROUP and RESULT_OK makes loadGroups reload the groups through
 * CreatePersonGroupCallback.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.GroupMenuPopup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.NoDataTipView;
import com.fanzhou.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MovePersonToPersonGroupActivity extends FragmentHost implements View.OnClickListener {

    Context context;

    PersonGroup currentGroup;

    public Button btnLeft;

    public Button btnRight;

    public CheckBox checkBox;
    public TextView tvTitle;
    List<PersonGroup> groups = new ArrayList<PersonGroup>();
    //列表
    protected ListView listView;

    protected GroupListAdapter adapter;

    protected View progressBar;

    protected NoDataTipView noDataTipView;

    protected TextView tvLoading;
    // 当前条目的人员信息
    private ContactPersonInfo contactPersonInfo;
    private View titleBarView;

    static final int REQUEST_CREATE_GROUP = 1;

    private ContactManager2 contactService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactService = new ContactManager2(this);
        // The cached groups are added into this activity's own list, and that list is the one the
        // adapter wraps below.
        groups.addAll(ContactManager2.getGroupList());
        setContentView(R.layout.activity_move_friend_to_group);
        // The extra must be present: getParcelableExtra returns null when it is absent, and then
        // getGid on the next line throws.
        contactPersonInfo = getIntent().getParcelableExtra("ContactPersonInfo");
        currentGroup = contactService.getGroup("" + contactPersonInfo.getGid());
        initViews();

        // context is assigned only after initViews, so code reached from initViews must not read
        // it.
        context = this;

    }

    private void initViews() {
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        checkBox = (CheckBox)findViewById(R.id.btnAllSel);
        btnRight = (Button) findViewById(R.id.btnRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        btnRight.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        listView = (ListView) findViewById(R.id.lv_myfriends);
        progressBar = findViewById(R.id.pbWait);
        noDataTipView = (NoDataTipView) findViewById(R.id.vg_no_list_tip);
        tvLoading = (TextView)findViewById(R.id.tvLoading);
        String title = getString(R.string.pcenter_notes_all_mygroup);
        tvTitle.setText(title);
        progressBar.setVisibility(View.GONE);
        titleBarView = findViewById(R.id.viewTitleBar);
        adapter = new GroupListAdapter(groups, this);
        // Marks the contact's present group, so the list shows where the contact is now.
        adapter.setSelectedGroup(currentGroup);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MovePersonGroupItemClickListener(this));
    }

    /**
     *
     * move to selected group
     *
     * @param group
     */
    final void moveToGroup(PersonGroup group) {
        List<ContactPersonInfo> infos = new ArrayList<ContactPersonInfo>();
        infos.add(contactPersonInfo);
        // Both ids go to the service as strings. The list holds only this one contact, and
        // currentGroup is the source group, so currentGroup must be non-null here.
        contactService.moveToGroup(currentGroup.getId() + "", group.getId() + "",
                infos, new MovePersonCallback(this));
    }

    @Override
    public void onClick(View v) {
        if(v == btnRight){
            String[] actions = {getString(R.string.myfriend_createGroup)};
            showGroupMenu(btnRight, actions);
        }else if(v == btnLeft){
            // RESULT_CANCELED tells the caller that nothing was moved before the screen goes back.
            setResult(RESULT_CANCELED);
            onBackPressed();
        }
    }
    private void showGroupMenu(View anchor, String[] items) {
        GroupMenuPopup popupMenu = new GroupMenuPopup();
        popupMenu.setMenuListener(new CreateGroupMenuListener(this));
        PopupWindow pw = popupMenu.createPopup(this, items);
        // The popup is pinned to the window's top-right corner, 8dp in from the right edge and
        // 64dp down from the top, rather than placed just under the anchor.
        pw.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT,
                DensityUtil.dpToPx(this, 8),
                DensityUtil.dpToPx(this, 64));
        PopupManager.getInstance().addPopup(pw);
    }
    final void loadGroups() {
        // Fetches the groups again; CreatePersonGroupCallback gets the result together with this
        // activity.
        contactService.reloadGroups(new CreatePersonGroupCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A group created on the name page is fetched and added to the list.
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == RESULT_OK) {
            loadGroups();
        }
    }
}
