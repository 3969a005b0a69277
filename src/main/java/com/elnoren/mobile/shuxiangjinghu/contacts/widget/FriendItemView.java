/*
 * Row view for one contact person. After inflation it looks up its child views, and bindPerson
 * fills the name, unit, optional flower statistics and avatar from a ContactPersonInfo. The
 * setShow methods and showMoveOnly choose which action buttons are visible. They also give the row
 * container a matching negative right margin, so it extends past the row's right edge by the
 * buttons' width. openUserInfo starts LoginInfoActivity for a user id. bindPerson must run after
 * inflation, because it writes into the views found there.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.support.TextHighlightUtils;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;

public class FriendItemView extends LinearLayout {
    /**
     * FriendItemView组合实现了显示包含好友等内容的LinearLayout
     */

    public TextView nameView;
    /**
     * 组织
     */
    public TextView unitView;
    /**
     * 删除
     */
    public TextView deleteView;
    public TextView attentionDeleteView;
    public TextView moveView;
    public TextView timeView;
    /**
     * 关注
     */
    public TextView attentionView;
    /**
     * 右侧箭头
     */
    public ImageView arrowView;
    /**
     * 数量
     */
    public TextView countView;
    /**
     * 分组名称
     */
    public TextView groupNameView;
    public ImageView avatarView;
    public CheckBox checkBox;
    public View itemContainer;
    /**
     * Set by bindPerson and returned by getPersonInfo; null until the first bind.
     */
    ContactPersonInfo personInfo;
    /**
     * Kept from the constructor for loading the avatar and starting activities.
     */
    private Context context;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    public StatisUserDataView flowerView;
    public FriendFlowerData flowerData;

    public FriendItemView(Context context) {
        this(context, null);
    }

    public FriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = findViewById(R.id.itemContainer);
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        avatarView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        attentionDeleteView = (TextView) findViewById(R.id.tvAttentionDelete);
        moveView = (TextView) findViewById(R.id.tvMove);
        unitView = (TextView) findViewById(R.id.tv_unit);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        arrowView = (ImageView) findViewById(R.id.ivRightArrow);
        countView = (TextView) findViewById(R.id.tvCount);
        groupNameView = (TextView) findViewById(R.id.tvGroupName);
        // time
        timeView = (TextView) findViewById(R.id.tvTime);
        // flower
        flowerView = (StatisUserDataView) findViewById(R.id.userFlower);
    }

    public ContactPersonInfo getPersonInfo() {
        return personInfo;
    }

    /**
     * Each call overwrites every bound field. The flower view is hidden when the person has no
     * flower data, so a reused row shows no statistics left from an earlier person.
     */
    public void bindPerson(ContactPersonInfo info, boolean showFlowerAsAttention) {
        this.personInfo = info;
        // 设置姓名
        TextHighlightUtils.setText(nameView, personInfo.getShowName());
        // 设置单位名称
        unitView.setText(personInfo.getSchoolname());
        // 设置数据
        UserFlowerData flowerData = info.getUserFlowerData();
        if (flowerData != null) {
            UserInfo user = info.toUserInfo();
            // The flag chooses the page passed to bindDataAt: 1 when true, 0 otherwise.
            int pageId = showFlowerAsAttention ? 1 : 0;
            flowerView.bindDataAt(flowerData, user, pageId);
            flowerView.setVisibility(View.VISIBLE);
        } else {
            flowerView.setVisibility(View.GONE);
        }
        // 设置头像
        String iconUrl = this.personInfo.getPic();
        // The tag records the URL this view was last bound to, before the image load starts.
        avatarView.setTag(iconUrl);
        ErrorUtils.loadImage(context, avatarView, iconUrl, R.drawable.icon_user_head_portrait);
        // 设置点击事件
        avatarView.setOnClickListener(new AvatarClickListener(this));
    }

    /**
     * The user id is sent as a string extra under "uid".
     */
    final void openUserInfo(int userId) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", "" + userId);
        context.startActivity(intent);
    }

    /**
     * Move and delete together take 120dp. Hiding them sets the margin back to 0, so the container
     * no longer extends past the row.
     */
    public void setShowDelButton(boolean show) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemContainer.getLayoutParams();
        int visible = show ? View.VISIBLE : View.GONE;
        moveView.setVisibility(visible);
        deleteView.setVisibility(visible);
        int layoutWidth = show ? 120 : 0;
        layoutParams.rightMargin = -DensityUtil.dp2px(getContext(), (float) layoutWidth);
        itemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Shows only move and offsets the container by 60dp, half the width used when move and delete
     * are both shown.
     */
    public void showMoveOnly() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemContainer.getLayoutParams();
        moveView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.GONE);
        int layoutWidth = 60;
        layoutParams.rightMargin = -DensityUtil.dp2px(getContext(), (float) layoutWidth);
        itemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Move and delete are always hidden here. The attention-delete button alone takes 80dp,
     * converted to pixels before the check, and the margin is 0 when the button is hidden.
     */
    public void setShowAttentionDelButton(boolean show) {
        deleteView.setVisibility(View.GONE);
        moveView.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemContainer.getLayoutParams();
        int layoutWidth = DensityUtil.dp2px(getContext(), 80.0f);
        int visible = show ? View.VISIBLE : View.GONE;
        attentionDeleteView.setVisibility(visible);
        layoutParams.rightMargin = -(show ? layoutWidth : 0);
        itemContainer.setLayoutParams(layoutParams);
    }
}
