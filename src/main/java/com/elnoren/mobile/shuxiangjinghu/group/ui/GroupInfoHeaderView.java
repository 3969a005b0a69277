/*
 * Shows a group's details panel (name, creation date, topic and member counts, avatar, red-hint,
 * privacy and QR code rows) and routes user actions to a GroupInfoHeaderListener set by the host.
 * Each constructor gets the image loader and a group DAO scoped to the current user, then init
 * inflates the layout, binds the child views and registers a one-shot layout listener that stores
 * the header height. setData fills the views from a Group and uses its GroupAuth flags to decide
 * which rows are clickable or visible. The small listener classes in this package read the
 * headerListener, group, context and groupDao fields directly, and updateGroupAvatar does nothing
 * until setData has stored a group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao2;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupHead;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.widget.Switch;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupInfoHeaderView extends RelativeLayout {

    /**
     * Callbacks implemented by the host, each reached through a click or check listener wired in
     * bindViews or setData. Every call site skips its callback when no listener is set, except
     * onPrivateChanged, which needs the listener to be present.
     */
    public interface GroupInfoHeaderListener {

        public void onGroupNameClick(Group group);

        public void onQrCodeClick();

        /**
         * status is 1 when the private switch is checked and 0 when it is unchecked.
         */
        public void onPrivateChanged(int status);

        public void onInviteClick();

        public void onDeleteClick();

        public void onTopicsClick();

        public void onAvatarAreaClick();

        public void onMembersClick();

    }

    /**
     * Package-visible so the separate listener classes can read it; null until
     * setGroupInfoHeaderListener is called.
     */
    GroupInfoHeaderListener headerListener;

    /**
     * Also used by GroupInfoLogoClickListener to start the avatar viewer, and by openUserInfo.
     */
    Context context;

    private View headerView;

    /**
     * Stays 0 until GroupInfoHeaderLayoutListener stores the measured height on the first layout
     * pass.
     */
    int headerHeight;

    private GroupHead avatarHead;

    private RelativeLayout stateLayout;

    private RelativeLayout privateLayout;

    private ImageView inviteButton;

    private ImageView deleteButton;

    private TextView topicCountText;

    private TextView membersText;

    /**
     * The Group last passed to setData; null before the first non-null call.
     */
    Group group;

    private ImageLoader2 imageLoader;

    /**
     * Scoped to the current user's id. The red-hint switch reads from it in setData and writes
     * through it in GroupInfoRedHintCheckedListener.
     */
    GroupDao2 groupDao;

    /**
     * All three constructors do the same setup: they read the current user's id from LoginManager
     * to scope groupDao, and only then call init to build the views.
     */
    public GroupInfoHeaderView(Context context) {
        super(context);
        imageLoader = ImageLoader2.getInstance();

        LoginManager loginManager = LoginManager.getInstance(context);
        groupDao = GroupDao2.getInstance(context, loginManager.getCurrentUser().getId());

        init(context);
    }

    public GroupInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = ImageLoader2.getInstance();

        LoginManager loginManager = LoginManager.getInstance(context);
        groupDao = GroupDao2.getInstance(context, loginManager.getCurrentUser().getId());

        init(context);
    }

    public GroupInfoHeaderView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        imageLoader = ImageLoader2.getInstance();

        LoginManager loginManager = LoginManager.getInstance(context);
        groupDao = GroupDao2.getInstance(context, loginManager.getCurrentUser().getId());

        init(context);
    }

    /**
     * The layout is inflated with a null parent, so its root's own layout params are ignored.
     * Explicit match-parent width and wrap-content height are therefore supplied when it is added.
     */
    private void init(Context context) {
        this.context = context;

        headerView = LayoutInflater.from(context).inflate(
                R.layout.view_group_info_header, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(headerView, params);

        bindViews(headerView);

        // The layout listener removes itself after storing the height, so this registration
        // produces only one callback.
        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new GroupInfoHeaderLayoutListener(this));
    }

    private RelativeLayout groupNameLayout;

    private TextView groupNameText;

    private TextView createTimeText;

    private RelativeLayout createrLayout;

    private TextView createrText;

    private View avatarLayout;

    private RelativeLayout qrCodeLayout;

    private TextView qrCodeLabelText;

    private Switch redHintSwitch;

    private Switch privateSwitch;

    private RelativeLayout adminLayout;

    private TextView authMethodText;

    private TextView stateText;

    /**
     * Looks up each child by id. The admin row and delete button get their click handlers here
     * because they don't depend on group data, while the invite button and state row start hidden.
     */
    private void bindViews(View headerView) {
        groupNameLayout = (RelativeLayout) headerView
                .findViewById(R.id.rlGroupName);
        groupNameText = (TextView) headerView.findViewById(R.id.tvGroupName);

        createrLayout = (RelativeLayout) headerView
                .findViewById(R.id.rlGroupCreater);
        createrText = (TextView) headerView.findViewById(R.id.tvGroupCreater);
        createTimeText = (TextView) headerView.findViewById(R.id.tvCreateTime);

        topicCountText = (TextView) headerView.findViewById(R.id.tvTopicCount);
        membersText = (TextView) headerView.findViewById(R.id.tvGroupMembers);

        avatarLayout = headerView.findViewById(R.id.rlGroupAvatar);
        avatarHead = (GroupHead) headerView.findViewById(R.id.ivGroupAvatar);

        qrCodeLayout = (RelativeLayout) headerView
                .findViewById(R.id.rlGroupQRCode);
        qrCodeLabelText = (TextView) headerView
                .findViewById(R.id.tvLabGroupQRCode);

        redHintSwitch = (Switch) headerView.findViewById(R.id.cbRedHint);

        adminLayout = (RelativeLayout) headerView.findViewById(R.id.rlAdmin);
        // The admin row forwards to onTopicsClick, not to an admin-specific callback.
        adminLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerListener != null) {
                    headerListener.onTopicsClick();
                }
            }
        });
        authMethodText = (TextView) headerView
                .findViewById(R.id.tvAuthenticationMethod);

        inviteButton = (ImageView) headerView.findViewById(R.id.btnInvit);
        // Stays hidden until setData finds the add-member permission set to 1.
        inviteButton.setVisibility(GONE);
        deleteButton = (ImageView) headerView.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(new GroupInfoDeleteClickListener(this));

        privateLayout = (RelativeLayout) headerView.findViewById(R.id.rlPrivate);
        privateSwitch = (Switch) headerView.findViewById(R.id.cbPrivate);

        stateLayout = (RelativeLayout) headerView
                .findViewById(R.id.rlGroupState);
        // Nothing here makes this row visible again; setData only updates its text.
        stateLayout.setVisibility(GONE);
        stateText = (TextView) headerView.findViewById(R.id.tvGroupState);

    }

    /**
     * Ignores null. Otherwise it stores the group and refreshes each section from it and its
     * GroupAuth flags. A flag of 1 grants a permission, and a missing GroupAuth is treated as no
     * permission for every row.
     */
    public void setData(Group group) {
        if (group == null) {
            return;
        }

        this.group = group;

        // With rename permission, the name row shows a right arrow with 6dp padding and becomes
        // clickable, and the avatar area and the auth-method text also get click handlers. Without
        // it, the arrow, padding and name click are removed.
        if (group.getGroupAuth() != null && group.getGroupAuth().getModifyName() == 1) {
            groupNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_group_info_right_arrow), null);
            groupNameText.setCompoundDrawablePadding(DensityUtil.dp2px(context,
                    6f));
            groupNameLayout.setOnClickListener(new GroupInfoNameClickListener(this, group));
            avatarLayout.setOnClickListener(new GroupInfoAvatarAreaClickListener(this));
            authMethodText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null) {
                        headerListener.onMembersClick();
                    }
                }
            });

            // The join-mode text is refreshed only in this branch. getIsCheck() == 1 shows
            // "identity verification required"; any other value shows "anyone may join".
            if (this.group.getIsCheck() == 1) {
                authMethodText.setText("需要身份验证");
            } else {
                authMethodText.setText("允许任何人加入");
            }

        } else {
            groupNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            groupNameText.setCompoundDrawablePadding(DensityUtil.dp2px(context,
                    0f));
            groupNameLayout.setOnClickListener(null);
        }

        // If getName or setText throws, the exception is only printed, and the rest of setData
        // still runs.
        try {
            groupNameText.setText(group.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setData hides the creator row on every call, yet still attaches its click listener.
        createrLayout.setVisibility(View.GONE);

        createrLayout.setOnClickListener(new GroupInfoCreaterClickListener(this));

        // A create time of 0 or less leaves the previous date text in place. A positive value is
        // read as epoch milliseconds and formatted as yyyy-MM-dd in the device's default time
        // zone.
        if (group.getCreateTime() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf.format(new Date(group.getCreateTime()));
            createTimeText.setText(time);
        }

        createrText.setText(group.getCreateRealName());

        // Appends the count suffix, so 12 topics shows as "12个".
        topicCountText.setText(group.getTopic_Count() + "个");

        // A negative member count leaves the old text; a count of 5 shows as "(5人)".
        if (group.getMem_count() >= 0) {
            membersText.setText("(" + group.getMem_count() + "人)");
        }

        // A group without a logo image gets an avatar built from its photo list; otherwise the
        // logo's small-image URL is shown. updateGroupAvatar repeats this same choice.
        if (group.getLogo_img() == null) {
            avatarHead.setPhotoList(group.getPhotoList());
        } else {
            avatarHead.setUrl(group.getLogo_img().getLitimg());
        }

        // GroupInfoLogoClickListener opens the viewer only when the group has a logo image, so
        // photo-list avatars ignore the click.
        avatarHead.setOnClickListener(new GroupInfoLogoClickListener(this, group));

        // The switch starts checked when the DAO reports a red hint for this bbsid. Toggling it
        // stores the opposite value as the hidden flag.
        boolean hasRed = groupDao.hasRedHint(group.getBbsid());
        redHintSwitch.setChecked(hasRed);
        redHintSwitch.setOnCheckedChangeListener(new GroupInfoRedHintCheckedListener(this, group));

        // Both default to 0, so a missing GroupAuth hides the invite button and the privacy row.
        // In that case delMemCount keeps its value from an earlier call.
        int addMemState = 0;
        int modifyExposeState = 0;

        if (group.getGroupAuth() != null) {
            addMemState = group.getGroupAuth().getAddMem();
            delMemCount = group.getGroupAuth().getDelMem();
            modifyExposeState = group.getGroupAuth().getModifyExpose();
        }

        if (addMemState == 1) {
            inviteButton.setVisibility(View.VISIBLE);
            inviteButton.setOnClickListener(new GroupInfoInviteClickListener(this));
        } else {
            inviteButton.setVisibility(View.GONE);
        }

        // The old listener is detached before setChecked runs, so filling in the switch does not
        // fire onPrivateChanged. The new listener is attached only after the state is set.
        privateSwitch.setOnCheckedChangeListener(null);
        if (modifyExposeState == 1) {
            privateLayout.setVisibility(View.VISIBLE);
            privateSwitch.setChecked(this.group.getIsShow() == 1);
            privateSwitch.setOnCheckedChangeListener(new GroupInfoPrivateCheckedListener(this));
        } else {
            // Without expose permission, the privacy row is hidden and the public-state name is
            // written to stateText, whose row bindViews hid.
            privateLayout.setVisibility(View.GONE);
            stateText.setText(group.getIspublicName());
        }

        // The QR row, with its arrow, is shown and made clickable only when GroupAuth allows the
        // barcode.
        if (group.getGroupAuth() != null && group.getGroupAuth().getShowBarcode() == 1) {
            qrCodeLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setOnClickListener(new GroupInfoQrCodeClickListener(this));
            qrCodeLabelText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_group_info_right_arrow), null);
        } else {
            qrCodeLayout.setVisibility(View.GONE);
        }

    }

    // 更新群头像
    public void updateGroupAvatar() {
        // Re-applies the logo-or-photo-list rule to the stored group; it has no effect before
        // setData has stored a group.
        if (group != null) {
            if (group.getLogo_img() == null) {
                avatarHead.setPhotoList(group.getPhotoList());
            } else {
                avatarHead.setUrl(group.getLogo_img().getLitimg());
            }
        }
    }

    /**
     * Shows a ready bitmap directly, without going through the group's logo URL or photo list.
     */
    public void setGroupAvatar(Bitmap bitmap) {
        avatarHead.setImageBitmap(bitmap);
    }

    public void setGroupInfoHeaderListener(GroupInfoHeaderListener listener) {
        this.headerListener = listener;
    }

    /**
     * Starts LoginInfoActivity with the id as the string extra "uid"; for example, 42 is sent as
     * "42".
     */
    protected void openUserInfo(int id) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", "" + id);
        context.startActivity(intent);
    }

    /**
     * Copied from GroupAuth.getDelMem in setData; 0 until a group with a GroupAuth has been set.
     */
    private int delMemCount;

    public int getDelMem() {
        return delMemCount;
    }

    /**
     * Hides the delete button on every call; isAdmin is not read.
     */
    public void setBtnDeleteVisiable(boolean isAdmin) {
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * Switches clickability and swaps between the normal and disabled invite icons. Whether the
     * button is visible is still decided by setData.
     */
    public void setBtnInvitEnableState(boolean isEnable) {
        inviteButton.setClickable(isEnable);
        inviteButton.setImageResource(
                isEnable ? R.drawable.ic_group_invite : R.drawable.ic_group_invite_disable);
    }

}
