/*
 * Collects people to invite into a group and sends one invitation request for all of them.
 * onCreate reads the group and mode from the "args" bundle and builds the screen. The picker's
 * result replaces selectedMembers, and updateCount and updateState keep the counter, the list's
 * visibility and the invite button in step with it. The invite button calls reloadGroup, which
 * starts the loader with the request URL; AddMemberLoader closes the screen with RESULT_OK on
 * success or offers a retry dialog. compressBitmap and finishLoad handle a saved logo and the
 * cached group's copy of it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupUploadTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds members to a group just created or to an existing one ("from" 1, "groupInfo" in the "args"
 * bundle): pick people, see them listed (tap removes), then invite them.
 */
public class CreateGroupSuccessActivity extends SwipeModeActivity {
    private static final int LOADER_ADD_MEMBER = 1;

    /** Sends the invitation of the picked members and reports the answer. */
    class AddMemberLoader implements LoaderManager.LoaderCallbacks<Result> {
        /**
         * Both fields point at the enclosing activity, one typed as the activity and one as a
         * plain Context for the loader and dialogs.
         */
        final CreateGroupSuccessActivity activity = CreateGroupSuccessActivity.this;
        final Context context = CreateGroupSuccessActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The loader gets the args bundle that reloadGroup built, whose "url" entry is the
            // invitation request.
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new AddMemberCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // The loader is destroyed before the result is handled, so the LoaderManager does not
            // hand the same finished result back later and the next invite starts a fresh load.
            getSupportLoaderManager().destroyLoader(LOADER_ADD_MEMBER);
            loadingLayout.setVisibility(View.GONE);
            // Status 1 counts as success: the server's message is toasted and the screen closes
            // with RESULT_OK. Any other status keeps the selection and asks whether to retry.
            if (result.getStatus() == 1) {
                ToastUtils.show(context, result.getMessage());
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setMessage(result.getMessage() + "，是否重试？");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("重试", new RetryClickListener(this));
                dialog.show();
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    Context context;
    UserInfo currentUser;
    /**
     * Null when the intent carries no "args" bundle or no "groupInfo"; then the invite button
     * stays disabled and reloadGroup does nothing.
     */
    Group group;
    /**
     * The "from" value from the args bundle, 0 when absent.
     */
    int createMode;
    /**
     * Set by compressBitmap only after the bitmap was written without an exception.
     */
    String logoPath;
    GroupUploadTask task;
    View loadingLayout;
    TextView loadingText;
    /**
     * Receives the picked list from onActivityResult, alongside selectedMembers.
     */
    final SelPersonInfo memberManager = new SelPersonInfo();
    /**
     * Shared with memberAdapter; it is cleared and refilled in place so the adapter keeps the same
     * list.
     */
    final List<ContactPersonInfo> selectedMembers = new ArrayList<ContactPersonInfo>();
    SelectedMemberAdapter memberAdapter;
    View selectedLayout;
    private TextView countView;
    private Button inviteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        currentUser = LoginManager.getInstance(this).getUserInfo();
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            createMode = args.getInt("from", 0);
            group = args.getParcelable("groupInfo");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(this);
        add.setText("添加成员");
        add.setOnClickListener(new AddMemberClickListener(this));
        root.addView(add);
        countView = new TextView(this);
        root.addView(countView);
        ListView list = new ListView(this);
        selectedLayout = list;
        memberAdapter = new SelectedMemberAdapter(this, selectedMembers);
        memberAdapter.setMemberRemoveListener(new MemberRemoveCallback(this));
        list.setAdapter(memberAdapter);
        // Height 0 with weight 1 lets the list take the room left between the counter and the
        // invite button.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inviteButton = new Button(this);
        inviteButton.setText("邀请");
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadGroup();
            }
        });
        root.addView(inviteButton);
        loadingLayout = new LinearLayout(this);
        loadingText = new TextView(this);
        ((LinearLayout) loadingLayout).addView(loadingText);
        loadingLayout.setVisibility(View.GONE);
        root.addView(loadingLayout);
        setContentView(root);
        // Run once here so the screen opens showing 0 chosen, with the list hidden and invite
        // disabled.
        updateCount();
        updateState();
    }

    void updateCount() {
        countView.setText("已选 " + selectedMembers.size() + " 人");
    }

    void updateState() {
        // Invite needs at least one member and a group, the same two conditions reloadGroup checks
        // before sending.
        inviteButton.setEnabled(!selectedMembers.isEmpty() && group != null);
        selectedLayout.setVisibility(selectedMembers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Invites the picked members to the group (the add-member request). */
    void reloadGroup() {
        if (group == null || selectedMembers.isEmpty()) {
            return;
        }
        StringBuilder uids = new StringBuilder();
        // Builds a comma-separated id list: for example, uids 101 and 205 give "101,205", because
        // a comma is added only before the second and later ids.
        for (ContactPersonInfo person : selectedMembers) {
            if (uids.length() > 0) {
                uids.append(',');
            }
            uids.append(person.getUid());
        }
        Bundle args = new Bundle();
        // The circle id and the uid list are appended as extra query parameters to the invite URL.
        args.putString("url", ApiUrls.getGroupInviteUrl() + "&circleId=" + group.getId() + "&uids=" + uids);
        loadingText.setText("正在邀请…");
        loadingLayout.setVisibility(View.VISIBLE);
        // restartLoader replaces any invite load already running under the same id with one that
        // uses these args.
        getSupportLoaderManager().restartLoader(LOADER_ADD_MEMBER, args, new AddMemberLoader());
    }

    /** The group's logo has been saved; the group is refreshed from the server. */
    void finishLoad() {
        if (group != null) {
            GroupManager.getInstance(this).updateGroup(this, group, new GroupLogoUpdaterForCreate());
        }
    }

    /** Copies the new logo into the cached group. */
    private static class GroupLogoUpdaterForCreate implements GroupManager.GroupUpdater {
        @Override
        public boolean update(Group old, Group fresh) {
            // Returns false when there is no cached group to update; otherwise only the logo image
            // is copied from the fresh group onto the cached one.
            if (old == null) {
                return false;
            }
            old.setLogo_img(fresh.getLogo_img());
            return true;
        }
    }

    void compressBitmap(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at the given quality, which Bitmap.compress takes in the range 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            logoPath = file.getAbsolutePath();
        } catch (Exception e) {
            ToastUtils.show(this, "保存头像失败");
        } finally {
            // Once the stream is opened it is closed in every case, whether writing succeeded or
            // not.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // closing failed: the file is already written or not used
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and only with an OK result and data.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<ContactPersonInfo> picked = data.getParcelableArrayListExtra("selectedItems");
            if (picked != null) {
                // The picked list replaces the current selection rather than being added to it,
                // both in memberManager and in selectedMembers.
                memberManager.setPersonList(picked, 0);
                selectedMembers.clear();
                selectedMembers.addAll(picked);
                // The adapter, counter and button state are refreshed after the list changes so
                // they match it.
                memberAdapter.refresh();
                updateCount();
                updateState();
            }
        }
    }
}
