/*
 * Binds a list of GroupMember entries to recycled rows, one layout per position, and shows each
 * entry in one of three ways. Type 1 is a plain section header. Type 2 is a header with a count,
 * an add-member link or nothing. Any other type is a member row with avatar, name, unit, join
 * time, role tag, friend button and swipe-out buttons allowed by GroupAuth. Each button gets a
 * small click listener that reads the adapter's package-private OperationListener, so actions
 * reach whoever called setOperationListener. An optional list of UserFlower entries is matched by
 * uid to show a flower count.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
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

/**
 * A row counts as a header only by memberType 1 or 2; every other value, including 0, is drawn as
 * a member row.
 */
public class GroupMemberAdapter2 extends ArrayAdapter<GroupMember> {
	//@formatter:off
    protected static class ViewHolder {
        public LinearLayout    container;             //可滑动的区域
        public RelativeLayout  categoryLayout;        //分组视图
        public TextView        categoryName;          //分组名
        public TextView        topicCount;            //成员或话题数量
        public RelativeLayout  memberLayout;          //成员视图
        public CircleImageView avatar;                //成员头像
        public TextView        memberName;            //成员名字
        public TextView        memberTag;             //成员身份：群主、管理员
        public TextView        unit;                  //机构
        public TextView        addFriendButton;       //加为好友按钮
        public LinearLayout    operationPanel;        //自定义操作面板的容器
        public TextView        rightButton;           //操作面板右侧按钮
        public TextView        rightButton2;          //操作面板右侧按钮
        public StatisUserDataView statisDataView;      //鲜花个数
        public TextView        joinTime;              //加入时间
    }

    //@formatter:on

    private static int     itemLayoutId = R.layout.item_group_member;
    private LayoutInflater inflater;
    /**
     * This is never null after construction, because a missing GroupAuth is replaced by a default
     * instance, so getView can read its flags without checking.
     */
    private GroupAuth      groupAuth;
    private ContactManager contactsHelper;
    /**
     * This is captured once in the constructor and used to hide the friend button on the user's
     * own row.
     */
    private UserInfo       currentUser;
    private Context        context;
    /**
     * This stays null unless the five-argument constructor is used; findUserFlower treats null as
     * no data, so the flower view stays hidden.
     */
    private List<UserFlower>userFlowers;
    
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    
    /**
     * The member list is handed to ArrayAdapter, which backs getItem. contactsHelper is asked
     * whether each member row is a friend.
     */
    public GroupMemberAdapter2(Context context, List<GroupMember> members, GroupAuth groupAuth, ContactManager contactsHelper) {
        super(context, itemLayoutId, members);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groupAuth = groupAuth;
        if (this.groupAuth == null) {
            this.groupAuth = new GroupAuth();
        }
        this.contactsHelper = contactsHelper;
        currentUser = LoginManager.getInstance(context).getCurrentUser();
    }
    
    /**
     * Delegates all setup to the four-argument constructor, then adds flower counts for members
     * whose uid appears in userFlowers.
     */
    public GroupMemberAdapter2(Context context, List<GroupMember> members, GroupAuth groupAuth, ContactManager contactsHelper,List<UserFlower> userFlowers) {
        this(context, members, groupAuth, contactsHelper);
        this.userFlowers = userFlowers;
    }

    /**
     * A reused convertView keeps its ViewHolder in the tag, so lookups by id run only when a row
     * is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.container = (LinearLayout) convertView
                    .findViewById(R.id.itemContainer);
            viewHolder.categoryLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlCategory);
            viewHolder.categoryName = (TextView) convertView
                    .findViewById(R.id.tvCategory);
            viewHolder.topicCount = (TextView) convertView
                    .findViewById(R.id.tvTopicCount);
            viewHolder.memberLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlMember);
            viewHolder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.ivAvatar);
            viewHolder.memberName = (TextView) convertView
                    .findViewById(R.id.tvMemberName);
            viewHolder.memberTag = (TextView) convertView
                    .findViewById(R.id.tvMemberTag);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.tvUnit);
            viewHolder.addFriendButton = (TextView) convertView
                    .findViewById(R.id.tvAddFriend);
            viewHolder.operationPanel = (LinearLayout) convertView
                    .findViewById(R.id.rlOperationPanel);
            viewHolder.rightButton = (TextView) convertView
                    .findViewById(R.id.btnRight);
            viewHolder.rightButton2 = (TextView) convertView
                    .findViewById(R.id.btnRight2);
            viewHolder.statisDataView = (StatisUserDataView) convertView
                    .findViewById(R.id.statisDataView);
            viewHolder.joinTime = (TextView) convertView.findViewById(R.id.tvJoinTime);
            // The holder is stored on the view so later calls for recycled rows can fetch it with
            // getTag instead of searching again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupMember member = getItem(position);
        // Recycled rows still carry the previous item's visibility, listeners and tag. Clearing
        // them first means each branch below only turns on what its own row needs.
        resetViewHolder(viewHolder);
        loadAvatar(viewHolder.avatar, member.getPic());
        if (member.getMemberType() == 1) {
            viewHolder.categoryName.setText(member.getName());
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
            viewHolder.topicCount.setVisibility(View.GONE);
            setSlideable(convertView, false);
        } else if (member.getMemberType() == 2) {
            viewHolder.categoryName.setText(member.getName());
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
            // getTopicCount doubles as a mode flag. "addMember" shows a blue link, "hideMember"
            // hides the count, and any other string (e.g. "12") is shown as grey text.
            // resetViewHolder does not touch topicCount, so each branch sets its visibility and
            // listener itself.
            if(member.getTopicCount().equals("addMember")){
                viewHolder.topicCount.setText(context.getString(R.string.grouplist_list_addmember));
                viewHolder.topicCount.setTextColor(Color.parseColor("#0099ff"));
                viewHolder.topicCount.setVisibility(View.VISIBLE);
                viewHolder.topicCount.setOnClickListener(new AddMemberClickListener2(this));
            }else if(member.getTopicCount().equals("hideMember")){
                viewHolder.topicCount.setVisibility(View.GONE);
            }else{
                viewHolder.topicCount.setText(member.getTopicCount());
                viewHolder.topicCount.setTextColor(Color.parseColor("#FF999999"));
                // The listener is cleared because this view may be recycled from a row that had
                // the add-member link.
                viewHolder.topicCount.setOnClickListener(null);
                viewHolder.topicCount.setVisibility(View.VISIBLE);
            }
            setSlideable(convertView, false);
        } else {
            viewHolder.memberName.setText(member.getName());
            viewHolder.unit.setText(member.getSchoolname());
            viewHolder.joinTime.setText(formatJoinTime(member.getJoinTime()));
            // Manager 5 is tagged as owner and manager 1 as admin. Any other value leaves the tag
            // blank and hidden from the reset.
            if (member.getManager() == 5) {
                viewHolder.memberTag.setText(R.string.topiclist_code_Owner);
                viewHolder.memberTag
                        .setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
                viewHolder.memberTag.setVisibility(View.VISIBLE);
            } else if (member.getManager() == 1) {
                viewHolder.memberTag.setText(R.string.topiclist_code_Admin);
                viewHolder.memberTag
                        .setBackgroundResource(R.drawable.bg_circular_bead_ffecab2e);
                viewHolder.memberTag.setVisibility(View.VISIBLE);
            }
            boolean isFriend = contactsHelper
                    .isFriend(member.getUid());
            setupAddFriendButton(member, isFriend, viewHolder);
            // Appoint and dismiss are offered only when getAddManager is 1. Manager 0 gets
            // appoint, manager 1 gets dismiss, and the owner (5) gets neither, so the row may stay
            // unswipeable.
            if (groupAuth.getAddManager() == 1) {
                if (member.getManager() == 0) {
                    viewHolder.rightButton
                    .setText(R.string.topiclist_code_Appoint);
                    viewHolder.rightButton
                    .setOnClickListener(new AppointClickListener(this, member));
                    viewHolder.rightButton.setVisibility(View.VISIBLE);
                    setSlideable(convertView, true);
                } else if (member.getManager() == 1) {
                    viewHolder.rightButton
                    .setText(R.string.topiclist_code_DismissAppoint);
                    viewHolder.rightButton
                    .setOnClickListener(new DismissAppointClickListener(this, member));
                    viewHolder.rightButton.setVisibility(View.VISIBLE);
                    setSlideable(convertView, true);
                }
            }
            // Deleting needs getDelMem 1. Ordinary members can always be removed then; admins only
            // when getAddManager is also 1. For example, delMem 1, addManager 0 and manager 1
            // gives no delete button. The owner is never deletable.
            if (groupAuth.getDelMem() == 1
                    && (member.getManager() == 0 || (member.getManager() == 1 && groupAuth
                    .getAddManager() == 1))) {
                viewHolder.rightButton2
                .setOnClickListener(new DeleteMemberClickListener(this, member));
                viewHolder.rightButton2.setVisibility(View.VISIBLE);
                setSlideable(convertView, true);
            }
            // Runs after the setSlideable(true) calls so it overrides them: the current user's
            // own row never swipes open.
            if(LoginManager.getInstance(context).getCurrentUser().getId().equals(member.getUid())){
                setSlideable(convertView, false);
            }
            // The panel is measured again now that its buttons' visibility is final, so the hidden
            // offset matches its current width and the row starts closed.
            hideOperationPanel(viewHolder);
            viewHolder.memberLayout.setVisibility(View.VISIBLE);
            UserInfo user = toUserInfo(member);
            UserFlower userFlower = findUserFlower(member.getUid());
            // Members with no matching UserFlower keep the flower view hidden from the reset. The
            // friend flag is passed on as 1 or 0.
            if(userFlower != null){
            	viewHolder.statisDataView.bindDataAt(userFlower.getCount(), user, isFriend ? 1 : 0);
                viewHolder.statisDataView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
    
    /**
     * Measuring with UNSPECIFIED specs gives the panel's natural width. The negative right margin
     * then pushes the panel past the row's right edge until swiped. For example, a 160 px panel
     * gives rightMargin -160. The container's layout params must support margins for the cast to
     * succeed.
     */
    private void hideOperationPanel(ViewHolder viewHolder) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.operationPanel.measure(w, h);
        int panelWidth = viewHolder.operationPanel.getMeasuredWidth();
        ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams)viewHolder.container.getLayoutParams();
        itemParams.rightMargin = - panelWidth;
        viewHolder.container.setLayoutParams(itemParams);
    }

    /**
     * This resets the row visibility, avatar, role tag, both right buttons, the friend button and
     * the flower view. Texts such as the name, unit and category are overwritten by getView
     * instead.
     */
    private void resetViewHolder(ViewHolder viewHolder) {
        viewHolder.categoryLayout.setVisibility(View.GONE);
        viewHolder.memberLayout.setVisibility(View.GONE);
        viewHolder.avatar.setImageResource(R.drawable.icon_user_head_portrait);
        viewHolder.memberTag.setText("");
        viewHolder.memberTag.setVisibility(View.GONE);
        viewHolder.addFriendButton.setVisibility(View.GONE);
        viewHolder.addFriendButton.setOnClickListener(null);
        viewHolder.rightButton.setOnClickListener(null);
        viewHolder.rightButton.setVisibility(View.GONE);
        viewHolder.rightButton2.setOnClickListener(null);
        viewHolder.rightButton2.setVisibility(View.GONE);
        hideOperationPanel(viewHolder);
        viewHolder.statisDataView.setVisibility(View.GONE);
    }

    // 设置加为好友按钮
    private void setupAddFriendButton(GroupMember member, boolean isFriend,
            ViewHolder viewHolder) {
        // The user's own row has no friend button. The check uses the user captured at
        // construction, compared by StringUtils.isEqual.
        if (StringUtils.isEqual(member.getUid(), currentUser.getId())) {
            viewHolder.addFriendButton.setVisibility(View.GONE);
        } else {
            // The background drawable and text colour are picked together with the label, so
            // friends get a grey "added" style and others a blue "add" style.
            int resId = 0;
            int colorId = 0;
            String btnText = "";
            if (isFriend) {
                btnText = context.getString(R.string.pcenter_message_addfirend_Added); // 已添加
                resId = R.drawable.gray_btn_border_top5_left7;
                colorId = R.color.account_gray;
            } else {
                btnText = context.getString(R.string.pcenter_message_addfirend_addFriend); // 加为好友
                resId = R.drawable.blue_btn_border_top5_left7;
                colorId = R.color.user_change_btn;
            }
            viewHolder.addFriendButton.setText(btnText);
            viewHolder.addFriendButton.setTextColor(context.getResources()
                    .getColor(colorId));
            viewHolder.addFriendButton.setBackgroundResource(resId);
            // The listener keeps isFriend as computed now, so a friendship change shows only after
            // the row is bound again.
            viewHolder.addFriendButton.setOnClickListener(new FriendClickListener(this, isFriend, member));
            viewHolder.addFriendButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This is a no-op unless the row root is a ViewSwipeListItem. Because several branches call it
     * in turn, the last call during a bind decides whether the row can be swiped.
     */
    protected void setSlideable(View view, boolean slidable) {
        if (ViewSwipeListItem.class.isInstance(view)) {
            ((ViewSwipeListItem) view).setSlideable(slidable);
        }
    }

    /**
     * The url is stored as the view's tag before the load is handed to ErrorUtils, with the
     * default head portrait as the fallback drawable.
     */
    private void loadAvatar(CircleImageView ivAvatar, String url) {
        ivAvatar.setTag(url);
        ErrorUtils.loadImage(context, ivAvatar, url,R.drawable.icon_user_head_portrait);
    }

    /** 打开用户信息 **/
    protected void openUserInfo(String uid) {
        // The member's uid is passed to LoginInfoActivity under the extra key "uid".
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }
    
    /**
     * This is a linear scan that returns the first entry with the same uid. A null list or no
     * match gives null.
     */
    private UserFlower findUserFlower(String uid){
    	for(int i = 0; userFlowers != null && i < userFlowers.size(); i++){
    		if(StringUtils.isEqual(uid, userFlowers.get(i).getUid())){
    			return userFlowers.get(i);
    		}
    	}
    	return null;
    }
    
    /**
     * Only id, puid and real name are copied into the UserInfo given to the flower view.
     */
    private UserInfo toUserInfo(GroupMember member){
    	if (member == null) {
        	return null;
		} else {
	    	UserInfo user = new UserInfo();
	    	user.setId(member.getUid());
	    	user.setPuid(member.getPuid());
	    	user.setRealName(member.getName());	    	
	    	return user;
		}
    }
    
    /**
     * time is taken as epoch milliseconds. If its year matches the current year in the default
     * time zone, the year is dropped ("MM-dd HH:mm"); otherwise the full "yyyy-MM-dd HH:mm" form
     * is used.
     */
    private String formatJoinTime(long time){
    	if (new SimpleDateFormat("yyyy").format(new Date()).toString().equals(
        new SimpleDateFormat("yyyy").format(new Date(time)).toString())) {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)).toString();
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)).toString();
        }
    } 
    
    
    /**
     * This is null until setOperationListener is called. The add, delete, dismiss and friend click
     * listeners skip their callback while it is null.
     */
    OperationListener listener;
    public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}
    /**
     * Callbacks fired from row buttons. Each one that acts on a person receives the GroupMember
     * bound to that row.
     */
    public interface OperationListener{
    	// 添加成员
    	void onAddMember();
    	// 删除成员
    	void onDeleteMember(GroupMember member);
    	// 添加好友
    	void onAddFriend(GroupMember member);
    	// 已是好友时点击
    	void onOpenChat(GroupMember member);
    	// 设为管理员
    	void onAppoint(GroupMember member);
    	// 解除管理
    	void onDismissAppoint(GroupMember member);
    }
};
