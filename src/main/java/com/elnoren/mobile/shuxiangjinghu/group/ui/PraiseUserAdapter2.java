/*
 * List adapter that fills item_praise_user rows from a list of users, each with an avatar, a name,
 * an optional school and time, a follow button and optional flower statistics. getView reuses rows
 * through a ViewHolder, resets the views that depend on the user, then binds the PraiseUser at
 * that position. Friend status comes from the ContactManager, and statistics come from the flower
 * list matched by uid. Row and follow-button clicks go through small listener classes that read
 * the adapter's listener field when clicked, so setListener can be called before or after rows are
 * bound.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.storage.CacheUtils;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PraiseUserAdapter2 extends ArrayAdapter<PraiseUser> {

	/**
	 * Caches one row's child views so a recycled row skips the findViewById calls; getView stores
	 * it as the row's tag.
	 */
	public class ViewHolder {
		public CircleImageView avatar;
		public TextView name;
		public TextView unit;
		public TextView addFriend;
		public StatisUserDataView userData;
		public TextView school;
		public TextView time;

		public ViewHolder() {
		}
	}

	private static int itemLayoutId = R.layout.item_praise_user;
	/**
	 * Package-private so FollowClickListener and ItemClickListener2 can read it; while it is null,
	 * clicks do nothing.
	 */
	PraiseListener listener;
	private Context mContext;
	/**
	 * Searched by uid for each bound row; a user with no matching entry gets no statistics view.
	 */
	private List<UserFlower> mFlowers;
	private ImageLoader2 mImageWorker;
	private List<PraiseUser> mUsers;
	private ContactManager manager;

	public interface PraiseListener {
		void onAddFriend(PraiseUser praiseUser);

		void onItemClick(PraiseUser praiseUser);

		void onRemoveFriend(PraiseUser praiseUser);
	}

	/**
	 * The user list goes to ArrayAdapter, so getItem and the row count come from that same list;
	 * mUsers holds the same reference.
	 */
	public PraiseUserAdapter2(Context context, List<PraiseUser> userlist, List<UserFlower> flowerlist, ContactManager contactManager) {
		super(context, itemLayoutId, userlist);
		this.mContext = context;
		this.mUsers = userlist;
		this.mFlowers = flowerlist;
		this.mImageWorker = ImageLoader2.getInstance();
		this.manager = contactManager;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		PraiseUser user;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the row's root layout parameters are not resolved
			// against the ListView.
			convertView = LayoutInflater.from(this.mContext).inflate(itemLayoutId, null);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			holder.unit = (TextView) convertView.findViewById(R.id.tvUnit);
			holder.addFriend = (TextView) convertView.findViewById(R.id.tvAddFriend);
			holder.userData = (StatisUserDataView) convertView.findViewById(R.id.suView);
			holder.school = (TextView) convertView.findViewById(R.id.tvSchool);
			holder.time = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hide the button and stats and drop the old click listener, since a recycled
		// row may still show the previous user's state.
		holder.addFriend.setVisibility(View.GONE);
		holder.addFriend.setOnClickListener(null);
		holder.userData.setVisibility(View.GONE);
		user = getItem(position);
		loadAvatar(holder.avatar, user.getUphoto());
		holder.name.setText(user.getUname());
		// The uid is turned into a string for the lookup, and the result drives the button's text
		// and action, the statistics flag and FollowClickListener.
		boolean isFriend = this.manager.isFriend(user.getUid() + "");
		bindFollowButton(user, isFriend, holder);
		bindSchoolAndTime(user, holder);
		
		// Matches the same string form of the uid against each flower's uid.
		UserFlower flower = findFlowerByUid(user.getUid() + "");
		if (flower != null) {
			UserInfo userInfo = toUserInfo(user);
			userInfo.setPuid(flower.getPuid());
			// The last argument encodes friend status as 1 for a friend and 0 otherwise.
			holder.userData.bindDataAt(flower.getCount(), userInfo, isFriend ? 1 : 0);
			holder.userData.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind, so a recycled row reports the user it now shows.
		convertView.setOnClickListener(new ItemClickListener2(this, user));
		return convertView;
	}

	private void bindSchoolAndTime(PraiseUser user, ViewHolder holder) {
		// Both views are made visible first because a recycled row may have hidden them.
		holder.school.setVisibility(View.VISIBLE);
		holder.time.setVisibility(View.VISIBLE);
		if (StringUtils.isBlank(user.getSchoolName())) {
			holder.school.setVisibility(View.GONE);
		} else {
			holder.school.setText(user.getSchoolName());
		}
		if (user.getInsertTime() != 0) {
			holder.time.setText(formatTime(user.getInsertTime()));
		} else {
			holder.time.setVisibility(View.GONE);
		}
	}

	/**
	 * Years are compared as four-digit strings in the default time zone: a time in the current
	 * year is shown as month-day hour:minute, any other year gets a year prefix as well.
	 */
	private String formatTime(long formatTime) {
		String time;
		String curYear = new SimpleDateFormat("yyyy").format(new Date()).toString();
		String insertYear = new SimpleDateFormat("yyyy").format(new Date(formatTime)).toString();
		if (curYear.equals(insertYear)) {
			time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(formatTime)).toString();
		} else {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(formatTime)).toString();
		}
		return time;
	}

	/**
	 * The tag is set to the raw URL first and replaced by the final URL once a cached copy is
	 * chosen; an empty URL leaves the tag empty and starts no load.
	 */
	private void loadAvatar(CircleImageView avatar, String url) {
		avatar.setTag(url);
		if (!StringUtils.isEmpty(url)) {
			// prefer a locally cached copy of the avatar when one exists
			String path = CacheUtils.getCachePath(url);
			// The cached file is used only when the path is non-empty and the file exists;
			// otherwise the remote URL is loaded.
			if (!(StringUtils.isEmpty(path) || !new File(path).exists())) {
				url = Uri.fromFile(new File(path)).toString();
			}
			avatar.setTag(url);
			ErrorUtils.loadImage(mContext, avatar, url, R.drawable.icon_user_head_portrait);
		}
	}

	/**
	 * Linear scan; the first flower with an equal uid wins, and null means no match.
	 */
	private UserFlower findFlowerByUid(String uid) {
		for (int i = 0; i < this.mFlowers.size(); i++) {
			if (uid.equals(this.mFlowers.get(i).getUid())) {
				return this.mFlowers.get(i);
			}
		}
		return null;
	}

	/**
	 * Builds a minimal UserInfo with only the real name and the string uid; getView then adds the
	 * flower's puid.
	 */
	private UserInfo toUserInfo(PraiseUser user) {
		if (user == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.setRealName(user.getUname());
		userInfo.setId(user.getUid() + "");
		return userInfo;
	}

	/**
	 * The button stays hidden for the logged-in user because getView sets it to GONE before
	 * calling this.
	 */
	private void bindFollowButton(PraiseUser user, boolean isFriend, ViewHolder holder) {
		// no follow button for the logged-in user's own entry
		if (!String.valueOf(user.getUid()).equals(LoginManager.getInstance(mContext).getUid())) {
			int txt;
			int res;
			int color;
			if (isFriend) {
				txt = R.string.remove_friend_attention;
				color = R.color.account_gray;
				res = R.drawable.gray_btn_border_top5_left7;
			} else {
				txt = R.string.add_friend_attention;
				color = R.color.user_change_btn;
				res = R.drawable.blue_btn_border_top5_left7;
			}
			holder.addFriend.setText(txt);
			holder.addFriend.setTextColor(mContext.getResources().getColor(color));
			holder.addFriend.setBackgroundResource(res);
			// The listener captures isFriend at bind time, so a click acts on the state the button
			// showed.
			holder.addFriend.setOnClickListener(new FollowClickListener(this, isFriend, user));
			holder.addFriend.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Can be set at any time, because the click listeners read this field only when a click
	 * happens.
	 */
	public void setListener(PraiseListener listener) {
		this.listener = listener;
	}
}
