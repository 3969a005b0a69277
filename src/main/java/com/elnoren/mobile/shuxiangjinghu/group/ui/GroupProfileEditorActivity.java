/*
 * Edits a group's settings in place. onCreate reads the Group parcelable, fills the name field and
 * five switches from the group's 0/1 flags, then attaches listeners that reach the on...Changed
 * methods. Each switch change writes the new flag into the group at once and posts it through
 * send; a failed request flips the switch back under the reverting flag and restores the flag in
 * the group. The name is sent only on save, and only when its trimmed text differs from the stored
 * name. The changed flag decides whether leaving hands the group back as a result.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a group's profile ("group" in the extras): name and the group's switches (member list
 * visible, group dynamic shown, join check, activity shown, public), and the local new-message
 * tip. Saving returns the group as result.
 */
public class GroupProfileEditorActivity extends SwipeModeActivity {

    /** The header row; tapping it opens the group info. */
    class ProfileBinder {
        /**
         * ProfileHeaderClickListener gets this binder rather than the activity, and reaches the
         * activity through this field.
         */
        final GroupProfileEditorActivity outer = GroupProfileEditorActivity.this;
    }

    /**
     * Parcelled copy of the group from the intent; the switch handlers and the name save change it
     * directly, and it goes back to the caller as the "group" result extra.
     */
    Group group;
    private String uid;
    EditText nameEdit;
    CompoundButton memberVisibleSwitch;
    CompoundButton dynamicSwitch;
    CompoundButton checkSwitch;
    CompoundButton activitySwitch;
    CompoundButton publicSwitch;
    CompoundButton tipSwitch;
    /**
     * Set once any switch request or the name save succeeds; while false, back leaves through the
     * default path and no group is returned.
     */
    private boolean changed;
    /**
     * True only while send's failure path flips a switch back, so the handler that fires for that
     * flip returns at once instead of sending a second request.
     */
    private boolean reverting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile_editor);
        group = getIntent().getParcelableExtra("group");
        // Every handler dereferences group, so without the extra the screen closes before any view
        // is bound.
        if (group == null) {
            finish();
            return;
        }
        uid = ApiUrls.getUid(this);
        findViewById(R.id.btnLeft).setOnClickListener(new ProfileBackClickListener(this));
        findViewById(R.id.btnRight).setOnClickListener(new ProfileSaveClickListener(this));
        ((TextView) findViewById(R.id.tvTitle)).setText("编辑小组资料");
        findViewById(R.id.rlHeader).setOnClickListener(new ProfileHeaderClickListener(new ProfileBinder()));
        findViewById(R.id.rlQrcode).setOnClickListener(new ProfileItemClickListener(this));
        findViewById(R.id.rlScanInstructions).setOnClickListener(new ProfileOtherClickListener(this));
        nameEdit = (EditText) findViewById(R.id.etName);
        nameEdit.setText(group.getName());
        nameEdit.setOnEditorActionListener(new EditorActionListener(this));
        memberVisibleSwitch = (CompoundButton) findViewById(R.id.cbMemberVisible);
        dynamicSwitch = (CompoundButton) findViewById(R.id.cbShowDynamic);
        checkSwitch = (CompoundButton) findViewById(R.id.cbValidate);
        activitySwitch = (CompoundButton) findViewById(R.id.cbShowActivity);
        publicSwitch = (CompoundButton) findViewById(R.id.cbIsShow);
        tipSwitch = (CompoundButton) findViewById(R.id.cbTip);
        // Only the value 1 counts as on; any other stored value shows the switch off.
        memberVisibleSwitch.setChecked(group.getMemberVisible() == 1);
        dynamicSwitch.setChecked(group.getShowPic() == 1);
        checkSwitch.setChecked(group.getIsCheck() == 1);
        activitySwitch.setChecked(group.getShowActivity() == 1);
        publicSwitch.setChecked(group.getIsShow() == 1);
        // The listeners are attached after setChecked, so filling in the stored states sends no
        // requests.
        memberVisibleSwitch.setOnCheckedChangeListener(new ProfileCheckedListenerA(this));
        dynamicSwitch.setOnCheckedChangeListener(new ProfileCheckedListenerB(this));
        checkSwitch.setOnCheckedChangeListener(new ProfileCheckedListenerC(this));
        activitySwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this));
        publicSwitch.setOnCheckedChangeListener(new ProfileToggleListener(this));
        refreshTipState();
    }

    /** Reads the stored tip setting; the callback then attaches the switch's listener. */
    void refreshTipState() {
        // Detaching first lets the stored tip value be applied to the switch without being taken
        // as a user change; the switch stays disabled until the query answers.
        tipSwitch.setOnCheckedChangeListener(null);
        tipSwitch.setEnabled(false);
        GroupManager.getInstance(this).queryGroupTip(this, group.getId(), new PrivacyToggleCallback(this));
    }

    private void send(String url, final CompoundButton button) {
        // Disabled while the request runs, so the switch cannot be toggled again before the answer
        // comes back.
        button.setEnabled(false);
        GroupActionRunner.run(this, url, "设置成功", new GroupActionRunner.Callback() {
            @Override
            public void onDone(boolean success, JSONObject answer) {
                button.setEnabled(true);
                if (success) {
                    changed = true;
                } else {
                    // Put the switch back without sending again.
                    reverting = true;
                    button.setChecked(!button.isChecked());
                    reverting = false;
                    // Read after the flip, so this is the state from before the failed change.
                    int value = button.isChecked() ? 1 : 0;
                    if (button == memberVisibleSwitch) {
                        group.setMemberVisible(value);
                    } else if (button == dynamicSwitch) {
                        group.setShowPic(value);
                    } else if (button == checkSwitch) {
                        group.setIsCheck(value);
                    } else if (button == activitySwitch) {
                        group.setShowActivity(value);
                    } else if (button == publicSwitch) {
                        group.setIsShow(value);
                    }
                }
            }
        });
    }

    void onMemberVisibleSwitchChanged() {
        if (reverting) {
            return;
        }
        // Checked maps to 1 and unchecked to 0; the group is updated before the answer arrives,
        // and send undoes this if the request fails.
        int value = memberVisibleSwitch.isChecked() ? 1 : 0;
        group.setMemberVisible(value);
        send(ApiUrls.getMemberVisibleUrl(uid, group.getId(), value), memberVisibleSwitch);
    }

    void onDynamicSwitchChanged() {
        if (reverting) {
            return;
        }
        int value = dynamicSwitch.isChecked() ? 1 : 0;
        group.setShowPic(value);
        send(ApiUrls.getCloseGroupDynamicUrl(group.getId(), uid, value), dynamicSwitch);
    }

    void onCheckSwitchChanged() {
        if (reverting) {
            return;
        }
        int value = checkSwitch.isChecked() ? 1 : 0;
        group.setIsCheck(value);
        send(ApiUrls.getUpdateCheckModeUrl(uid, group.getId(), value), checkSwitch);
    }

    void onActivitySwitchChanged() {
        if (reverting) {
            return;
        }
        int value = activitySwitch.isChecked() ? 1 : 0;
        group.setShowActivity(value);
        send(ApiUrls.getShowActivityUrl(group.getId(), uid, value), activitySwitch);
    }

    void onPublicSwitchChanged() {
        if (reverting) {
            return;
        }
        int value = publicSwitch.isChecked() ? 1 : 0;
        group.setIsShow(value);
        // Unlike the other switches, this URL is built from name-value pairs: uid, circleId and
        // isShow.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uid", uid));
        pairs.add(new BasicNameValuePair("circleId", group.getId()));
        pairs.add(new BasicNameValuePair("isShow", String.valueOf(value)));
        send(ApiUrls.getUpdatePublicStateUrl(pairs), publicSwitch);
    }

    void onHeaderClicked() {
        Intent intent = new Intent(this, GroupInfoActivity.class);
        Bundle args = new Bundle();
        // GroupQRCodeActivity reads the group from "groupInfo" inside the "args" bundle, so both
        // keys must stay the same.
        args.putParcelable("groupInfo", group);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    void onQrCodeItemClick() {
        Intent intent = new Intent(this, GroupQRCodeActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    void onScanInstructionsClick() {
        startActivity(new Intent(this, GroupScanInstructionsActivity.class));
    }

    /** Saves the name (when changed) and refreshes the cached group. */
    void saveProfile() {
        // The name is trimmed, so a name of only spaces counts as empty and the screen stays open
        // with a toast.
        final String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            com.fanzhou.util.ToastUtils.show(this, "小组名称不能为空");
            return;
        }
        // An unchanged name needs no request; the screen closes at once and still carries any
        // switch changes.
        if (name.equals(group.getName())) {
            finishWithResult();
            return;
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uid", uid));
        pairs.add(new BasicNameValuePair("circleId", group.getId()));
        pairs.add(new BasicNameValuePair("name", name));
        GroupActionRunner.run(this, ApiUrls.getUpdateGroupNameUrl(pairs), "保存成功", new GroupActionRunner.Callback() {
            @Override
            public void onDone(boolean success, JSONObject answer) {
                if (success) {
                    group.setName(name);
                    changed = true;
                    // The cache update is started and the screen finishes right away, without
                    // waiting for its callback; on failure nothing here runs and the screen stays
                    // open.
                    GroupManager.getInstance(GroupProfileEditorActivity.this)
                            .updateGroup(GroupProfileEditorActivity.this, group, new GroupProfileNameUpdater(GroupProfileEditorActivity.this));
                    finishWithResult();
                }
            }
        });
    }

    /**
     * Always RESULT_OK; the "changed" extra tells the caller whether anything reached the server.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("group", group);
        data.putExtra("changed", changed);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Without a change, the default back path finishes with Android's default RESULT_CANCELED
        // and no data.
        if (changed) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }
}
