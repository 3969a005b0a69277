/*
 * Shows the folders passed in the "folders" argument as a drag-sortable list and saves a new order
 * to the server. FolderDropListener reorders the shared folders list in place and sets changed,
 * and FolderAdapter draws that list. On Done, an unchanged list just finishes. Otherwise the ids
 * are joined in display order into the sort URL and sent through a loader. On success the
 * reordered list is returned with RESULT_OK; on failure the screen stays open for another try.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.ui.BaseListAdapter;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class FolderSortFragment extends BaseFragment2 implements View.OnClickListener {
	private View rootView;
	private TextView titleView;
	private Button leftButton, rightButton;
	private DragSortListView listView;

	ArrayList<GroupFolder> folders;
	FolderAdapter adapter;

	/**
	 * Set only by FolderDropListener on a real move; while false, Done closes without any request.
	 */
	boolean changed;
	private View loadingView;
	/**
	 * Destroyed before each save so initLoader builds a new loader with the current URL instead of
	 * reusing an old one.
	 */
	private final int LOADER_SAVE = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view still held by the fragment is reused, and it is first detached from its old
		// parent, since a view cannot be added to a second parent.
		rootView = getView();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.folder_sort_layout, null);
			initViews(rootView);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews(View v) {
		listView = (DragSortListView) v.findViewById(R.id.listView);
		titleView = (TextView) v.findViewById(R.id.tvTitle);
		leftButton = (Button) v.findViewById(R.id.btnLeft);
		rightButton = (Button) v.findViewById(R.id.btnRight);
		loadingView = v.findViewById(R.id.vsWait);

		titleView.setText("文件夹排序");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("完成");
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// One list instance is shared by the adapter and FolderDropListener, so drops mutate
		// exactly what the adapter shows.
		folders = new ArrayList<GroupFolder>();
		adapter = new FolderAdapter(getActivity(), folders);
		listView.setAdapter(adapter);
		listView.setDropListener(new FolderDropListener(this));
		// Requires fragment arguments; a null or empty list leaves the view empty.
		List<GroupFolder> t = getArguments()
				.getParcelableArrayList("folders");
		if (t != null && !t.isEmpty()) {
			folders.addAll(t);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.leftButton)) {
			// No result is set here, so the caller gets the activity's default canceled result.
			getActivity().finish();
		} else if (v.equals(rightButton)) {
			if (changed) {
				saveFolders();
			} else {
				getActivity().finish();
			}
		}
	}

	private void saveFolders() {
		getLoaderManager().destroyLoader(LOADER_SAVE);
		Bundle bundle = new Bundle();
		bundle.putString("url", ApiUrls.getSortGroupFoldersUrl(getUid(),
				joinFolderIds()));

		getLoaderManager().initLoader(LOADER_SAVE, bundle,
				new FolderSaveLoaderCallbacks());
	}

	private class FolderSaveLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<TData<String>> {
		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			// Runs only when initLoader creates a new loader, which saveFolders ensures by
			// destroying the old one first.
			loadingView.setVisibility(View.VISIBLE);
			return new DepDataLoader<String>(getActivity(), args,
					String.class, false);
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader,
				TData<String> data) {
			onSaveResult(loader, data);
		}

		public void onSaveResult(Loader<TData<String>> loader,
				TData<String> td) {
			// Destroyed once delivered so the result is not handled twice and the next save sends
			// a fresh request.
			getLoaderManager().destroyLoader(LOADER_SAVE);
			loadingView.setVisibility(View.GONE);
			// Result 1 is success; any other value shows the error message, if there is one, and
			// keeps the screen open for another save.
			if (td.getResult() == 1) {
				if (isAdded() && !TextChecker.isEmpty(td.getMsg())) {
					ToastUtils.showToast(getActivity(), td.getMsg());
				}
				Intent data = new Intent();
				// Returns the list in its new order under the same key it arrived with.
				data.putParcelableArrayListExtra("folders", folders);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			} else {
				if (isAdded() && !TextChecker.isEmpty(td.getErrorMsg())) {
					ToastUtils.showToast(getActivity(), td.getErrorMsg());
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {
		}
	}

	/**
	 * Renders each item's name through a recycled view holder; GroupFolder and FolderInfo items
	 * are both handled, and any other type leaves the recycled text as it was.
	 */
	class FolderAdapter extends BaseListAdapter<GroupFolder> {
		public FolderAdapter(Context context, List<GroupFolder> entities) {
			super(context, entities);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder vh;
			if (convertView == null) {
				vh = new FolderViewHolder();
				convertView = inflater.inflate(
						R.layout.move_folder_item_layout, null);
				vh.nameView = (TextView) convertView
						.findViewById(R.id.tvName);
				convertView.setTag(vh);
			} else {
				vh = (FolderViewHolder) convertView.getTag();
			}
			Object obj = getItem(position);
			if (obj instanceof GroupFolder) {
				GroupFolder gf = (GroupFolder) obj;
				vh.nameView.setText(gf.getName());
			} else if (obj instanceof FolderInfo) {
				FolderInfo folder = (FolderInfo) obj;
				vh.nameView.setText(folder.getFolderName());
			}
			return convertView;
		}

		class FolderViewHolder {
			public TextView nameView;
		}
	}

	private String getUid() {
		return LoginManager.getInstance(getActivity()).getUid();
	}

	/**
	 * Joins ids in list order with commas and deletes the trailing comma, e.g. ids 3, 7, 9 give
	 * "3,7,9"; a null or empty list gives an empty string.
	 */
	private String joinFolderIds() {
		if (folders != null && !folders.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (GroupFolder gf : folders) {
				sb.append(gf.getId());
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return "";
	}
}
