/*
 * Renders the group message list, choosing each row's content first by the message type and then
 * by its isCheck status. The types are 0 for another user asking to join, 1 for the current user's
 * own request, 2 for an invitation, 3 for a person's answer about joining and -1 for a member
 * leaving. getView reuses rows through ViewHolder and calls resetHolder before filling one, so
 * each branch only switches on what it needs. Tappable parts get small listener objects holding
 * this adapter and the message: avatars route to openLoginInfo, and agree or reject buttons go to
 * the MemberActionListener given to setListener. A flower count matched by findFlower adds a
 * statistics view to person rows.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMessage;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;

import java.util.List;

public class GroupMessageAdapter extends ArrayAdapter<GroupMessage> {

    /**
     * Layout for every row; it is static so the constructor can pass it to the super call, where
     * instance fields cannot be used.
     */
    private static int itemLayoutId = R.layout.item_group_message;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Per-user flower counts searched by findFlower; the list is held as given, so later changes
     * to it show on the next getView.
     */
    private List<UserFlower> flowers;
    private UserInfo currentUser;
    /**
     * Package-private so the click listener classes can read it; set through setListener. The
     * agree and reject listeners call it without a check, so it must be set before those buttons
     * are tapped.
     */
    MemberActionListener listener;



    /**
     * The data list goes to ArrayAdapter, which getItem reads from; the current user is read from
     * LoginManager once, here.
     */
    public GroupMessageAdapter(Context context, List<GroupMessage> data, List<UserFlower> flowers) {
        super(context, itemLayoutId, data);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.flowers = flowers;
        currentUser = LoginManager.getInstance(context).getCurrentUser();
    }


    /**
     * Caches a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        GroupAvatar avatar;
        TextView author;
        TextView organization;
        TextView requestTime;
        TextView requestText;
        TextView contentText;
        TextView primaryButton;
        TextView secondaryButton;
        StatisUserDataView statisView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and each view is
        // looked up once; otherwise the holder kept in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(GroupMessageAdapter.itemLayoutId, null);
            holder.avatar = (GroupAvatar) convertView.findViewById(R.id.ivAvatar);
            holder.author = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.organization = (TextView) convertView.findViewById(R.id.tvOrganization);
            holder.requestTime = (TextView) convertView.findViewById(R.id.tvRequestTime);
            holder.requestText = (TextView) convertView.findViewById(R.id.tvRequest);
            holder.contentText = (TextView) convertView.findViewById(R.id.tvRequestContent);
            holder.primaryButton = (TextView) convertView.findViewById(R.id.button);
            holder.secondaryButton = (TextView) convertView.findViewById(R.id.button2);
            holder.statisView = (StatisUserDataView) convertView.findViewById(R.id.statisDataView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must run before the type branches, because each branch only turns on the views it uses;
        // without it a recycled row would keep buttons, listeners or the statistics view from an
        // earlier message.
        resetHolder(holder);

        GroupMessage message = super.getItem(position);
        // A missing join description becomes an empty string, written back into the message, so
        // the type 0 verification text ends empty rather than with the word null that string
        // concatenation would produce.
        if (message.getJoinDesc() == null) {
            message.setJoinDesc("");
        }

        // Type 0 is another user's request to join a group: applicant avatar, name and school,
        // target group and verification text, then a status-dependent time and buttons.
        if (message.getType() == 0) {
            holder.avatar.setImage(message.getU_photo());
            holder.avatar.setOnClickListener(new PersonInfoClickListener(this, message));
            holder.author.setText(message.getU_name());
            holder.author.setVisibility(View.VISIBLE);
            holder.organization.setText(message.getU_schoolName());
            holder.organization.setVisibility(View.VISIBLE);
            holder.requestText.setText("申请加入：" + message.getC_name());
            holder.requestText.setVisibility(View.VISIBLE);
            holder.contentText.setText("验证信息：" + message.getJoinDesc());
            holder.contentText.setVisibility(View.VISIBLE);
            // isCheck 0 is pending: the time is the apply time and both buttons are live, reject
            // in grey as primary and agree in blue as secondary; every decided state uses the
            // check time instead.
            if (message.getIsCheck() == 0) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getApplyTime()));
                holder.primaryButton.setText("拒绝");
                holder.primaryButton.setTextColor(Color.parseColor("#FF999999"));
                holder.primaryButton.setOnClickListener(new RejectClickListener(this, message));
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText("同意");
                holder.secondaryButton.setTextColor(Color.parseColor("#FF0099FF"));
                holder.secondaryButton.setOnClickListener(new AgreeClickListener(this, message));
                holder.secondaryButton.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == 1) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.primaryButton.setText("已同意");
                holder.primaryButton.setTextColor(Color.parseColor("#FF999999"));
                holder.primaryButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.primaryButton.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == 2) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.requestText.setText("已被其他管理员同意");
                holder.requestText.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == -1) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.primaryButton.setText("已拒绝");
                holder.primaryButton.setTextColor(Color.parseColor("#FF999999"));
                holder.primaryButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.primaryButton.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == -2) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.requestText.setText("已被其他管理员拒绝");
                holder.requestText.setVisibility(View.VISIBLE);
            }

            // The flower list is keyed by string uid, so the numeric person id is turned into
            // text, e.g. 42 becomes "42"; the statistics view stays hidden when no entry matches.
            UserFlower flower = findFlower("" + message.getPersonId());
            if (flower != null) {
                holder.statisView.bindData(flower.getCount(), buildUserInfo(message));
                holder.statisView.setVisibility(View.VISIBLE);
            }
        } else if (message.getType() == 1) {
            if (message.getLogo_img() != null) {
                holder.avatar.setImage(message.getLogo_img().getLitimg());
            } else {
                holder.avatar.setImage(message.getPhotoList());
            }

            holder.author.setText(message.getC_name());
            holder.author.setVisibility(View.VISIBLE);
            // The status is shown as text only, with the same codes as type 0: pending uses the
            // apply time, decided states the check time.
            if (message.getIsCheck() == 0) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getApplyTime()));
                holder.requestText.setText("审核中...");
                holder.requestText.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == 1) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.requestText.setText("同意您加入小组");
                holder.requestText.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == 2) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.requestText.setText("已被其他管理员同意");
                holder.requestText.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == -1) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.requestText.setText("拒绝您加入小组");
                holder.requestText.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == -2) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.requestText.setText("已被其他管理员拒绝");
                holder.requestText.setVisibility(View.VISIBLE);
            }
        } else if (message.getType() == 2) {
            holder.avatar.setImage(message.getU_photo());
            holder.avatar.setOnClickListener(new InvitePersonInfoClickListener(this, message));
            holder.author.setText(message.getU_name());
            holder.author.setVisibility(View.VISIBLE);
            holder.organization.setText(message.getU_schoolName());
            holder.organization.setVisibility(View.VISIBLE);
            holder.requestText.setText("邀请您加入：" + message.getC_name());
            holder.requestText.setVisibility(View.VISIBLE);
            holder.requestTime.setText(ErrorUtils.formatTime(message.getApplyTime()));
            // Pending invitations get their own reject and agree listeners; this type has no
            // other-admin states, so 2 or -2 show no button.
            if (message.getIsCheck() == 0) {
                holder.primaryButton.setText("拒绝");
                holder.primaryButton.setTextColor(Color.parseColor("#FF999999"));
                holder.primaryButton.setOnClickListener(new InviteRejectClickListener(this, message));
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText("同意");
                holder.secondaryButton.setTextColor(Color.parseColor("#FF0099FF"));
                holder.secondaryButton.setOnClickListener(new InviteAgreeClickListener(this, message));
                holder.secondaryButton.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == 1) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.primaryButton.setText("已同意");
                holder.primaryButton.setTextColor(Color.parseColor("#FF999999"));
                holder.primaryButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.primaryButton.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == -1) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.primaryButton.setText("已拒绝");
                holder.primaryButton.setTextColor(Color.parseColor("#FF999999"));
                holder.primaryButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.primaryButton.setVisibility(View.VISIBLE);
            }

            UserFlower flower = findFlower("" + message.getPersonId());
            if (flower != null) {
                holder.statisView.bindData(flower.getCount(), buildUserInfo(message));
                holder.statisView.setVisibility(View.VISIBLE);
            }
        } else if (message.getType() == 3) {
            holder.avatar.setImage(message.getCheckPersonPhoto());
            holder.avatar.setOnClickListener(new CheckPersonInfoClickListener(this, message));
            holder.author.setText(message.getCheckPersonName());
            holder.author.setVisibility(View.VISIBLE);
            holder.organization.setText(message.getCheck_schoolName());
            holder.organization.setVisibility(View.VISIBLE);
            if (message.getIsCheck() == 1) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.primaryButton.setVisibility(View.GONE);
                holder.requestText.setText("已同意加入：" + message.getC_name());
                holder.requestText.setVisibility(View.VISIBLE);
            } else if (message.getIsCheck() == -1) {
                holder.requestTime.setText(ErrorUtils.formatTime(message.getCheckTime()));
                holder.requestText.setText("已拒绝加入：" + message.getC_name());
                holder.requestText.setVisibility(View.VISIBLE);
                holder.primaryButton.setVisibility(View.GONE);
            }

            UserFlower flower = findFlower("" + message.getCheckPersonId());
            if (flower != null) {
                holder.statisView.bindData(flower.getCount(), buildUserInfo(message));
                holder.statisView.setVisibility(View.VISIBLE);
            }
        } else if (message.getType() == -1) {
            if (message.getLogo_img() != null) {
                holder.avatar.setImage(message.getLogo_img().getLitimg());
            } else {
                holder.avatar.setImage(message.getPhotoList());
            }

            holder.author.setText(message.getC_name());
            holder.author.setVisibility(View.VISIBLE);

            holder.requestTime.setText(ErrorUtils.formatTime(message.getApplyTime()));
            holder.requestText.setText(message.getU_name() + " 退出了小组");
            holder.requestText.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    // Clears everything a recycled row may still show from its previous message
    private void resetHolder(ViewHolder holder) {
        // Listeners are cleared so a row reused for a message without buttons or an avatar action
        // does nothing when tapped.
        holder.avatar.setOnClickListener(null);
        holder.author.setText("");
        holder.author.setVisibility(View.GONE);
        holder.organization.setText("");
        holder.organization.setVisibility(View.GONE);
        holder.requestTime.setText("");
        holder.requestText.setText("");
        holder.requestText.setVisibility(View.GONE);
        holder.contentText.setText("");
        holder.contentText.setVisibility(View.GONE);
        holder.primaryButton.setText("");
        holder.primaryButton.setTextColor(Color.parseColor("#FF999999"));
        // The border background is restored because agreed and rejected rows replace it with a
        // transparent color.
        holder.primaryButton.setBackgroundResource(R.drawable.bg_btn_common_border_white);
        holder.primaryButton.setOnClickListener(null);
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setText("");
        holder.secondaryButton.setTextColor(Color.parseColor("#FF999999"));
        holder.secondaryButton.setBackgroundResource(R.drawable.bg_btn_common_border_white);
        holder.secondaryButton.setOnClickListener(null);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.statisView.setVisibility(View.GONE);
    }

    /**
     * Starts the profile screen with the id as a string extra named uid, e.g. 42 is sent as "42",
     * using the context the adapter was built with.
     */
    void openLoginInfo(int personId){
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", "" + personId);
        context.startActivity(intent);
    }

    /**
     * Linear search returning the first flower whose uid equals the given string, or null when
     * none match or the list is empty; getView runs one scan per person row.
     */
    private UserFlower findFlower(String uid) {
        UserFlower ret = null;

        for (int i = 0; i < flowers.size(); i++) {
            if (flowers.get(i).getUid().equals(uid)) {
                ret = flowers.get(i);
                break;
            }
        }

        return ret;
    }

    /**
     * Builds the user shown beside the flower count: types 0 and 2 use the person id and name,
     * type 3 the check person; any other type gets an empty UserInfo, and a null message gives
     * null.
     */
    private UserInfo buildUserInfo(GroupMessage msg) {
        if (msg == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        int msgType = msg.getType();
        if (msgType == 0 || msgType == 2) {
            userInfo.setId("" + msg.getPersonId());
            userInfo.setRealName(msg.getU_name());
        } else if (msgType == 3) {
            userInfo.setId("" + msg.getCheckPersonId());
            userInfo.setRealName(msg.getCheckPersonName());
        }

        return userInfo;
    }

    /**
     * Callbacks for the agree and reject buttons; type is 1 for agree and -1 for reject, matching
     * isCheck values, and is the same for join requests and invitations, so only the message's own
     * type tells them apart.
     */
    public interface MemberActionListener {
        void onReject(GroupMessage message, int type);
        void onAgree(GroupMessage message, int type);
    }

    /**
     * Rows already shown pick up the new listener too, since their click objects read the
     * adapter's field at tap time.
     */
    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }
}
