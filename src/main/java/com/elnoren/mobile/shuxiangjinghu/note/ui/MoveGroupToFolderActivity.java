/*
 * Lets the user pick a group folder: it lists the folders passed in the "folder" extra under a
 * fixed root header and offers a button that creates a new folder. loadFolderContent restarts
 * loader 0 with a folder URL built from the user id, the group id and the folder id, using 0 for
 * the root. When the loader reports result 1, the activity returns RESULT_OK with the group and
 * closes; any other result shows the server's error message. A folder returned by
 * CreateFolderActivity is added to the list in place.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.TopicUploadTask;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.CreateFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;

public class MoveGroupToFolderActivity extends com.android.common.BaseActivity implements View.OnClickListener {
	private static final int DEFAULT_CODE = 0;
	/**
	 * Equals DEFAULT_CODE, so the create-folder request uses code 0.
	 */
	private static final int REQUEST_CODE_CREATE_FOLDER = DEFAULT_CODE;
	private TextView titleView;
	private Button leftButton, rightButton;
	private ListView listView;
	/**
	 * Comes straight from the "folder" extra and is also changed in place when a new folder is
	 * created.
	 */
	ArrayList<GroupFolder> folders;
	private FolderAdapter folderAdapter;
	private LoaderManager loaderManager;
	private UserInfo currentUser, loggedUser;
	private Group group;
	private Topic topic;
	private TopicUploadTask groupHelper;
	private int selectedPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movetopic2folder);

		bindViews();
		setupViews();
		bindListeners();
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		leftButton = (Button) findViewById(R.id.btnLeft);
		rightButton = (Button) findViewById(R.id.btnRight);
		listView = (ListView) findViewById(R.id.listview);
	}

	private void setupViews() {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("移动到");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.note_create_folder);
		rightButton.setOnClickListener(this);
		currentUser = LoginManager.getInstance(this).getCurrentUser();
		// The folder list and group come only from extras; without extras they stay unset.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			folders  = extras.getParcelableArrayList("folder");
			group = extras.getParcelable("group");
		}

		// The root entry is a header view with its own click listener, so it sits outside the
		// adapter's data.
		View header = getLayoutInflater().inflate(R.layout.item_topicfolder_root, null);
		((TextView) header.findViewById(R.id.root)).setText("根目录");
		header.setOnClickListener(new ClearFolderClickListener(this));
		listView.addHeaderView(header);

		// The adapter reads the folders field directly, so changes to that list show after
		// notifyDataSetChanged.
		folderAdapter = new FolderAdapter();
		listView.setAdapter(folderAdapter);
		loaderManager = getSupportLoaderManager();
		loggedUser = LoginManager.getInstance(this).getCurrentUser();
	}

	private void bindListeners() {
		leftButton.setOnClickListener(this);
		// Because of the header view, ListView positions passed to this listener are one higher
		// than indexes into folders.
		listView.setOnItemClickListener(new GroupFolderItemClickListener(this));
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnLeft) {
			finish();
		} else if (id == R.id.btnRight) {
			openCreateFolder(true);
		}
	}

	/**
	 * The extra always carries true, whatever argument is given.
	 */
	private void openCreateFolder(boolean isFromGroup) {
		Intent intent = new Intent(this, CreateFolderActivity.class);
		intent.putExtra("isFromGroup", true);
		startActivityForResult(intent, REQUEST_CODE_CREATE_FOLDER);
	}

	/**
	 * A null folder means the root, and the URL then uses folder id 0.
	 */
	void loadFolderContent(GroupFolder model) {
		// initLoader keeps an existing loader with the same id and ignores new args, so the old
		// loader is destroyed first to make the new URL take effect.
		loaderManager.destroyLoader(0);
		Bundle bundle = new Bundle();
		bundle.putString("url", model==null? ApiUrls.buildFolderUrl(currentUser.getId(), group.getId()+"", 0) : ApiUrls.buildFolderUrl(currentUser.getId(), group.getId()+"", model.getId()));
		loaderManager.initLoader(0, bundle, new FolderLoaderCallbacks());
	}

	/**
	 * Item ids are just list positions, and each row shows only the folder name.
	 */
	class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled rows are reused; only the name text is set again for the new position.
			if (convertView == null) {
				view = View.inflate(MoveGroupToFolderActivity.this, R.layout.item_topicfolder_move, null);
			}
			((TextView) view.findViewById(R.id.tv_name)).setText(folders.get(position).getName());
			return view;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; any returned intent with a "groupFolder" extra adds that
		// folder to the end of the list.
		if(requestCode==REQUEST_CODE_CREATE_FOLDER && data != null){
			GroupFolder model= data.getParcelableExtra("groupFolder");
			folders.add(model);
			folderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The loaded string is not read; only the result flag and error message matter.
	 */
	class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			// Each new loader gets the args bundle that holds the "url" set in loadFolderContent.
			return new DepDataLoader<String>(MoveGroupToFolderActivity.this, args, String.class, false);
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
			 handleResult(loader, data);
		}

		public void onLoaderReset(Loader<TData<String>> loader) {
		}

		public void handleResult(Loader<TData<String>> loader, TData<String> data) {

			// Result 1 is treated as success; the group goes back to the caller in the result
			// intent.
			if (data.getResult() == 1) {
	    		//移动成功后关闭页面
	    		Intent intent = new Intent();
	    		Bundle bundle = new Bundle();
	    		bundle.putParcelable("group", group);
	    		intent.putExtras(bundle);
	    		setResult(RESULT_OK, intent);
	    		finish();
			} else {
				ToastUtils.showText(MoveGroupToFolderActivity.this, data.getErrorMsg());
			}

		}
	}

}
