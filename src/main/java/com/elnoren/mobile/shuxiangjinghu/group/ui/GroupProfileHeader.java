/*
 * Inflates the group profile header into this vertical layout and forwards its taps and switch
 * changes to one SettingsListener. The name, avatar and scan-instructions rows call the matching
 * listener method. All seven check boxes share one change listener, which picks the callback by
 * comparing the button against the fields. bindGroup fills the views from the group's 0/1 flags
 * with the binding flag raised, so these programmatic changes are not reported, then enables the
 * switches only for a manager. Until setOnChangedListener is called, taps and changes are dropped.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Header of the group profile: avatar, name and the group's switches. The rows are looked up by
 * GroupProfileFragment, the switches report to the SettingsListener.
 */
public class GroupProfileHeader extends LinearLayout {
    private final ImageView avatarView;
    private final TextView nameView;
    private final CheckBox cbQrcode;
    private final CheckBox cbMemberVisible;
    private final CheckBox cbValidate;
    private final CheckBox cbAttention;
    private final CheckBox cbIsShow;
    private final CheckBox cbLockAdd;
    private final CheckBox cbShowActivity;
    private GroupSettingsPanel.SettingsListener listener;
    /**
     * True only inside bindGroup, so check changes made while binding are not passed to the
     * listener.
     */
    private boolean binding;

    public GroupProfileHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_group_profile_header, this, true);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        cbQrcode = (CheckBox) findViewById(R.id.cbQRCode);
        cbMemberVisible = (CheckBox) findViewById(R.id.cbMemberVisible);
        cbValidate = (CheckBox) findViewById(R.id.cbValidate);
        cbAttention = (CheckBox) findViewById(R.id.cbRedHint);
        cbIsShow = (CheckBox) findViewById(R.id.cbIsShow);
        cbLockAdd = (CheckBox) findViewById(R.id.cbLockAdd);
        cbShowActivity = (CheckBox) findViewById(R.id.cbShowActivity);
        findViewById(R.id.rlName).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means the tap is ignored, not queued.
                if (listener != null) {
                    listener.onEditName();
                }
            }
        });
        findViewById(R.id.rlAvatar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditAvatar();
                }
            }
        });
        findViewById(R.id.rlScanInstructions).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScanInstructions();
                }
            }
        });
        CompoundButton.OnCheckedChangeListener checked = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Drops changes made by bindGroup and any change that comes before a listener is
                // set.
                if (binding || listener == null) {
                    return;
                }
                if (button == cbQrcode) {
                    listener.onShowQrcodeChanged(isChecked);
                } else if (button == cbMemberVisible) {
                    listener.onMemberVisibleChanged(isChecked);
                } else if (button == cbValidate) {
                    listener.onCheckChanged(isChecked);
                } else if (button == cbAttention) {
                    listener.onAttentionChanged(isChecked);
                } else if (button == cbIsShow) {
                    listener.onIsShowChanged(isChecked);
                } else if (button == cbLockAdd) {
                    listener.onLockAddChanged(isChecked);
                } else if (button == cbShowActivity) {
                    listener.onShowActivityChanged(isChecked);
                }
            }
        };
        // All seven boxes get the listener, cbAttention included, even though bindGroup leaves
        // cbAttention out of its enable list.
        for (CheckBox cb : new CheckBox[] {cbQrcode, cbMemberVisible, cbValidate, cbAttention, cbIsShow, cbLockAdd, cbShowActivity}) {
            cb.setOnCheckedChangeListener(checked);
        }
    }

    public void setOnChangedListener(GroupSettingsPanel.SettingsListener listener) {
        this.listener = listener;
    }

    /** Shows the group; the switches are enabled only for a manager when editable. */
    public void bindGroup(Group group, boolean editable) {
        // A null group leaves every view as it was.
        if (group == null) {
            return;
        }
        binding = true;
        nameView.setText(group.getName());
        // The logo is loaded only when both logo fields are set; otherwise the avatar keeps its
        // current image.
        if (group.getLogo_img() != null && group.getLogo() != null) {
            ImageLoader.getInstance().displayImage(group.getLogo(), avatarView);
        }
        cbQrcode.setChecked(group.getShowQrcode() == 1);
        cbMemberVisible.setChecked(group.getMemberVisible() == 1);
        cbValidate.setChecked(group.getIsCheck() == 1);
        cbAttention.setChecked(group.getAttention() == 1);
        cbIsShow.setChecked(group.getIsShow() == 1);
        cbLockAdd.setChecked(group.getLockAdd() == 1);
        cbShowActivity.setChecked(group.getShowActivity() == 1);
        GroupAuth auth = group.getGroupAuth();
        // Switches are enabled only when all three hold: editable is true, the group has an auth
        // object, and its dismiss value is 1. With editable true but no auth, every switch in the
        // list is disabled.
        boolean manager = editable && auth != null && auth.getDismiss() == 1;
        // cbAttention is missing from this list, so its enabled state stays as the layout sets it.
        for (CheckBox cb : new CheckBox[] {cbQrcode, cbMemberVisible, cbValidate, cbIsShow, cbLockAdd, cbShowActivity}) {
            cb.setEnabled(manager);
        }
        // Lowered only after every setChecked above, so none of those changes reach the listener.
        binding = false;
    }

    public void setAvatar(File file) {
        // A null or missing file leaves the avatar unchanged; a file that exists is decoded at
        // full size on the calling thread.
        if (file != null && file.exists()) {
            avatarView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }
}
