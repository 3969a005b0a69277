/*
 * Shows a group's content: it takes the group's identifiers from the launch intent, loads group
 * data through a support loader, then shows either a topic list fragment or a group detail
 * fragment depending on the group's hasRecs value. A group returned with REQUEST_CODE_GROUP
 * switches between the two, creating a fragment on first use and otherwise hiding one and showing
 * the other. A failed load shows a toast and a reload view wired to TopicListClickListener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFragment2;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ToastUtils;

public class TopicListActivity extends FragmentHost {

	/**
	 * Created with the activity, so posts run on the main thread after the current callback
	 * returns.
	 */
	private Handler handler = new Handler();
	/**
	 * Completion listener attached to each DataLoader this activity creates in onCreateLoader.
	 */
	private DataLoader.OnCompleteListener loadListener = new GroupDataListener(this);
	private Button backButton;
	private TextView titleView;
	private View loadingView;
	private View reloadView;
	private String pendingUrl;

	TopicListFragment2 topicFragment;
	GroupDetailFragment resourceFragment;
	/**
	 * These tags are used when fragments are added from onActivityResult.
	 */
	private String topicFragmentTag = "TopicListFragment";
	private String resourceFragmentTag = "ResourceTopicListFragment";

	Group group;
	private String groupId;
	private String bbsId;
	private String groupName;

	/**
	 * Request code compared in onActivityResult to recognise a returned group.
	 */
	public static final int REQUEST_CODE_GROUP = 64172;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list2);

		// getExtras returns null when the intent carries no extras, so this activity must be
		// launched with at least one extra.
		Bundle extras = getIntent().getExtras();
		group = extras.getParcelable("group");
		groupId = extras.getString("groupId");
		bbsId = extras.getString("bbsId");
		groupName = extras.getString("name");
		// A parcelled group overrides the separate id, bbs id and name extras, so callers may pass
		// either form.
		if (group != null) {
			groupId = group.getId();
			bbsId = group.getBbsid();
			groupName = group.getName();
		}

		backButton = (Button) findViewById(R.id.btnLeft);
		backButton.setOnClickListener(new BackButtonListener(this));
		titleView = (TextView) findViewById(R.id.tvTitle);
		if (group != null) {
			titleView.setText(group.getName());
		} else {
			titleView.setText(groupName);
		}
		loadingView = findViewById(R.id.loading);
		reloadView = findViewById(R.id.reload);
		reloadView.setVisibility(View.GONE);

		loadTopics();
	}

	final void loadTopics() {
		Bundle args = new Bundle();
		// A logged-in user is required here, since the user id is read from getUser without a null
		// check.
		String apiUrl = ApiUrls.getTopicListUrl(groupId, bbsId, LoginManager.getInstance(this).getUser().getId(), 256);
		args.putString("apiUrl", apiUrl);
		// Destroying first makes initLoader build a new loader with these args; initLoader alone
		// would reuse an existing loader and keep its old args.
		getSupportLoaderManager().destroyLoader(LOADER_ID_TOPICS);
		loadingView.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		// The retry listener is removed while a load runs, so no second load can be started from
		// the reload view.
		reloadView.setOnClickListener(null);
		getSupportLoaderManager().initLoader(LOADER_ID_TOPICS, args, new TopicLoaderCallbacks());
	}

	private void handleGroupResult(Result result) {
		loadingView.setVisibility(View.GONE);
		// Status 1 is treated as success and the data cast to Group; the group is written back
		// into the intent so fragments created from its extras receive it.
		if (result.getStatus() == 1) {
			group = (Group) result.getData();
			getIntent().putExtra("group", group);
			Bundle extras = getIntent().getExtras();

			// hasRecs 0 selects the topic list fragment, any other value the detail fragment, so
			// only one of the two fields is set here.
			if (group.getHasRecs() == 0) {
				topicFragment = TopicListFragment2.newInstance(extras);
			} else {
				resourceFragment = GroupDetailFragment.newInstance(extras);
			}
			// The add is posted rather than done inline, so FragmentAddTask runs only after this
			// loader callback has returned.
			handler.post(new FragmentAddTask(this));
		} else {
			ToastUtils.showMessage(this, result.getMessage());
			reloadView.setVisibility(View.VISIBLE);
			reloadView.setOnClickListener(new TopicListClickListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for REQUEST_CODE_GROUP carrying a group changes anything, and the
		// current group's hasRecs is updated to the returned value first.
		if (requestCode == REQUEST_CODE_GROUP && resultCode == RESULT_OK && data != null) {
			Group returnedGroup = data.getParcelableExtra("group");
			if (returnedGroup != null) {
				group.setHasRecs(returnedGroup.getHasRecs());

				if (returnedGroup.getHasRecs() == 0) {
					// A fragment not created yet is built from the intent extras and added under
					// its tag; an existing one is shown again with the other hidden.
					if (topicFragment == null) {
						Bundle extras = getIntent().getExtras();
						topicFragment = TopicListFragment2.newInstance(extras);
						getSupportFragmentManager().beginTransaction().add(R.id.fragment, topicFragment, topicFragmentTag).commit();
					} else {
						if (resourceFragment != null) {
							getSupportFragmentManager().beginTransaction().hide(resourceFragment).commit();
						}
						getSupportFragmentManager().beginTransaction().show(topicFragment).commit();
					}

				} else {
					if (resourceFragment == null) {
						Bundle extras = getIntent().getExtras();
						resourceFragment = GroupDetailFragment.newInstance(extras);
						getSupportFragmentManager().beginTransaction().add(R.id.fragment, resourceFragment, resourceFragmentTag).commit();
					} else {
						if (topicFragment != null) {
							getSupportFragmentManager().beginTransaction().hide(topicFragment).commit();
						}
						getSupportFragmentManager().beginTransaction().show(resourceFragment).commit();
						// Only the detail fragment is asked to reload when shown again; the topic
						// list fragment reappears as it was.
						resourceFragment.loadTopics();
					}
				}
			}
		}
	}

	/**
	 * LoaderManager delivers these callbacks on the main thread, so the result handling below may
	 * touch views directly.
	 */
	private final class TopicLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onResultLoaded(loader, (Result) data);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			Loader<Result> loader = null;
			switch (id) {
			case LOADER_ID_TOPICS:
				// The loader receives the args bundle holding apiUrl, plus the shared completion
				// listener.
				loader = new DataLoader(TopicListActivity.this, args);
				((DataLoader) loader).setOnCompleteListener(loadListener);
				break;
			default:
				break;
			}
			return loader;
		}

		/**
		 * The finished loader is destroyed before the result is handled, so a later loadTopics
		 * starts a fresh load instead of receiving this result again.
		 */
		public void onResultLoaded(Loader<Result> loader, Result result) {
			int id = loader.getId();
			getSupportLoaderManager().destroyLoader(id);
			switch (id) {
			case LOADER_ID_TOPICS:
				handleGroupResult(result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shared by loadTopics, onCreateLoader and onResultLoaded, which must all use the same id for
	 * the load to reach handleGroupResult.
	 */
	static final int LOADER_ID_TOPICS = 39152;
}
