/*
 * Binds GroupMember entries to swipeable rows of three kinds: a category header, a header with a
 * topic count, and a member row. A member row shows a role tag, a friend button, the join time,
 * flower stats and manager buttons that stay hidden until the row is swiped. getView reuses rows
 * through a ViewHolder and resets every field before binding, so a recycled row keeps nothing from
 * its previous member. Button taps go to listener objects that call back into the
 * MemberActionListener. GroupAuth flags and the swipe switch decide which manager buttons a row
 * may reveal.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;
import com.fanzhou.widget.ViewSwipeListItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupMemberAdapter3 extends ArrayAdapter<GroupMember> {

    /**
     * Every row kind shares this one layout and differs only in which sections are made visible.
     */
    private static int layoutId = R.layout.item_group_member;
    protected ContactManager2 contactsHelper;

    private Context context = null;
    private UserInfo currentUser = null;
    private LayoutInflater inflater = null;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * Package-visible so AddFriendClickListener can reach it. It must be set before any member row
     * is bound, because bindFlowerCount calls it without a check.
     */
    MemberActionListener memberActionListener;
    /**
     * Never null after construction or setGroupAuth, because both substitute a default GroupAuth
     * for null.
     */
    private GroupAuth groupAuth;
    /**
     * When false, member rows are never slideable, so their manager buttons can't be revealed.
     */
    private boolean swipeEnabled = true;

    public interface MemberActionListener {
        void onMemberDetail(GroupMember member);

        void onForbidMember(GroupMember member);

        void onAddFriend(GroupMember member);

        void onAppointManager(GroupMember member);

        void onDismissManager(GroupMember member);

        /**
         * Returning null leaves the flower statistics hidden for that member.
         */
        UserFlower getMemberFlower(GroupMember member);
    }

    public GroupMemberAdapter3(Context context, List<GroupMember> members,
                               GroupAuth groupAuth, ContactManager contactsHelper) {
        super(context, layoutId, members);
        this.context = context;
        // The logged-in user is read once here. Rows compare member uids against it to hide the
        // friend button and the manager actions on the user's own row.
        this.currentUser = LoginManager.getInstance(context).getUserInfo();
        this.inflater = LayoutInflater.from(context);
        this.groupAuth = groupAuth;
        if (this.groupAuth == null) {
            this.groupAuth = new GroupAuth();
        }
        // Friend status lookups use a ContactManager2 built from the context.
        this.contactsHelper = new ContactManager2(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in its tag; later calls reuse
        // the holder instead of searching again.
        if (convertView == null) {

            // Inflated without a parent, so the list assigns layout params when it adds the row.
            convertView = inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            holder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.rlCategory);
            holder.categoryText = (TextView) convertView.findViewById(R.id.tvCategory);
            holder.topicCountText = (TextView) convertView.findViewById(R.id.tvTopicCount);

            holder.memberLayout = (RelativeLayout) convertView.findViewById(R.id.rlMember);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvMemberName);
            holder.tagText = (TextView) convertView.findViewById(R.id.tvMemberTag);
            holder.unitText = (TextView) convertView.findViewById(R.id.tvUnit);
            holder.addFriendText = (TextView) convertView.findViewById(R.id.tvAddFriend);

            holder.operationPanel = (LinearLayout) convertView.findViewById(R.id.rlOperationPanel);
            holder.rightButton = (TextView) convertView.findViewById(R.id.btnRight);
            holder.rightButton2 = (TextView) convertView.findViewById(R.id.btnRight2);
            holder.statisDataView = (StatisUserDataView) convertView.findViewById(R.id.statisDataView);
            holder.joinTimeText = (TextView) convertView.findViewById(R.id.tvJoinTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupMember member = getItem(position);
        // The reset must run before binding, because each branch below only turns on what it needs
        // and relies on everything else already being hidden.
        resetViewHolder(holder);
        ErrorUtils.loadImage(context, holder.avatarView, member.getPic(), R.drawable.icon_user_head_portrait);

        // Type 1 is a category header and type 2 a header that also shows a topic count. Both are
        // locked against swiping, and any other type is bound as a member.
        if (member.getMemberType() == 1) {
            holder.categoryText.setText(member.getName());
            holder.categoryLayout.setVisibility(View.VISIBLE);
            setItemSlideable(convertView, false);
        } else if (member.getMemberType() == 2) {
            holder.categoryText.setText(member.getName());
            holder.topicCountText.setText(member.getTopicCount());
            holder.topicCountText.setVisibility(View.VISIBLE);
            holder.categoryLayout.setVisibility(View.VISIBLE);
            setItemSlideable(convertView, false);
        } else {

            holder.nameText.setText(member.getName());
            holder.unitText.setText(member.getSchoolname());
            holder.joinTimeText.setText(formatJoinTime(member.getJoinTime()));
            // Manager 5 gets the owner tag and 1 the admin tag. Any other value leaves the tag
            // hidden from the reset.
            if (member.getManager() == 5) {
                holder.tagText.setText(context.getString(R.string.topiclist_code_Owner));
                holder.tagText.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
                holder.tagText.setVisibility(View.VISIBLE);
            } else if (member.getManager() == 1) {
                holder.tagText.setText(context.getString(R.string.topiclist_code_Admin));
                holder.tagText.setBackgroundResource(R.drawable.bg_circular_bead_ffecab2e);
                holder.tagText.setVisibility(View.VISIBLE);
            }
            bindAddFriendButton(holder, member);

            bindManagerButtons(holder, convertView, member);
            bindFlowerCount(holder, member);
            holder.memberLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns a recycled row to a blank state: both sections and both buttons are hidden, click
     * listeners are cleared, the default avatar is shown, and the stats and topic count are
     * hidden.
     */
    private void resetViewHolder(ViewHolder holder) {
        holder.categoryLayout.setVisibility(View.GONE);
        holder.memberLayout.setVisibility(View.GONE);
        holder.avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        holder.tagText.setText("");
        holder.tagText.setVisibility(View.GONE);
        holder.addFriendText.setVisibility(View.GONE);
        holder.addFriendText.setOnClickListener(null);
        holder.rightButton.setOnClickListener(null);
        holder.rightButton.setVisibility(View.GONE);
        holder.rightButton2.setOnClickListener(null);
        holder.rightButton2.setVisibility(View.GONE);
        // Measured while both buttons are GONE, so the margin fits the empty panel until
        // bindManagerButtons measures it again.
        adjustSwipeMargin(holder);

        holder.statisDataView.setVisibility(View.GONE);
        holder.topicCountText.setVisibility(View.GONE);
    }

    /**
     * The user's own row gets no friend button. Status 0 gives the blue add-friend style with a
     * MemberActionClickListener. Status 1 and any other non-zero status get two different gray
     * labels and an AddFriendClickListener.
     */
    private void bindAddFriendButton(ViewHolder holder, final GroupMember member) {

        if (StringUtils.isEqual(member.getUid(), currentUser.getId())) {
            holder.addFriendText.setVisibility(View.GONE);

        } else {

            int isFriendStatus = contactsHelper.getFriendStatus(member.getUid());
            if (isFriendStatus != 0) {
                if (isFriendStatus == 1) {
                    holder.addFriendText.setText(context
                            .getString(R.string.pcenter_message_addfirend_Added));
                } else {
                    holder.addFriendText.setText(context.getString(R.string.persioninfo_added_friend));
                }
                holder.addFriendText.setTextColor(context.getResources()
                        .getColor(R.color.account_gray));
                holder.addFriendText
                        .setBackgroundResource(R.drawable.gray_btn_border_top5_left7);

                holder.addFriendText.setOnClickListener(new AddFriendClickListener(this, member));
            } else {
                holder.addFriendText.setText(context
                        .getString(R.string.pcenter_message_addfirend_addFriend));
                holder.addFriendText.setTextColor(context.getResources()
                        .getColor(R.color.user_change_btn));
                holder.addFriendText
                        .setBackgroundResource(R.drawable.blue_btn_border_top5_left7);

                holder.addFriendText.setOnClickListener(new MemberActionClickListener(this, member));
            }

            holder.addFriendText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: with getAddManager 1 and getDelMem 1, a manager-1 row shows the dismiss-appoint
     * button and rightButton2 and becomes slideable. With getAddManager 0, the same row shows
     * neither button and stays locked. A manager-5 row never gets a button.
     */
    private void bindManagerButtons(ViewHolder holder, View convertView, final GroupMember member) {
        // The early return also skips the margin update, so the margin keeps the value set by the
        // reset.
        if (StringUtils.isEqual(member.getUid(), currentUser.getId()) || !swipeEnabled) {
            setItemSlideable(convertView, false);
            return;
        }

        // Locked unless a button below is shown.
        setItemSlideable(convertView, false);
        if (groupAuth.getAddManager() == 1) {
            if (member.getManager() == 0) {
                holder.rightButton.setText(context.getString(R.string.topiclist_code_Appoint));
                holder.rightButton.setOnClickListener(new AppointClickListener(this, member));
                holder.rightButton.setVisibility(View.VISIBLE);
                setItemSlideable(convertView, true);
            } else if (member.getManager() == 1) {
                holder.rightButton.setText(context
                        .getString(R.string.topiclist_code_DismissAppoint));
                holder.rightButton.setOnClickListener(new DismissAppointClickListener(this, member));
                holder.rightButton.setVisibility(View.VISIBLE);
                setItemSlideable(convertView, true);
            }
        }

        // A manager-1 member can only be removed when the auth also allows changing managers;
        // plain members only need getDelMem.
        if (groupAuth.getDelMem() == 1) {
            if (member.getManager() == 0
                    || (member.getManager() == 1 && groupAuth.getAddManager() == 1)) {
                holder.rightButton2.setOnClickListener(new MemberCommandClickListener(this, member));
                holder.rightButton2.setVisibility(View.VISIBLE);
                setItemSlideable(convertView, true);
            }
        }

        // Measured again after the buttons are shown, so the negative margin matches the buttons
        // that are actually visible.
        adjustSwipeMargin(holder);
    }

    /**
     * Does nothing for row views that are not a ViewSwipeListItem.
     */
    protected void setItemSlideable(View convertView, boolean enabled) {
        if (ViewSwipeListItem.class.isInstance(convertView)) {
            ((ViewSwipeListItem) convertView).setSlideable(enabled);
        }
    }

    // hides the operation panel by shifting the item container past the right edge
    private void adjustSwipeMargin(ViewHolder holder) {
        // Unspecified specs measure the panel at its natural size, whatever the row's current
        // width. If the visible buttons measure 160 px, the container's right margin becomes -160,
        // which pushes those 160 px past the row's edge until the row is swiped.
        int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.operationPanel.measure(measureWidthSpec, measureHeightSpec);
        int measureWidth = holder.operationPanel.getMeasuredWidth();
        // The container's layout params must be MarginLayoutParams, or this cast fails.
        ViewGroup.MarginLayoutParams itemContainerLayoutParams =
                (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        itemContainerLayoutParams.rightMargin = -measureWidth;
        holder.container.setLayoutParams(itemContainerLayoutParams);
    }

    private void bindFlowerCount(ViewHolder holder, GroupMember member) {
        // A UserInfo is built from the member's uid, puid and name only for the stats view.
        UserFlower userFlower = memberActionListener.getMemberFlower(member);
        if (userFlower != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(member.getUid());
            userInfo.setPuid(member.getPuid());
            userInfo.setRealName(member.getName());
            int isViewSelf = holder.statisDataView.setUserData(userFlower.getCount(), userInfo);
            // The stats view is shown only when setUserData returns 1; any other result leaves it
            // hidden from the reset.
            if (isViewSelf == 1) {
                holder.statisDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMemberActionListener(MemberActionListener memberActionListener) {
        this.memberActionListener = memberActionListener;
    }

    /**
     * A null value is replaced by a default GroupAuth, the same as in the constructor.
     */
    public void setGroupAuth(GroupAuth groupAuth) {
        this.groupAuth = groupAuth;
        if (this.groupAuth == null) {
            this.groupAuth = new GroupAuth();
        }
    }

    /**
     * Takes effect on rows bound after the call; notifyDataSetChanged rebinds the rows already on
     * screen.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    protected static class ViewHolder {
        public LinearLayout container;

        public RelativeLayout categoryLayout;
        public TextView categoryText;
        public TextView topicCountText;

        public RelativeLayout memberLayout;
        public CircleImageView avatarView;
        public TextView nameText;
        public TextView tagText;
        public TextView unitText;
        public TextView addFriendText;
        public TextView joinTimeText;

        public LinearLayout operationPanel;
        public TextView rightButton;
        public TextView rightButton2;

        public StatisUserDataView statisDataView;
    }

    /**
     * joinTime is in milliseconds since the epoch and is formatted in the device's default time
     * zone. A join in the current year drops the year and shows month-day hour:minute, and a join
     * in any other year includes it.
     */
    private String formatJoinTime(long joinTime) {
        String formatJoinTime = "";
        // The years are compared as formatted strings, so the choice follows calendar years rather
        // than elapsed time.
        String currentYear = new SimpleDateFormat("yyyy").format(new Date()).toString();
        String joinTimeYear = new SimpleDateFormat("yyyy").format(new Date(joinTime)).toString();
        if (currentYear.equals(joinTimeYear)) {
            formatJoinTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date(joinTime)).toString();
        } else {
            formatJoinTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(joinTime)).toString();
        }
        return formatJoinTime;
    }
}
