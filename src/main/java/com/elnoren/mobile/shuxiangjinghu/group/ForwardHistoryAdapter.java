/*
 * Fills a list of recent forward targets, one row per ForwardHistory. getView reuses rows through
 * a view holder kept in the row tag. For each item it parses the JSON into the entity for the
 * item's target type and caches it on the item, then sets the avatar, title and tag. Types 1 to 4
 * map to Group, NoteBook, ConversationInfo and Resource, and any other type gets a default avatar
 * and empty texts. The code pairs flipper child 0 with image, child 1 with circleImage and child 2
 * with groupAvatar.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.List;

public class ForwardHistoryAdapter extends ArrayAdapter<ForwardHistory> {
	
	/**
	 * Holds the row's child views, found once at inflation, so a recycled row skips the
	 * findViewById calls.
	 */
	static class ForwardHistoryViewHolder {
		ViewFlipper flipper;
		/** 笔记夹、收藏夹图标及默认头像 */
		ImageView image;
		/** 功友头像 */
		CircleImageView circleImage;
		/** 通讯群头像 */
		GroupAvatar groupAvatar;
		/** 标题 */
		TextView historyText;
		/** 标志 */
		TextView tagText;
	}
	
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * One layout id serves both the ArrayAdapter constructor and the inflation in getView.
	 */
	private static int layoutResId = R.layout.item_forward_history;
	
	/**
	 * Rows come from the list passed here and are read back through getItem.
	 */
	public ForwardHistoryAdapter(Context context, List<ForwardHistory> objects) {
		super(context, layoutResId, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForwardHistoryViewHolder viewHolder = null;
		
		if (convertView == null) {
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(layoutResId, null);
			viewHolder = new ForwardHistoryViewHolder();
			viewHolder.flipper = (ViewFlipper) convertView.findViewById(R.id.vf_avatar);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.circleImage = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
			viewHolder.groupAvatar = (GroupAvatar) convertView.findViewById(R.id.ga_avatar);
			viewHolder.historyText = (TextView) convertView.findViewById(R.id.tvHistory);
			viewHolder.tagText = (TextView) convertView.findViewById(R.id.tvTag);
			// The tag keeps the holder with the view, so the else branch can recover it when the
			// row is recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ForwardHistoryViewHolder) convertView.getTag();
		}
		
		ForwardHistory data = getItem(position);
		
		// Must run before the three bind calls, because they read the Group, NoteBook,
		// ConversationInfo or folder that it sets on the item.
		loadTarget(data);
		bindAvatar(viewHolder, data);
		bindTitle(viewHolder, data);
		bindTag(viewHolder, data);
		
		return convertView;
	}
	
	/**
	 * 通过JSON数据设置目标实体
	 * @param data  不为空
	 */
	private void loadTarget(ForwardHistory data) {
		// Parses the item's JSON only while the entity for its type is still null, so a row
		// scrolled back into view reuses the cached object; for example, a type-2 item shown twice
		// parses its NoteBook once. Types outside 1 to 4 set nothing.
		int targetType = data.getTargetType();
		
		if (targetType == 1) {
			if (data.getGroup() == null) {
				Group group = JsonHelper.getInstance().fromJson(data.getJson(), Group.class);
				data.setGroup(group);
			}
			
		} else if (targetType == 2) {
			if (data.getNoteBook() == null) {
				NoteBook note = JsonHelper.getInstance().fromJson(data.getJson(), NoteBook.class);
				data.setNoteBook(note);
			}
			
		} else if (targetType == 3) {
			if (data.getConversationInfo() == null) {
				ConversationInfo convInfo = ConversationInfo.fromJsonStr(data.getJson());
				data.setConversationInfo(convInfo);
			}
			
		} else if (targetType == 4) {
			if (data.getFolder() == null) {
				Resource folder = JsonHelper.getInstance().fromJson(data.getJson(), Resource.class);
				data.setFolder(folder);
			}
			
		}
	}
	
	private void bindAvatar(ForwardHistoryViewHolder viewHolder, ForwardHistory data) {
		// Reset to style 0 on every bind, because the type-3 branch may switch to style 1 and a
		// recycled row would otherwise keep that style.
		viewHolder.groupAvatar.setStyle(0);
		
		int targetType = data.getTargetType();
		
		if (targetType == 1) {
			Group group = data.getGroup();
			
			// A group without logo_img is drawn from its photo list; otherwise the logo's litimg
			// is used.
			if (group.getLogo_img() == null) {
				viewHolder.groupAvatar.setImage(group.getPhotoList());
			} else {
				viewHolder.groupAvatar.setImage(group.getLogo_img().getLitimg());
			}
			viewHolder.flipper.setDisplayedChild(2);
			
		} else if (targetType == 2) {
			// openedState of 1 or more shows the shared folder icon; 0 or any negative value shows
			// the private one.
			if (data.getNoteBook().getOpenedState() >= 1) {
				viewHolder.image.setImageResource(R.drawable.ic_folder_share);
			} else {
				viewHolder.image.setImageResource(R.drawable.ic_note_folder_private);
			}
			viewHolder.flipper.setDisplayedChild(0);
			
		} else if (targetType == 3) {
			ConversationInfo convInfo = data.getConversationInfo();
			
			// If there is neither a list picture nor a pic, the default avatar is shown.
			if (convInfo.getListPic() != null) {
				viewHolder.groupAvatar.setImage(convInfo.getListPic());
				viewHolder.groupAvatar.setStyle(1);
				viewHolder.flipper.setDisplayedChild(2);
				
			} else if (!TextUtils.isEmpty(convInfo.getPic())) {
				// The head portrait drawable is handed to loadImage along with the URL.
				ErrorUtils.loadImage(context, viewHolder.circleImage, convInfo.getPic(), R.drawable.icon_user_head_portrait);
				viewHolder.flipper.setDisplayedChild(1);
				
			} else {
				viewHolder.image.setImageResource(R.drawable.icon_user_head_portrait);
				viewHolder.flipper.setDisplayedChild(0);
			}
			
		} else if (targetType == 4) {
			// The Resource is converted to FolderInfo to read shareType: 2 gives the private icon,
			// and any other value gives the shared icon.
			if (ResourceUtils.toFolderInfo(data.getFolder()).getShareType() == 2) {
				viewHolder.image.setImageResource(R.drawable.ic_note_folder_private);
			} else {
				viewHolder.image.setImageResource(R.drawable.ic_folder_share);
			}
			viewHolder.flipper.setDisplayedChild(0);
			
		} else {
			// Unknown target types fall back to the default head portrait on child 0.
			viewHolder.image.setImageResource(R.drawable.icon_user_head_portrait);
			viewHolder.flipper.setDisplayedChild(0);
		}
		
	}
	
	private void bindTitle(ForwardHistoryViewHolder viewHolder, ForwardHistory data) {
		int targetType = data.getTargetType();
		
		// For other target types the title is cleared, so a recycled row shows no old text.
		if (targetType == 1) {
			viewHolder.historyText.setText(data.getGroup().getName());
			
		} else if (targetType == 2) {
			viewHolder.historyText.setText(data.getNoteBook().getName());
			
		} else if (targetType == 3) {
			String title = data.getConversationInfo().getTitle();
			viewHolder.historyText.setText(title);
			
		} else if (targetType == 4) {
			// The title is the folder name from a fresh FolderInfo conversion of the Resource.
			FolderInfo folderInfo = ResourceUtils.toFolderInfo(data.getFolder());
			viewHolder.historyText.setText(folderInfo.getFolderName());
			
		} else {
			viewHolder.historyText.setText("");
		}
	}
	
	private void bindTag(ForwardHistoryViewHolder viewHolder, ForwardHistory data) {
		
		int targetType = data.getTargetType();
		
		if (targetType == 1) {
			viewHolder.tagText.setText(context.getString(R.string.forward_groups));
			
		} else if (targetType == 2) {
			viewHolder.tagText.setText(context.getString(R.string.forward_note));
			
		} else if (targetType == 3) {
			// This generic label stays for conversation types other than 2 and 11; those two
			// overwrite it below.
			viewHolder.tagText.setText(context.getResources().getString(R.string.message_communication));
			ConversationInfo convInfo = data.getConversationInfo();
			
			// 2: group chat, 11: shared link
			if (convInfo.getType() == 2) {
				viewHolder.tagText.setText(context.getString(R.string.forward_groupchat));
			} else if (convInfo.getType() == 11) {
				viewHolder.tagText.setText(context.getString(R.string.forward_copyurl));
			}
			
		} else if (targetType == 4) {
			viewHolder.tagText.setText(context.getString(R.string.forward_collections));
			
		} else {
			// Cleared so that a recycled row does not keep the tag of its previous item.
			viewHolder.tagText.setText("");
		}
		
	}
	
}
