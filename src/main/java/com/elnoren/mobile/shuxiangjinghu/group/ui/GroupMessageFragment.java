/*
 * Shows the signed-in user's group requests. On view creation it loads the first page of messages
 * through a LoaderManager loader, appends them to the adapter's list, then fetches flowers for the
 * people in those messages. Approve and reject taps from the adapter send a check request on a
 * second loader, and its result updates that message's check state in place. Each request destroys
 * its loader before initLoader and again once finished. onAttach must run first, since it supplies
 * the activity, loader manager and user.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMessage;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMessageManager;
import com.elnoren.mobile.shuxiangjinghu.group.ResponseResult;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Package-visible so the helper listeners in this package can reach the host activity.
	 */
	Activity activity;
	private UserInfo userInfo;
	private LoaderManager loaderManager;
	private static final int LIST_LOADER_ID = 2;
	private static final int CHECK_LOADER_ID = 2;
	private static final int PAGE_SIZE = 20;
	/**
	 * Pages are numbered from 1, and only the first page is ever requested here.
	 */
	private static final int PAGE_INDEX_START = 1;
	public static final int FIRST_PAGE = PAGE_INDEX_START; 
	private Button backButton;
	private TextView titleView;
	private ListView listView;
	private TopicListFooter footerView;
	private View loadingView;
	private View loadingView2;
	private View reloadView;

	private List<GroupMessage> messages;
	private int fromSource;
	/**
	 * Package-visible so FlowerCallback can append to flowers and refresh this adapter.
	 */
	GroupMessageAdapter adapter;
	private FlowerManager flowerManager;
	List<UserFlower> flowers;
	
	public static GroupMessageFragment newInstance(Bundle args){
		GroupMessageFragment fragment=new GroupMessageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.loaderManager = getLoaderManager();
		this.userInfo = LoginManager.getInstance(this.activity).getUserInfo();
		this.flowerManager = FlowerManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no signed-in user the fragment backs out and returns no view, so initViews and
		// loadMessages never run and the fields they set stay null.
		if (userInfo == null) {
			ToastUtils.showText(activity, "您还没有登陆");
			activity.onBackPressed();
			return null;
		}

		View view = inflater.inflate(R.layout.fragment_group_message, null);
		Bundle b = getArguments();
		if (b != null) {
			fromSource = b.getInt("from");
		}
		initViews(view);
		loadMessages();

		return view;
	}

	private void initViews(View view) {
		backButton = (Button) view.findViewById(R.id.btnLeft);
		backButton.setOnClickListener(new BackClickListener3(this));

		titleView = (TextView) view.findViewById(R.id.tvTitle);
		titleView.setText(getResources().getString(R.string.admin_group_requests));
		titleView.setVisibility(View.VISIBLE);
		
		listView = (ListView) view.findViewById(R.id.lvMessage);
		messages = new ArrayList<GroupMessage>();
		footerView = new TopicListFooter(activity);
		footerView.setPublishHint("没有更多内容了");
		footerView.updateFooter(false, true);
		// addFooterView runs before setAdapter, which older Android versions require.
		listView.addFooterView(footerView);
		flowers = new ArrayList<UserFlower>();
		adapter = new GroupMessageAdapter(activity, messages, flowers);
		adapter.setListener(new MessageActionListener());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		loadingView = view.findViewById(R.id.viewLoading);
		loadingView2 = view.findViewById(R.id.viewLoading2);
		reloadView = view.findViewById(R.id.viewReload);
		reloadView.setOnClickListener(new ReloadClickListener(this));
	}

	final void loadMessages() {
		// initLoader reuses an existing loader with the same id and ignores new args, so the old
		// one is destroyed first to make the new URL take effect.
		loaderManager.destroyLoader(LIST_LOADER_ID);
		reloadView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		String url = ApiUrls.getGroupMessageListUrl(
				userInfo.getId(), FIRST_PAGE, PAGE_SIZE);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LIST_LOADER_ID, args,
				new MessageListLoaderCallbacks());
	}
	
	private void sendCheck(GroupMessage message, int action) {
		// Destroyed first for the same reason as in loadMessages; otherwise the previous request's
		// URL would be reused.
		loaderManager.destroyLoader(CHECK_LOADER_ID);
		loadingView2.setVisibility(View.VISIBLE);
		String url = ApiUrls.getCheckGroupMessageUrl(userInfo.getId(), message.getId(), action);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(CHECK_LOADER_ID, args, new CheckLoaderCallbacks(message, action));
	}
	
	private void loadFlowers(List<GroupMessage> msgs){
		// Reads the user again from LoginManager rather than the field; no request is made when no
		// user is signed in or no person ids were collected.
		UserInfo userInfo = LoginManager.getInstance(activity).getUserInfo();
		if (userInfo != null) {
			String puids = collectPersonIds(msgs);
			if (!StringUtils.isEmpty(puids)) {
				flowerManager.loadUserFlowers(activity, loaderManager, userInfo.getId(), puids, "", new FlowerCallback(this));
			}
		}
	}
	
	// Joins the distinct person ids of message types 0, 2 and 3 with commas.
	private String collectPersonIds(List<GroupMessage> msgs) {
		String puids = "";
		if (msgs != null && !msgs.isEmpty()) {
			int length = msgs.size();
			List<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < length; i++) {
				int type = msgs.get(i).getType();
				// Type 3 messages contribute checkPersonId, types 0 and 2 contribute personId, and
				// every other type is skipped.
				if (type == 0 || type == 2 || type == 3) {
					int personId = 0;
					if (type == 0 || type == 2) {
						personId = msgs.get(i).getPersonId();
					} else if (type == 3) {
						personId = msgs.get(i).getCheckPersonId();
					}
					boolean flag = false;
					// A linear scan keeps ids in first-seen order; for example, ids 5, 7, 5
					// collect as [5, 7].
					for (int j = 0; j < ids.size(); j++) {
						if (personId == ids.get(j)) {
							flag = true;
							break;
						}
					}
					if (flag == false) {
						ids.add(personId);
					}
				}
			}
			for (int i = 0; i < ids.size(); i++) {
				puids += ids.get(i) + ",";
			}
			// Drops the trailing comma: [5, 7] builds "5,7," and returns "5,7", while an empty
			// list returns an empty string.
			if (!StringUtils.isEmpty(puids)) {
				puids = puids.substring(0, puids.length() - 1);
			}
		}
		return puids;
	}

	private class MessageListLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<TDataList<GroupMessage>> {

		@Override
		public Loader<TDataList<GroupMessage>> onCreateLoader(int id,
				Bundle args) {
			switch (id) {
			case LIST_LOADER_ID:
				return new DataListLoader<GroupMessage>(activity, args,
						GroupMessage.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TDataList<GroupMessage>> loader,
				TDataList<GroupMessage> data) {
			onMessagesLoaded(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TDataList<GroupMessage>> loader) {
			
		}

		public void onMessagesLoaded(
				Loader<TDataList<GroupMessage>> loader,
				TDataList<GroupMessage> data) {

			// Hides the spinner and destroys the loader before the result is inspected, so a later
			// loadMessages starts fresh and this result is not delivered again.
			loadingView.setVisibility(View.GONE);
			loaderManager.destroyLoader(LIST_LOADER_ID);

			// Result 1 means success: messages are appended rather than replaced, and the unread
			// count is cleared. On failure the reload view lets ReloadClickListener call
			// loadMessages again.
			if (data.getResult() == 1) {
				messages.addAll(data.getData().getList());
				adapter.notifyDataSetChanged();
				loadFlowers(data.getData().getList());
				GroupMessageManager.getInstance().setUnreadCount(0);
			} else {
				reloadView.setVisibility(View.VISIBLE);
				String errorMsg = data.getErrorMsg();
				errorMsg = StringUtils.isEmpty(errorMsg) ? "数据加载失败" : errorMsg;
				ToastUtils.showText(activity, errorMsg);
			}
		}
	}

	private final class MessageActionListener implements GroupMessageAdapter.MemberActionListener{
		@Override
		public void onReject(GroupMessage message, int id) {
			// The id from the adapter is passed through as the check action; the check callback
			// maps 1 and -1 to the new state.
			sendCheck(message, id);
		}
		
		@Override
		public void onAgree(GroupMessage message, int id) {
			sendCheck(message, id);
		}
	}
	
	private class CheckLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<ResponseResult>>{
		
		/**
		 * Kept per request so the finished load knows which message to update and how.
		 */
		int action;
		GroupMessage message;
		
		CheckLoaderCallbacks(GroupMessage message, int action){
			this.message = message;
			this.action = action;
		}

		@Override
		public Loader<TData<ResponseResult>> onCreateLoader(int id,
				Bundle args) {
			switch (id) {
			case CHECK_LOADER_ID:
				return new DepDataLoader<ResponseResult>(activity, args, ResponseResult.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TData<ResponseResult>> loader,
				TData<ResponseResult> data) {
			onCheckLoaded(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<ResponseResult>> loader) {
			
		}

		public void onCheckLoaded(Loader<TData<ResponseResult>> loader,
				TData<ResponseResult> data){
			loadingView2.setVisibility(View.GONE);
			loaderManager.destroyLoader(CHECK_LOADER_ID);
			// Only actions 1 and -1 change the message's state; any other action still refreshes
			// the list but leaves isCheck as it was.
			if (data.getResult() == 1) {
				if (action == 1) {
					message.setIsCheck(1);
				} else if (action == -1) {
					message.setIsCheck(-1);
				}
				adapter.notifyDataSetChanged();
			} else {
				String errorMsg = data.getErrorMsg();
				errorMsg = StringUtils.isEmpty(errorMsg) ? "加载失败" : errorMsg;
				ToastUtils.showText(activity, errorMsg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GroupMessage msg = (GroupMessage)parent.getItemAtPosition(position);
		// Only type 1 messages whose check state is 1 or 2 open the group chat. A tap on the
		// footer returns a null item, which the null check skips.
		if (msg != null && msg.getType() == 1) {
			if (msg.getIsCheck() == 1 || msg.getIsCheck() == 2) {
				// circleId is appended to an empty string so it is passed as text.
				GroupChatLauncher.launch(getActivity(), msg.getCircleId()+"", null, null);
			}
		}
	}
}
