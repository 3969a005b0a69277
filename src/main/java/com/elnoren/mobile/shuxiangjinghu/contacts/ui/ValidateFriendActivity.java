/*
 * Runs the add-friend or unfollow flow as dialogs over the screen. initData reads friendid,
 * friendPid, account, name and removeFriend from the intent, and onCreate then shows either a
 * group picker or an unfollow confirmation. The picker lists ContactManager2's cached groups
 * through GroupSelectAdapter, starting a reload with GroupListRefreshTask when that list is empty.
 * Its confirm button goes to SubmitSelectedClickListener, and sendValidation sends the friend
 * request with ValidateFriendTask. Each dialog has its own dismiss listener,
 * FinishOnDismissListener or FinishOnDismissListener2, and the adapter reads the package-visible
 * selectedGroupPosition when it binds rows.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactPersonDao;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.MaxHeightListView;
import com.elnoren.mobile.shuxiangjinghu.widget.GroupPickerDialog;
import com.fanzhou.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ValidateFriendActivity extends FragmentHost implements View.OnClickListener {

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private EditText messageInput;
    private ContactManager friendService;

    private View validateView;
    View progressView;
    TextView loadingText;

    // 请求参数
    private String account;
    private String friendName;
    String friendId;
    String friendPid;
    /**
     * Stays false unless the removeFriend extra says otherwise. initData sets it, and onCreate
     * branches on it only after that call.
     */
    private boolean isRemoveMode = false;

    // 添加关注时用
    List<PersonGroup> groups;
    GroupSelectAdapter groupAdapter;
    private LayoutInflater inflater;
    int selectCount = 0;
    List<String> groupNames = new ArrayList<String>();
    int tabIndex = 0;
    /**
     * -1 means no group is selected, so no row's checkbox is checked while binding.
     */
    int selectedGroupPosition = -1;

    /**
     * A single static single-thread executor serves every instance of this activity, so tasks
     * given to it run one after another, never at the same time.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_friend);
        // initViews must come before initData, which sets text and click listeners on the views
        // that initViews finds.
        initViews();
        initData();
        if (!isRemoveMode) {
            showGroupPicker();
        } else {
            showCancelDialog();
        }
    }

    private void showGroupPicker() {
        // groups holds whatever getGroupList returns, and GroupSelectAdapter reads it for its
        // rows.
        groups = ContactManager2.getGroupList();
        // An empty list starts a reload through GroupListRefreshTask, but the dialog is still
        // built and shown right away.
        if (groups.isEmpty()) {
            new ContactManager2(this).loadGroups(new GroupListRefreshTask(this));
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDialog = inflater.inflate(R.layout.dialog_selsect_checkfz, null);
        TextView tvNewGroup = (TextView) viewDialog
                .findViewById(R.id.tv_new_fz);
        MaxHeightListView lvDialog = (MaxHeightListView) viewDialog
                .findViewById(R.id.lv_select_lview);
        // Caps the list at 350dp, so a long group list scrolls inside the dialog.
        lvDialog.setMaxHeight(DensityUtil.dpToPx(this, 350));
        tvNewGroup.setOnClickListener(new CreateGroupClickListener(this));
        GroupPickerDialog dialog = new GroupPickerDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCustomView(viewDialog);
        // Clears names left over from an earlier picker before the new adapter is built.
        if (groupNames != null && groupNames.size() > 0) {
            groupNames.clear();
        }
        groupAdapter = new GroupSelectAdapter(this);
        lvDialog.setAdapter(groupAdapter);
        // Cancel has no click listener of its own, so closing the dialog either way ends in
        // FinishOnDismissListener.
        dialog.setPositiveButton("确定", new SubmitSelectedClickListener(this)).setNegativeButton("取消", null);
        dialog.setOnDismissListener(new FinishOnDismissListener(this));
        dialog.show();
    }

    /**
     * friendId and friendPid (or the typed account and name) come from the intent extras and are
     * null when those extras are absent.
     */
    final void sendValidation(String memo) {
        // The arguments go through in this order: id, pid, account, name, memo. ValidateFriendTask
        // receives the outcome together with this activity.
        new ContactManager2(this).sendFriendRequest(friendId, friendPid, account, friendName, memo,
                new ValidateFriendTask(this));
    }

    private void showCancelDialog() {
        ConfirmDialog cancelDialog = new ConfirmDialog(this);
        cancelDialog.setMessage("您确定要取消关注？");
        cancelDialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
        // Confirming goes to JoinGroupClickListener. Cancel only closes the dialog, and any close
        // reaches FinishOnDismissListener2.
        cancelDialog.setPositiveButton(getString(R.string.Timeline_code_Sure), new JoinGroupClickListener(this));
        cancelDialog.setOnDismissListener(new FinishOnDismissListener2(this));
        cancelDialog.show(); // show the dialog
    }

    private void initViews() {
        loadingText = (TextView) findViewById(R.id.tvLoading);
        validateView = findViewById(R.id.vg_validate);
        progressView = findViewById(R.id.pbWait);
        messageInput = (EditText) findViewById(R.id.et_msg);
        leftButton = (Button) findViewById(R.id.btnLeft);
        rightButton = (Button) findViewById(R.id.btnRight);
        titleView = (TextView) findViewById(R.id.tvTitle);
        leftButton.setVisibility(View.VISIBLE);
        // Both title buttons are forced visible, whatever the layout sets.
        rightButton.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        friendId = intent.getStringExtra("friendid");
        friendPid = intent.getStringExtra("friendPid");
        account = intent.getStringExtra("account");
        friendName = intent.getStringExtra("name");
        isRemoveMode = intent.getBooleanExtra("removeFriend", false);

        titleView.setText(getString(R.string.pcenter_message_addfirend_FriendVerification));
        rightButton.setText(getString(R.string.pcenter_message_addfirend_Send));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The progress view starts hidden.
        progressView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // The left button goes back through onBackPressed.
        if (v == leftButton) {
            onBackPressed();
        } else if (v == rightButton) {

        }
    }

    private void loadFriendName(String friendId, String friendPName) {
        if (!TextUtils.isEmpty(friendId)) {
            if (TextUtils.isEmpty(friendPName)) {
                ContactPersonInfo friendInfo = ContactPersonDao.getInstance(this)
                        .findById(friendId);
                if (friendInfo != null) {
                    friendPName = friendInfo.getName();
                }
            }

            if (TextUtils.isEmpty(friendPName)) {
                friendPName = friendId;
            }

            new AddFriendMessageTask(this, friendPName, friendId)
                    .executeOnExecutor(executor, new Void[0]);
        }
    }

    /**
     * Adapter over the activity's groups list for the picker dialog. Each row shows a group name
     * and a checkbox, and on each bind only the row at selectedGroupPosition comes out checked.
     */
    class GroupSelectAdapter extends BaseAdapter {

        final ValidateFriendActivity outer = ValidateFriendActivity.this;

        private LayoutInflater inflater;

        GroupSelectAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the activity's groups field on every call, so the adapter follows whatever
            // list that field holds at the time.
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id, so ids do not stay the same when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupItemViewHolder holder = null;
            // Inflated rows keep their holder in the view tag, so a recycled row reuses its found
            // views instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_grouping_items,
                        null);
                holder = new GroupItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupItemViewHolder) convertView.getTag();
            }
            PersonGroup group = (PersonGroup) getItem(position);
            holder.nameView.setText("" + group.getName());
            // Setting the checkbox id to the row position lets code that holds only the checkbox
            // recover which row it belongs to.
            holder.checkBox.setId(position);
            holder.checkBox
                    .setOnCheckedChangeListener(new GroupCheckedChangeListener(this, group));
            if (position == selectedGroupPosition) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // A tap anywhere on the row goes to GroupToggleClickListener, which receives the
            // holder and, through it, the row's checkbox.
            holder.rootLayout.setOnClickListener(new GroupToggleClickListener(this, holder));
            return convertView;
        }

        /**
         * Holds the three row views, found once for each inflated row.
         */
        class GroupItemViewHolder {
            TextView nameView;
            RelativeLayout rootLayout;
            CheckBox checkBox;

            public GroupItemViewHolder(View convertView) {
                rootLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_content_layout);
                nameView = (TextView) convertView
                        .findViewById(R.id.tv_left_name);
                checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_check_select);
            }
        }
    }
}
