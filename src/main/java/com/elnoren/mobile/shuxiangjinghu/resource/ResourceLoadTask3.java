/*
 * Loads a resource list from the local stores on a background thread and reports it through one
 * shared callback. Callers may choose a listener with setCallback or setListener, since both write
 * the same field and the last call wins. They may also call setSplitBatches before executing.
 * doInBackground calls loadResourceList with the execute arguments. When splitting is on, it
 * publishes the folders and then the pinned items as progress and keeps the rest as the result.
 * onPostExecute then hands that result to the listener through finishLoading, which clears the
 * listener afterwards.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceCloudStore;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本地加载资源列表
 */
public class ResourceLoadTask3 extends MyAsyncTask {
	private Context context;
	/**
	 * Set by either setCallback or setListener; set to null after the result is delivered, so the
	 * callback gets at most one result.
	 */
	private TaskCallback listener;

	public ResourceLoadTask3(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		// The execute arguments are passed on as the cfids, so their rules (empty, first value,
		// extra values) are those of loadResourceList.
		List<Resource> resources = loadResourceList((Long[])objects);
		// With splitting off, or when the load gave null, the whole list is the result and no
		// progress is published.
		if (!splitBatches || resources == null) {
			return resources;
		}
		// The home's batches: folders, then pinned items, as progress; the rest is the result.
		List<Resource> folders = new ArrayList<Resource>(), pinned = new ArrayList<Resource>(), rest = new ArrayList<Resource>();
		// The folder test comes first, so a pinned folder goes into folders; an item goes into
		// pinned only when its topsign is 1, and everything else, such as topsign 0 or 2, goes
		// into rest.
		for (Resource r : resources) {
			(ResourceDao2.CATA_FOLDER.equals(r.getCataid()) ? folders : r.getTopsign() == 1 ? pinned : rest).add(r);
		}
		// Each call publishes a single list, and notifyProgress forwards only value[0], so the
		// listener gets folders and then pinned as two separate updates, even when a batch is
		// empty.
		publishProgress(new List[]{folders});
		publishProgress(new List[]{pinned});
		return rest;
	}

	/**
	 * Defaults to false, which gives one result and no progress.
	 */
	private boolean splitBatches;

	/** Publishes the folders and the pinned items as progress batches and returns the rest. */
	public void setSplitBatches(boolean splitBatches) {
		this.splitBatches = splitBatches;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Object[] values) {
		notifyProgress((List<Resource>[])values);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		finishLoading((List<Resource>)result);
	}

	@Override
	public void setCallback(TaskCallback taskListener) {
		this.listener = taskListener;
	}

	/** Told the loaded resources, or that the load failed or was cancelled. */
	public interface ResourceLoadListener {
		void onTaskSuccess(List<Resource> resources);

		void onTaskFailed(String message);

		void onTaskCancelled();
	}

	/** Hands the final list (null: failed) to the listener. */
	public void setListener(final ResourceLoadListener loadListener) {
		// Only onPostExecute is overridden, so progress batches published under setSplitBatches
		// never reach a ResourceLoadListener. Cancellation is checked first, and only a null
		// result counts as failure, so an empty list is reported as success.
		this.listener = new TaskCallbackAdapter() {
			@Override
			public void onPostExecute(Object result) {
				if (isCancelled()) {
					loadListener.onTaskCancelled();
				} else if (result != null) {
					loadListener.onTaskSuccess((List<Resource>) result);
				} else {
					loadListener.onTaskFailed("加载失败");
				}
			}
		};
	}

	/**
	 * Without cfids this reads the cloud store. Otherwise the first cfid picks the query: -1 for
	 * album, -2 for campus, -3 for all the user's folders, and any other value for a folder id.
	 */
	public List<Resource> loadResourceList(Long... cfids) {
		List<Resource> resources;
		// Every query below is scoped by the logged-in user's id and unit id.
		UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
		if (cfids == null || cfids.length == 0) {
			resources = ResourceCloudStore.getInstance(context).queryResources(
					userInfo.getId(), userInfo.getUnitId());
		} else {
			// Only the first cfid chooses the query; extra cfids are handled after the branch.
			long cfid = cfids[0];
			if(cfid == -1){
				resources = ResourceDao2.getInstance(context)
						.queryAlbumResources(userInfo.getId(), userInfo.getUnitId());
				// 将cataid为"0"的资源移到第一条
				for (int i = 0; i < resources.size(); i++) {
					if (StringUtils.isEqual(resources.get(i).getCataid(), "0")) {
						if (i != 0) {
							Object cf = resources.remove(i);
							resources.add(0, (Resource)cf);
						}
						break;
					}
				}
			}else if(cfid == -2){
				resources = ResourceDao2.getInstance(context)
						.queryCampusResources(userInfo.getId(), userInfo.getUnitId());
			}else if(cfid == -3){
				resources = ResourceDao2.getInstance(context)
						.queryServiceResources(userInfo.getId(), userInfo.getUnitId());
			}else {
				resources = ResourceDao2.getInstance(context).queryFolderResources(userInfo.getId(),
					userInfo.getUnitId(), cfid);
			}
			// Extra cfids are always read as folder ids, even negative ones, and are appended in
			// order. For example, {-1, 5, 7} gives the album list, then folder 5, then folder 7; a
			// null folder list adds nothing.
			if (cfids.length > 1) {
				for (int i = 1; i < cfids.length; i++) {
					List<Resource> list = ResourceDao2.getInstance(context)
							.queryFolderResources(userInfo.getId(), userInfo.getUnitId(), cfids[i]);
					if (list != null) {
						resources.addAll(list);
					}
				}
			}
		}
		return resources;
	}

	protected void notifyProgress(List<Resource>...value) {
		// Batches are dropped once the task is cancelled or when no listener is set.
		if (!isCancelled() && listener != null) {
			listener.onUpdateProgress(value[0]);
		}
	}

	protected void finishLoading(List<Resource> result) {
		// The task's own post-execute runs before the listener is told. Nulling the listener
		// afterwards also stops any later progress from being forwarded.
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}
}
