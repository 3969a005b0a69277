package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.util.TimeFormatter;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ConversationAvatar;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.support.TextHighlightUtils;
import com.fanzhou.util.DensityUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * List adapter for conversation rows. Rows are recycled, so bind() must reset every view it may
 * have changed for a previous item.
 */
public class ConversationAdapter extends BaseAdapter {
	private List<ConversationInfo> conversations;
	private boolean folderMode = false;
	
	public void setFolderMode(boolean folderMode) {
		this.folderMode = folderMode;
	}

	/** Search results show no swipe actions (pin, move, delete). */
	private boolean searchMode = false;

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	protected ConversationActionListener listener;
	protected Context context;
	protected ContactManager contactManager;
	public ConversationAdapter() {}
	public ConversationAdapter(Context context, List<ConversationInfo> infos) {
		conversations = infos;
		this.context = context;
		contactManager = new ContactManager(context);
	}
	
	public void setListener(ConversationActionListener listener) {
		this.listener = listener;
	}
	

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.conversation_list_item, null);
			viewHolder = new ConversationViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ConversationViewHolder) convertView.getTag();
		}
		// The view holder is cached in the row tag and rebound on every call; no state survives
		// from the previous item except what bind() overwrites.
		viewHolder.bind((ConversationInfo) getItem(position));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public class ConversationViewHolder {
		
		// 供行内监听器访问外部适配器
		final ConversationAdapter adapter = ConversationAdapter.this;
		
		public View itemContainer;
		public CheckBox selectBox;
		
		public View 	imageContainer;
		public ConversationAvatar avatar;
		public ImageView secondaryIcon;
		public TextView nameText;
		public TextView timeText;
		public TextView contentText;
		
		public TextView topText;
		public TextView editText;
		public TextView deleteText;
		
		public ViewGroup unreadContainer;
		public TextView unreadCountText;
		private TextView topTagText;
		private TextView fromText;
		private TextView tipText;
		private ImageView courseTagIcon;
		private TextView unreadTagText;
		public View checkArea;
		public TextView addFriendText;
		
		private final View frontView;
		
		private final View spinnerView;
    

		public ConversationViewHolder(View view) {
			itemContainer = CoreViewUtils.findView(view, R.id.itemContainer);
			selectBox = CoreViewUtils.findView(view, R.id.cb_selected);
			imageContainer = CoreViewUtils.findView(view, R.id.fl_imageView);
			avatar = CoreViewUtils.findView(view, R.id.iv_icon);
			secondaryIcon = CoreViewUtils.findView(view, R.id.iv_icon2);
			nameText = CoreViewUtils.findView(view, R.id.tvName);
			timeText = CoreViewUtils.findView(view, R.id.tvTime);
			contentText = CoreViewUtils.findView(view, R.id.tvContent);
			topText = CoreViewUtils.findView(view, R.id.tvTop);
			editText = CoreViewUtils.findView(view, R.id.tvEdit);
			deleteText = CoreViewUtils.findView(view, R.id.tvDelete);
			unreadContainer = CoreViewUtils.findView(view, R.id.vg_unread_count);
			unreadCountText = CoreViewUtils.findView(view, R.id.tv_unread_count);
			topTagText = CoreViewUtils.findView(view, R.id.tvTopTag);
			fromText = CoreViewUtils.findView(view, R.id.tvFrom);
			tipText = CoreViewUtils.findView(view, R.id.tvTip);
			courseTagIcon = CoreViewUtils.findView(view, R.id.iv_course_tag);
			unreadTagText = CoreViewUtils.findView(view, R.id.tv_unread_tag);
			checkArea = CoreViewUtils.findView(view, R.id.vCheckArea);
			addFriendText = CoreViewUtils.findView(view, R.id.tv_add_friend);
			frontView = CoreViewUtils.findView(view, R.id.viewFront);
			spinnerView = CoreViewUtils.findView(view, R.id.spinner);
		}
		
		public void bind(ConversationInfo info) {
			bindTime(info);
			bindAvatar(info);
			if(TextUtils.isEmpty(info.getTag())){
				tipText.setVisibility(View.GONE);
			} else{
				tipText.setVisibility(View.VISIBLE);
				tipText.setText(info.getTag());
			}
			bindTitleAndContent(info);
			// The avatar click is wired only for type 1 while a listener exists.
			// AvatarClickListener relies on this and does not check for null.
			if (info.getType() == ConversationInfo.TYPE_PERSON && listener != null) {
				imageContainer.setOnClickListener(new AvatarClickListener(this, info));
			} else {
				imageContainer.setClickable(false);
			}
			
			
			int type = info.getType();
			int unReadCount = info.getUnReadCount();
			// Both badges are reset to GONE first, because a recycled row may still show the
			// previous item's badge.
			unreadContainer.setVisibility(View.GONE);
			unreadTagText.setVisibility(View.GONE);
			if(unReadCount > 0){
				// Type 21 always shows a count, capped at "99+", whatever the no-disturb flag
				// says.
				if (type == 21) {
					unreadContainer.setVisibility(View.VISIBLE);
					if(unReadCount > 99) {
						unreadCountText.setText(new SpannableStringBuilder("99+"));
				    }else{
				    	unreadCountText.setText(new SpannableStringBuilder(""+unReadCount));
				    }
				} else if (type == 14 || type == 22) {
					unreadTagText.setVisibility(View.VISIBLE);
				} else if(!info.isNoDisturbing()){
					unreadContainer.setVisibility(View.VISIBLE);
					// Types 1, 2 and 11 show the full number, so 150 stays "150"; other types show
					// "99+".
					if(unReadCount > 99
							&& type != 1 && type != 2 && type != 11) {
						unreadCountText.setText(new SpannableStringBuilder("99+"));
				    }else{
				    	unreadCountText.setText(new SpannableStringBuilder(""+unReadCount));
				    }
				} 
			}
			bindAddFriend(info);
			bindActions(info);
			bindFrom(info);
			bindClickListeners(info);
			// Theme colors are applied on every bind so that recycled rows follow the current
			// night/day setting.
			applyThemeColors();
		}
		
		public void applyThemeColors() {
			nameText.setTextColor(SkinManager.getNightColor(context, R.color.conversationItemTextColor));
			frontView.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.selector_list_item));
			timeText.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));
			contentText.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));
			spinnerView.setBackgroundResource(SkinManager.getNightResId(context, R.color.DividerColor));
			
			tipText.setBackgroundResource(SkinManager.getNightResId(context ,R.color.mineSeparatorColor));
			tipText.setTextColor(SkinManager.getNightColor(context, R.color.mineSeparatorTextColor));
		}
		
		private void bindAvatar(ConversationInfo info) {

			// Type 21 uses the plain ImageView with a resource; other types use the
			// ConversationAvatar.
			if (info.getType() == ConversationInfo.TYPE_FOLDER) {
				avatar.setVisibility(View.GONE);
				secondaryIcon.setVisibility(View.VISIBLE);
				secondaryIcon.setImageResource(info.getImageResourse());
			} else {
				avatar.setStyle(2);
				avatar.setVisibility(View.VISIBLE);
				secondaryIcon.setVisibility(View.GONE);
				// Source precedence: positive resource id, then listPic, then the pic URL. A
				// negative resource id with no picture hides the avatar, and zero shows the
				// default group avatar.
				if (info.getImageResourse() > 0) {
					avatar.setImageResource(info.getImageResourse());
				} else if (info.getListPic() != null) {
					avatar.setImage(info.getListPic());
				} else if (!TextUtils.isEmpty(info.getPic())) {
					String pic = info.getPic();
					// The URL is rewritten to a 100_100 size variant. The result contains no
					// "origin", so the next bind leaves it alone.
					if(pic.contains("origin")){
						pic =  pic.replace("origin", "100_100cQ50");
					}else if(pic.contains("star3")){
						// Example: "star3/200_300cQ50/a.jpg" becomes "star3/100_100c/a.jpg".
						// Rebinding matches "100_100c" again and yields the same string.
						Pattern p = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
						Matcher m = p.matcher(pic);
						pic = m.replaceFirst("100_100c");
					}
					// The rewritten URL is stored back on the info, so the rewrite happens once
					// per item rather than on every bind.
					info.setPic(pic);
					avatar.setImage(info.getPic());
				} else {
					if (info.getImageResourse() < 0) {
						avatar.setVisibility(View.GONE);
					} else {
						avatar.setImageResource(R.drawable.ic_default_group_avatar);
					}
				}
			}
		}

		/**
		 * Decides which swipe actions (pin, edit or move, delete) the row offers, and sets the pin
		 * tag.
		 */
		private void bindActions(ConversationInfo info) {

			boolean deleteShown = false;
			boolean editShown = false;
			boolean topShown = false;

			int type = info.getType();

			// Types 17 and 13 get no edit or delete. Type 21 gets them only when its id is not
			// SYSTEM_MSG_FOLDER.
			if (type != 17 && type != 13 && type != 21
					|| type == 21 && !"SYSTEM_MSG_FOLDER".equals(info.getId())) {
				// Folder rows get Edit and Delete. Other rows get Move instead of Edit.
				if (type == 21) {
					editText.setText(R.string.common_Edit);
					editText.setBackgroundResource(R.color.color_commen_edit);
					editShown = true;
					deleteShown = true;
				} else {
					Parcelable tagObj = info.getTagObj();
					// True unless tagObj is a ConversationFolder whose id is SYSTEM_MSG_FOLDER.
					boolean tagFolder = tagObj == null || !(tagObj instanceof ConversationFolder)
							|| !"SYSTEM_MSG_FOLDER".equals(((ConversationFolder) tagObj).getId());
					// Delete is offered only for types 1, 2 and 11 outside the SYSTEM_MSG_FOLDER
					// folder.
					deleteShown = (type == 1
							|| type == 2
							|| type == 11) && tagFolder;
					editShown = true;

					editText.setText(R.string.move_resource);
					editText.setBackgroundResource(R.color.color_commen_move);
				}
			}
			
			
			if(folderMode){
				topTagText.setVisibility(View.GONE);
				if((info.getType() == ConversationInfo.TYPE_PERSON 
						|| info.getType() == 8
						||info.getType() == 13
						||info.getType() == 16) && !contactManager.isFriend(info.getId())){
					topTagText.setVisibility(View.VISIBLE);
					topTagText.setText(context.getString(R.string.pcenter_message_addfirend_addFriend));
					topTagText.setOnClickListener(new AddFriendClickListener(this, info));
				}
			}
			
			//置顶
			if (info.getTop() < 0) {
				// A negative top value means not pinned; zero or more means pinned.
				topTagText.setVisibility(View.GONE);

			} else {
				topTagText.setText(context.getString(R.string.pcenter_replyme_Top));
				topTagText.setVisibility(View.VISIBLE);
			}
			
			// Top values of -2 or less offer no pin button at all. -1 offers Pin, and 0 or more
			// offers Unpin.
			if (info.getTop() > -2) {
				topText.setText(info.getTop() >= 0 ? context.getString(R.string.pcenter_replyme_Unpin)
						: context.getString(R.string.pcenter_replyme_Top));
				topShown = true;
			}
			// Action count is 2 for Unpin (wider button), 1 for Pin, and 0 for none.
			if (searchMode) {
				topShown = false;
				editShown = false;
				deleteShown = false;
			}
			updateSwipeMargins(topShown ? (info.getTop() >= 0 ? 2 : 1) : 0, editShown, deleteShown);
		}

		private void bindTitleAndContent(ConversationInfo info) {
			courseTagIcon.setVisibility(View.GONE);
			if(19 == info.getType()){
				String title = info.getTitle();	
				TextHighlightUtils.setText(nameText, title);
			} else {
				TextHighlightUtils.setText(nameText, info.getTitle());
			}
			
			// Null or empty content hides the line entirely.
			if (info.getContent() != null && info.getContent().length() > 0) {
				// The at-me prefix takes precedence over the unread-count prefix. The trailing
				// space separates the prefix from the message text.
				if (info.isAtMe()) {
					String tip = context.getResources().getString(R.string.at_me_tag) + " ";
					SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
					ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, tip.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(TextHighlightUtils.buildText(contentText, info.getContent().toString()));
					contentText.setText(ssb);
				} else if (info.isNoDisturbing() && info.getUnReadCount() > 0) {
					String tip = context.getResources().getString(R.string.n_not_read, info.getUnReadCount()) + " ";
					SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
					int color = 0xff999999;
					ssb.setSpan(new ForegroundColorSpan(color), 0, tip.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(TextHighlightUtils.buildText(contentText, info.getContent().toString()));
					contentText.setText(ssb);
				} else {
					TextHighlightUtils.setText(contentText, info.getContent().toString());
				}
				contentText.setVisibility(View.VISIBLE);
			} else {
				contentText.setVisibility(View.GONE);
			}
		}

		/**
		 * Listeners are recreated on each bind so that they capture the current item rather than a
		 * recycled row's previous one.
		 */
		private void bindClickListeners(ConversationInfo info) {
			topText.setOnClickListener(new TopClickListener(this, info));
			editText.setOnClickListener(new EditClickListener(this, info));
			deleteText.setOnClickListener(new DeleteClickListener(this, info));
			
			unreadCountText.setOnDragListener(null);
			unreadContainer.setOnTouchListener(new UnreadCountDragListener(this, info));
			unreadContainer.setOnDragListener(null);
			unreadContainer.setOnTouchListener(new UnreadTagDragListener(this, info));
			
			// Friendship is read at bind time. AddFriendToggleListener keeps that snapshot until
			// the next bind.
			boolean isFriend = contactManager.isFriend(info.getId());
			addFriendText.setOnClickListener(new AddFriendToggleListener(this, info, isFriend));
		}

		final void setDragListener(View view, ConversationInfo info) {
			view.setOnDragListener(new ItemDragListener(this, info));
		}

		/**
		 * An empty formatted time hides the time view.
		 */
		private void bindTime(ConversationInfo info) {
			String timeText = TimeFormatter.format(info.getLastMsgTime(), context);
			if (TextUtils.isEmpty(timeText)) {
				this.timeText.setVisibility(View.GONE);
			} else {
				this.timeText.setText(timeText);
				this.timeText.setVisibility(View.VISIBLE);
			}
		}
		//显示消息来源哪个文件夹
		private void bindFrom(ConversationInfo info) {
			if(folderMode){
				fromText.setVisibility(View.VISIBLE);
				int type = info.getType();
				fromText.setTextColor(0xffb3b3b3);
				fromText.setClickable(false);
				if(type == 2 || type == 1){
					Parcelable tagObj = info.getTagObj();
					if(tagObj!=null&&tagObj instanceof ConversationFolder){
						ConversationFolder folder = (ConversationFolder) tagObj;
						fromText.setText(folder.getName());
						fromText.setTextColor(0xff0099ff);
						fromText.setOnClickListener(new FolderClickListener(this, folder));
					} else{
						fromText.setText("消息");
					}
				} else if(type == 8){
					fromText.setText("通讯录");
				} else if(type == 16 ){
					fromText.setText("全网");
				} else if(type == 21){
					fromText.setText("文件夹");
				}else {
					fromText.setText("");
				}
			} else {
				// Outside folder mode, fromText only reserves space: it is INVISIBLE while the
				// content line shows. This depends on bindTitleAndContent having run earlier in
				// bind().
				if (info.getType() == 17) {
					fromText.setVisibility(View.GONE);
				} else if (contentText.getVisibility() == View.VISIBLE) {
					fromText.setVisibility(View.INVISIBLE);
				} else {
					fromText.setVisibility(View.GONE);
				}
			}
		}

		private void bindAddFriend(ConversationInfo info) {
			// Only type 17 rows show the add-friend button. Its look and label follow
			// contactManager.isFriend at bind time.
			if (info.getType() == 17){
				boolean isAdded = contactManager.isFriend(info.getId());
				if (isAdded){
					addFriendText.setBackgroundResource(R.drawable.gray_btn_border_5);
					addFriendText.setTextColor(context.getResources().getColor(R.color.account_gray));
				} else {
					addFriendText.setBackgroundResource(R.drawable.blue_btn_border_5);
					addFriendText.setTextColor(context.getResources().getColor(R.color.normal_blue));
				}
				String statusText = isAdded ?
						context.getString(R.string.pcenter_message_addfirend_Added) :
						context.getString(R.string.pcenter_message_addfirend_addFriend);
				addFriendText.setText(statusText);
				addFriendText.setVisibility(View.VISIBLE);
			} else {
				addFriendText.setVisibility(View.GONE);
			}
		}

		/**
		 * Pulls the item container left by the total width of the visible action buttons, so the
		 * buttons start off-screen. Example: Unpin plus edit plus delete gives 70 + 50 + 50 = 170
		 * dp, so the margin is -px(170) - 1.
		 */
		public void updateSwipeMargins(int actionsCount, boolean editShown, boolean deleteShown) {

			final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemContainer.getLayoutParams();

			int rightMargin = 0;
			if (actionsCount == 1) {
				rightMargin = 50;
				// The pin button width must match the margin added for it (50 or 70 dp), or the
				// container will not hide the buttons exactly.
				topText.getLayoutParams().width = DensityUtil.dp2px(context, 50);
				topText.setVisibility(View.VISIBLE);
			} else if (actionsCount == 2) {
				rightMargin = 70;
				topText.getLayoutParams().width = DensityUtil.dp2px(context, 70);
				topText.setVisibility(View.VISIBLE);
			} else {
				topText.setVisibility(View.GONE);
			}

			if (editShown) {
				rightMargin += 50;
				editText.setVisibility(View.VISIBLE);
			} else {
				editText.setVisibility(View.GONE);
			}

			if (deleteShown) {
				rightMargin += 50;
				deleteText.setVisibility(View.VISIBLE);
			} else {
				deleteText.setVisibility(View.GONE);
			}

			// Margins are in dp until this point and are converted to pixels once here.
			params.rightMargin = -DensityUtil.dp2px(itemContainer.getContext(), rightMargin) - 1;
			itemContainer.setLayoutParams(params);
		}
	}

	/**
	 * What a row's buttons ask for. The conversation list names the same actions after what it
	 * does with them (onDeleteConversation, onUserClick ...); each of those is where the matching
	 * call ends up unless a listener takes the call itself.
	 */
	public interface ConversationActionListener {
		default void onAvatarClick(ConversationInfo info) {
			onUserClick(info);
		}

		default void onDelete(ConversationInfo info) {
			onDeleteConversation(info);
		}

		default void onMove(ConversationInfo info) {
			onMoveToFolder(info);
		}

		void onMarkRead(ConversationInfo info);

		/** The row's edit button: 编辑 on a folder row, 移动 on the others; both are onMoveToFolder's. */
		default void onEdit(ConversationInfo info) {
			onMoveToFolder(info);
		}

		/** The pin button: the row is pinned (top 0) or unpinned (top -1), then saved. */
		default void onTopToggle(ConversationInfo info) {
			info.setTop(info.getTop() >= 0 ? -1 : 0);
			onTopChanged(info);
		}

		void onFolderClick(ConversationFolder folder);

		/** The add-friend button: added is whether the user is to become a friend. */
		default void setTop(ConversationInfo info, boolean added) {
			onValidateFriend(info, !added);
		}

		default void onUserClick(ConversationInfo info) {
		}

		default void onDeleteConversation(ConversationInfo info) {
		}

		default void onMoveToFolder(ConversationInfo info) {
		}

		default void onMoreAction(ConversationInfo info) {
		}

		default void onTopChanged(ConversationInfo info) {
		}

		default void onValidateFriend(ConversationInfo info, boolean isFriend) {
		}
	}

	/** The listener of a search result list; the same actions as ConversationActionListener. */
	public interface ConversationCallback extends ConversationActionListener {
	}
}
