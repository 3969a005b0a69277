/*
 * Feeds a list or grid with a group chat's members in one of two modes. Built with member rows,
 * getCount and getRowView lay out four cells per row, built in code on every call, with a "+" cell
 * after the last member, and report taps through GroupDetailListener. Otherwise getView inflates a
 * row per ContactPersonInfo. In that mode member types 1 to 4 are section headers, and the other
 * rows are members with a role tag, an add-friend button, a remove button shown by swiping, and
 * flower data. Row buttons go through MemberActionClickListener and MemberClickListener2, which
 * call the MemberActionListener set through setListener.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;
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

import java.util.List;

/**
 *普通群成员适配器
 */

public class GroupMemberAdapter extends ArrayAdapter<ContactPersonInfo> {

	/**
	 * Shared by every constructor as the ArrayAdapter resource and inflated for each new list row.
	 */
	private static int itemLayoutId = R.layout.item_mooc_cource_member;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	private Context context;
	private LayoutInflater inflater;
	private GroupAuth auth;
	private ContactManager2 friendHelper;
	MemberActionListener listener;
	private FlowerPetalBinder flowerHelper;
	private ChatCourseInfo courseInfo;
	private List<UserFlower> userFlowers;

	/**
	 * Base list-mode constructor; a null auth becomes a default GroupAuth, so the auth checks in
	 * getView always have an object.
	 */
	public GroupMemberAdapter(Context context, List<ContactPersonInfo> data, GroupAuth auth, ContactManager contactHelper) {
		super(context, itemLayoutId, data);

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.auth = auth;
		if (this.auth == null) {
			this.auth = new GroupAuth();
		}
		this.friendHelper = new ContactManager2(this.context);
	}

	/**
	 * List mode with flower counts, which bindFlower looks up in userFlowers by uid.
	 */
	public GroupMemberAdapter(Context context, List<ContactPersonInfo> data, GroupAuth auth,
			ContactManager contactHelper, List<UserFlower> userFlowers) {
		this(context, data, auth, contactHelper);
		this.userFlowers = userFlowers;
	}

	/**
	 * List mode with course petals; when both flowerHelper and courseInfo are non-null, getView
	 * binds petals instead of flower counts.
	 */
	public GroupMemberAdapter(Context context, List<ContactPersonInfo> data, GroupAuth auth,
			ContactManager contactHelper, FlowerPetalBinder flowerHelper, ChatCourseInfo courseInfo) {
		this(context, data, auth, contactHelper);
		this.flowerHelper = flowerHelper;
		this.courseInfo = courseInfo;
	}

	/** Told what the member grid of a chat's detail screen asks for. */
	public interface GroupDetailListener {
		/** action 0 opens the member, 1 (in edit mode) asks to remove the member. */
		void onMemberClick(String uid, int position, int action);

		void onAddMembers();

		void onValidateFriend(String uid);
	}

	/** Rows of four members (the chat detail's grid); null for the member list. */
	private List<GroupMember[]> memberRows;
	private GroupDetailListener groupDetailListener;
	private boolean showAllMembers;

	/**
	 * The member grid of a chat's detail screen: each row holds up to four members, and a "+"
	 * cell after the last member adds members.
	 */
	public GroupMemberAdapter(Context context, List<GroupMember[]> rows) {
		// The empty list leaves ArrayAdapter's own data unused; getCount and getView switch on
		// memberRows instead.
		super(context, itemLayoutId, new java.util.ArrayList<ContactPersonInfo>());
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.auth = new GroupAuth();
		this.friendHelper = new ContactManager2(this.context);
		this.memberRows = rows;
	}

	public void setGroupDetailListener(GroupDetailListener listener) {
		this.groupDetailListener = listener;
	}

	/** In the grid, true is the owner's edit mode: a tap on a member asks to remove it. */
	public void setShowAllMembers(boolean showAllMembers) {
		this.showAllMembers = showAllMembers;
	}

	@Override
	public int getCount() {
		if (memberRows == null) {
			return super.getCount();
		}
		// One more row holds the "+" cell when the last row is full.
		int count = memberRows.size();
		// Example: six members as two rows, the last being [e, f, null, null], give 2 and the "+"
		// sits in that row; eight members fill both rows, so the count is 3 and the third row is
		// empty. Each row array needs at least four slots, since index 3 is read here.
		if (count == 0 || memberRows.get(count - 1)[3] != null) {
			count++;
		}
		return count;
	}

	private View getRowView(final int position) {
		// Sizes are in dp scaled by density, so at density 2.0 the padding is 16 px and the avatar
		// 96 px; convertView is ignored.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		int pad = (int) (8 * density);
		row.setPadding(pad, pad, pad, pad);
		// The extra row added by getCount has no backing array, so a fresh all-null array gives a
		// row whose first cell is "+".
		GroupMember[] members = position < memberRows.size() ? memberRows.get(position) : new GroupMember[4];
		boolean addShown = false;
		for (int i = 0; i < 4; i++) {
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
			// Zero width with weight 1 gives each of the four cells a quarter of the row, empty
			// cells included, so columns line up across rows.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			final GroupMember member = members[i];
			if (member != null) {
				CircleImageView avatar = new CircleImageView(context);
				cell.addView(avatar, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
				loadAvatar(avatar, member.getPic());
				TextView name = new TextView(context);
				name.setSingleLine(true);
				// In edit mode the name is prefixed with the word for remove.
				name.setText(showAllMembers ? "移除 " + member.getName() : member.getName());
				cell.addView(name);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (groupDetailListener != null) {
							// position here is the grid row index, not the member's index in the
							// group.
							groupDetailListener.onMemberClick(member.getUid(), position, showAllMembers ? 1 : 0);
						}
					}
				});
				cell.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (groupDetailListener != null) {
							groupDetailListener.onValidateFriend(member.getUid());
						}
						// Returning true consumes the long press, so the short click does not fire
						// as well.
						return true;
					}
				});
			} else if (!addShown) {
				// Only the first empty cell becomes "+"; later empty cells stay blank
				// placeholders.
				addShown = true;
				TextView add = new TextView(context);
				add.setText("+");
				add.setTextSize(28);
				add.setGravity(android.view.Gravity.CENTER);
				cell.addView(add, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (groupDetailListener != null) {
							groupDetailListener.onAddMembers();
						}
					}
				});
			}
		}
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// In grid mode every row is built afresh; the ViewHolder path below serves list mode only.
		if (memberRows != null) {
			return getRowView(position);
		}
		ViewHolder holder;
		// A recycled row carries its ViewHolder in its tag, so the findViewById lookups run once
		// per inflated view.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, null);
			holder = new ViewHolder();
			holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.itemContainer);
			holder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.rlCategory);
			holder.categoryText = (TextView) convertView.findViewById(R.id.tvCategory);

			holder.memberLayout = (RelativeLayout) convertView.findViewById(R.id.rlMember);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvMemberName);
			holder.tagText = (TextView) convertView.findViewById(R.id.tvMemberTag);
			holder.unitText = (TextView) convertView.findViewById(R.id.tvUnit);
			holder.addFriendText = (TextView) convertView.findViewById(R.id.tvAddFriend);

			holder.operationPanel = (LinearLayout) convertView.findViewById(R.id.rlOperationPanel);
			holder.rightButton = (TextView) convertView.findViewById(R.id.btnRight);
			holder.rightButton2 = (TextView) convertView.findViewById(R.id.btnRight2);
			holder.statisDataView = (ViewMoocPetal) convertView.findViewById(R.id.statisDataView);
			holder.userFlowerView = (StatisUserDataView) convertView.findViewById(R.id.userFlower);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ContactPersonInfo contact = getItem(position);
		// A recycled row keeps the previous item's visibility, listeners and tag, so it is cleared
		// before this item is bound.
		resetHolder(holder);

		loadAvatar(holder.avatar, contact.getPic());//加载图片
		// 按成员类型显示分类标题或成员信息
		if (contact.getMemberType() == 1) {
			// Types 1 to 4 are headers, not people: 1 creator and admins, 2 admins, 3 members
			// sorted by newest join, 4 the owner string; header rows never swipe.
			holder.categoryText.setText("创建者、管理员");
			holder.categoryLayout.setVisibility(View.VISIBLE);
			setSwipeEnabled(convertView, false);
		} else if (contact.getMemberType() == 2) {
			holder.categoryText.setText("管理员");
			holder.categoryLayout.setVisibility(View.VISIBLE);
			setSwipeEnabled(convertView, false);
		} else if (contact.getMemberType() == 3) {
			holder.categoryText.setText("成员（按最新加入排序）");
			holder.categoryLayout.setVisibility(View.VISIBLE);
			setSwipeEnabled(convertView, false);
		} else if (contact.getMemberType() == 4) {
			holder.categoryText.setText(context.getString(R.string.pcenter_wechat_Owner));
			holder.categoryLayout.setVisibility(View.VISIBLE);
			setSwipeEnabled(convertView, false);
		} else {
			// Any other member type is a person row.
			holder.nameText.setText(contact.getName());//设置姓名
			holder.unitText.setText(contact.getSchoolname());//设置单位
			// manager 5 shows the owner tag and 1 the admin tag; other values leave the tag hidden
			// by resetHolder.
			if (contact.getManager() == 5) {
				holder.tagText.setText(context.getString(R.string.pcenter_wechat_Owner));
				holder.tagText.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
				holder.tagText.setVisibility(View.VISIBLE);
			} else if (contact.getManager() == 1) {
				holder.tagText.setText("管理员");
				holder.tagText.setBackgroundResource(R.drawable.bg_circular_bead_ffecab2e);
				holder.tagText.setVisibility(View.VISIBLE);
			}
			setupAddFriend(contact, friendHelper.getFriendStatus(contact.getUid()), holder);
			if (auth.getAddManager() == 1) {
			}
			// Swipe starts off and is turned on only when the user may delete members and the
			// target is a plain member (manager 0), or an admin while the user may also add
			// admins. && binds tighter than ||, so manager 0 needs only the delete right. Example:
			// delMem 1, addManager 0, manager 1 leaves swipe off.
			setSwipeEnabled(convertView, false);
			if (auth.getDelMem() == 1
					&& (contact.getManager() == 0 || contact.getManager() == 1 && auth.getAddManager() == 1)) {
				holder.rightButton2.setOnClickListener(new MemberClickListener2(this, contact));
				holder.rightButton2.setVisibility(View.VISIBLE);
				setSwipeEnabled(convertView, true);
			}
			//设置侧滑开关
			if (LoginManager.getInstance(context).getUser().getId().equals(contact.getUid())) {
				// The current user's own row never swipes, even when the rule above turned swipe
				// on.
				setSwipeEnabled(convertView, false);
			}
			// Measured again after rightButton2 may have become visible, so the negative margin
			// matches the panel's current width.
			offsetContent(holder);
			holder.memberLayout.setVisibility(View.VISIBLE);
			if (courseInfo != null && flowerHelper != null) {
				// With petals only plain members (manager 0) are bound; other rows keep the petal
				// view hidden by resetHolder.
				if (contact.getManager() == 0) {
					bindPetal(holder, contact);
				}
			} else {
				bindFlower(holder, contact);
			}

		}
		return convertView;
	}

	// 将操作面板移出可见区域
	private void offsetContent(ViewHolder holder) {
		// UNSPECIFIED lets the panel report its natural width whatever the row's size.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.operationPanel.measure(w, h);
		int opMeasuredWidth = holder.operationPanel.getMeasuredWidth();

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
		// Example: a 160 px panel gives a right margin of -160, so the container overhangs the
		// row's right edge by exactly the panel width.
		lp.rightMargin = -opMeasuredWidth;
		holder.itemContainer.setLayoutParams(lp);
	}

	/**
	 * Returns every per-item view to its default: header and member block hidden, default avatar,
	 * no tag, buttons hidden with listeners removed, petal view hidden.
	 */
	private void resetHolder(ViewHolder holder) {
		holder.categoryLayout.setVisibility(View.GONE);
		holder.memberLayout.setVisibility(View.GONE);

		holder.avatar.setImageResource(R.drawable.icon_user_head_portrait);
		holder.tagText.setText("");
		holder.tagText.setVisibility(View.GONE);
		holder.addFriendText.setVisibility(View.GONE);
		holder.addFriendText.setOnClickListener(null);
		holder.rightButton.setOnClickListener(null);
		holder.rightButton.setVisibility(View.GONE);
		holder.rightButton2.setOnClickListener(null);
		holder.rightButton2.setVisibility(View.GONE);
		offsetContent(holder);
		holder.statisDataView.setVisibility(View.GONE);
	}
	// 按好友状态设置添加好友按钮
	private void setupAddFriend(ContactPersonInfo contact, int new_status,
			ViewHolder holder) {
		// The current user's own row gets no add-friend button.
		if (!contact.getUid().equals(LoginManager.getInstance(context).getUid())) {
			String status = "";
			int bg;
			int fcolor;
			// Status 0 gets the blue add button; 1 and 2 get gray with their added texts; any
			// other value gets gray with empty text.
			if (new_status == 0) {
				// 未添加好友
				status = context.getString(R.string.pcenter_message_addfirend_addFriend);
				bg = R.drawable.blue_btn_border_top5_left7;
				fcolor = R.color.user_change_btn;
			} else {
				bg = R.drawable.gray_btn_border_top5_left7;
				fcolor = R.color.account_gray;
				if (new_status == 1) {
					status = context.getString(R.string.pcenter_message_addfirend_Added); //已添加
				} else if (new_status == 2) {
					status = context.getString(R.string.persioninfo_added_friend); //已添加
				}
			}
			holder.addFriendText.setText(status);
			holder.addFriendText.setTextColor(context.getResources().getColor(fcolor));
			holder.addFriendText.setBackgroundResource(bg);
			// The status is passed as MemberActionClickListener's position, so status 0 calls
			// onMemberAlt and any other status calls onMemberClick.
			holder.addFriendText.setOnClickListener(new MemberActionClickListener(this, new_status, contact));
			holder.addFriendText.setVisibility(View.VISIBLE);
		}
	}

	protected void setSwipeEnabled(View convertView, boolean swipeEnabled) {
		// Only ViewSwipeListItem roots can slide; other views are left as they are.
		if (ViewSwipeListItem.class.isInstance(convertView)) {
			((ViewSwipeListItem) convertView).setSlideable(swipeEnabled);//设置是否可滑动
		}
	}

	private void loadAvatar(CircleImageView avatar, String imageUrl) {
		// The url goes into the tag even when it is empty; in that case the view keeps its current
		// image, which resetHolder set to the default portrait.
		avatar.setTag(imageUrl);
		if (!StringUtils.isEmpty(imageUrl)) {
			ErrorUtils.loadImage(context, avatar, imageUrl, R.drawable.icon_user_head_portrait);
		}
	}

	protected void openProfile(String uid) {
		Intent intent = new Intent(context, LoginInfoActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	/**
	 * Linear scan returning the first flower whose uid matches; null when the list is missing or
	 * nothing matches.
	 */
	private UserFlower findFlower(String uid) {
		if (userFlowers != null) {
			for (int i = 0; i < userFlowers.size(); i++) {
				if (uid.equals(userFlowers.get(i).getUid())) {
					return userFlowers.get(i);
				}
			}
		} else {
			return null;
		}
		return null;
	}

	private UserInfo toUserInfo(GroupMember user) {
		if (user == null) {
			return null;
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.setId(user.getUid());
			userInfo.setRealName(user.getName());
			return userInfo;
		}
	}

	/**
	 * Holds the inflated row's subviews so getView finds them only once per view.
	 */
	protected static class ViewHolder {
		public LinearLayout itemContainer;
		public RelativeLayout categoryLayout;
		public TextView categoryText;

		public RelativeLayout memberLayout;
		public CircleImageView avatar;
		public TextView nameText;
		public TextView tagText;
		public TextView unitText;
		public TextView addFriendText;

		public LinearLayout operationPanel;
		public TextView rightButton;
		public TextView rightButton2;
		public ViewMoocPetal statisDataView;
		public StatisUserDataView userFlowerView;
	}

	/**
	 * Does nothing unless courseInfo and flowerHelper were both given; the binder gets the
	 * member's puid and the teacher flag from courseInfo.
	 */
	public void bindPetal(ViewHolder hold, ContactPersonInfo contact) {
		if (courseInfo != null && flowerHelper != null) {
			flowerHelper.bind(hold.statisDataView, contact.getPuid(), courseInfo.isTeacher());
		}
	}

	/**
	 * Hidden first so a recycled row never shows the previous member's flower; shown only when
	 * findFlower has an entry for this uid.
	 */
	public void bindFlower(ViewHolder hold, ContactPersonInfo contact) {
		hold.userFlowerView.setVisibility(View.GONE);
		UserFlower f = findFlower(contact.getUid());
		if (f != null) {
			hold.userFlowerView.setVisibility(View.VISIBLE);
			UserInfo user = contact.toUserInfo();
			hold.userFlowerView.showFlower(f.getCount(), user);
		}
	}

	/**
	 * Both row click listeners read this field at click time, so a listener set after binding
	 * still takes effect; with none set, clicks do nothing.
	 */
	public void setListener(MemberActionListener l) {
		this.listener = l;
	}

	/**
	 * Called by list-mode buttons: onMemberAction from the swipe panel's button, and onMemberAlt
	 * or onMemberClick from the add-friend button, depending on friend status.
	 */
	public interface MemberActionListener {
		void onMemberAction(ContactPersonInfo member);

		void onMemberAlt(ContactPersonInfo member);

		void onMemberClick(ContactPersonInfo member);
	}

}
