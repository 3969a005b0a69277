/*
 * Vertical layout that shows a topic's resource folders as rows inside one inflated header.
 * bindFolders rebuilds all rows from a list of Resource. It sets each folder's name, and it shows
 * the update and delete buttons and turns on sliding only when GroupAuth grants those rights. With
 * no folders the header collapses to zero height. Each row's open, delete and update taps go
 * through forRow, which records the row in currentItem. The matching Folder*ClickListener then
 * passes the Resource and that row to the listener set by setOnTopicResFolderListener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子界面，文件夹列表
 */

public class TopicFolderListView extends LinearLayout{
	private Context context;
	private static  ArrayList<TopicFolderListItem> folderItems=new ArrayList<>();
	/**
	 * Holds the row most recently inflated by bindFolders, or the row last tapped. The folder click
	 * listeners read it at click time.
	 */
	TopicFolderListItem currentItem;
	/**
	 * Receives the row actions; each call gets the folder's Resource and the row view it came
	 * from.
	 */
	public interface TopicResFolderListener {
		void onOpen(Resource p, TopicFolderListItem item);

		void onDelete(Resource p, TopicFolderListItem item);

		void onUpdate(Resource p, TopicFolderListItem item);

	}

	/** The same actions for a row that shows a topic folder. */
	public interface TopicFolderListener {
		void onFolderClick(TopicFolder folder, TopicFolderListItem item);

		void onFolderDelete(TopicFolder folder, TopicFolderListItem item);

		void onFolderUpdate(TopicFolder folder, TopicFolderListItem item);
	}
	private LinearLayout header;
	private LinearLayout itemsContainer;
	private RelativeLayout folderRoot;
	private LayoutInflater inflater;
	private View divider;

	public TopicFolderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopicFolderListView(Context context) {
		super(context);
		init(context);
	}
	/**
	 * Builds the header once and adds it with zero height, so it stays hidden until bindFolders
	 * has folders to show.
	 */
	private void init(Context context){
		this.context=context;
		setOrientation(VERTICAL);
		inflater=LayoutInflater.from(context);
		// With a null parent the XML root's layout params are dropped; the params built below
		// decide its size instead.
		header= (LinearLayout) inflater.inflate(R.layout.header_group_res_folder,null);
		itemsContainer= (LinearLayout) header.findViewById(R.id.ll_items);
		LayoutParams params =new LayoutParams(LayoutParams.MATCH_PARENT,0);
		addView(header,params);

	}

	/**
	 * Each call replaces all rows. If folders is non-empty but authInfo is null, the rows are
	 * cleared and none are added, and the header keeps its previous height.
	 */
	public void bindFolders(List<Resource> folders, GroupAuth authInfo){
		itemsContainer.removeAllViews();
		if (folders != null && !folders.isEmpty()){
			if (authInfo != null) {
				for (int i = 0; i < folders.size(); i++) {
					final Resource p = folders.get(i);

					// currentItem is reassigned on every row, so after the loop it points at the
					// last row until a tap changes it.
					currentItem = (TopicFolderListItem) inflater.inflate(R.layout.item_topiclist_folder,null);

					View line = currentItem.findViewById(R.id.line);
					// The separator is hidden on the first row only, so lines appear only between
					// rows.
					if(i == 0){
						line.setVisibility(View.GONE);
					}else{
						line.setVisibility(View.VISIBLE);
					}


					TextView resName = (TextView) currentItem.findViewById(R.id.tv_name);

					ImageView resIcon = (ImageView) currentItem.findViewById(R.id.ivFolder);


					TextView tvDel = (TextView) currentItem.findViewById(R.id.tv_topicfolder_delete);
					TextView tvUpdata = (TextView) currentItem.findViewById(R.id.tv_topicfolder_updata);
					// Both buttons start hidden and are shown below only for the rights granted.
					tvDel.setVisibility(View.GONE);
					tvUpdata.setVisibility(View.GONE);


					ImageView tip = (ImageView) currentItem.findViewById(R.id.ivRedTag);
					tip.setVisibility(View.GONE);

					resIcon.setImageResource(R.drawable.group_res_collection);

					View view = currentItem.findViewById(R.id.mainview);



					resName.setText(ResourceUtils2.getFolderInfo(p).getFolderName());

					// A value of 1 grants the right. For example, modify 1 and delete 0 shows only
					// update and still allows sliding, while 0 and 0 disables sliding.
					if(authInfo.getModifyDataFolder()==1 || authInfo.getDelDataFolder()==1){
						if (authInfo.getModifyDataFolder()==1){
							tvUpdata.setVisibility(View.VISIBLE);
						}
						if(authInfo.getDelDataFolder()==1){
							tvDel.setVisibility(View.VISIBLE);
						}
						currentItem.setCanSlide(true);
					}else {
						currentItem.setCanSlide(false);
					}
					// Each listener is wrapped with this iteration's row, because currentItem will
					// have moved on to later rows by the time of the click.
					view.setOnClickListener(forRow(currentItem, new FolderOpenClickListener(this, p)));
					tvDel.setOnClickListener(forRow(currentItem, new FolderDeleteClickListener(this, p)));
					tvUpdata.setOnClickListener(forRow(currentItem, new FolderUpdateClickListener(this, p)));
					itemsContainer.addView(currentItem);
				}
				// The header grows to wrap its rows only on the path where rows were added.
				LayoutParams lp = (LayoutParams) header.getLayoutParams();
				lp.height=LayoutParams.WRAP_CONTENT;
				header.setLayoutParams(lp);
			}
		}else {
			LayoutParams lp = (LayoutParams) header.getLayoutParams();
			lp.height=0;
			header.setLayoutParams(lp);
		}


	}

	/**
	 * Can be set before or after bindFolders, because rows read listener only when clicked.
	 */
	public void setOnTopicResFolderListener(TopicResFolderListener l) {
		listener = l;
	}

	/**
	 * Sets currentItem to the given row and then runs the wrapped listener, so that listener sees
	 * the tapped row and not the last inflated one.
	 */
	private View.OnClickListener forRow(final TopicFolderListItem row, final View.OnClickListener l) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentItem = row;
				l.onClick(v);
			}
		};
	}
	/**
	 * Package-private so the Folder*ClickListener classes can read it.
	 */
	TopicResFolderListener listener;




}
