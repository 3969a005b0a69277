/*
 * Answers CLIENT_WEBPAGE_INFOLDER calls from the web page with a folder's contents. The "folderid"
 * in the JSON parameter picks the route: a "notebook_" prefix fetches that notebook's notes
 * through DataListTask and NoteListCallback, while a numeric id starts a FolderLoadTask thread
 * over the local resource database. Both routes reply through webClient.sendJsResult under
 * protocolName. The reply is an object whose "jsonResult" holds a serialized array of name/link
 * entries, built with the package-private helpers and handler that those classes call back into.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResNote;
import com.elnoren.mobile.shuxiangjinghu.resource.ResTopic;
import com.elnoren.mobile.shuxiangjinghu.resource.ResWeb;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.DataListTask;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderResourceProtocol extends BaseJsClient {

	/**
	 * These are the keys of each entry the page reads; description is only set for web resources
	 * that carry a source config.
	 */
	private static final String KEY_NAME = "name";
	private static final String KEY_LINK = "link";
	private static final String KEY_DESCRIPTION = "description";

	/**
	 * The handler is bound to the looper of the thread that constructs the protocol, so results
	 * FolderLoadTask posts here run there and not on the worker thread.
	 */
	Handler handler = new Handler();
	Activity activity;

	public FolderResourceProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.activity = activity;
		protocolName = "CLIENT_WEBPAGE_INFOLDER";
	}

	@Override
	public void handle(String parameter) {
		// A blank parameter, invalid JSON, a blank folderid or a non-numeric id each end without
		// any reply to the page.
		if (!StringUtils.isBlank(parameter)) {
			String folderId = "";
			try {
				JSONObject jsonObject = new JSONObject(parameter);
				folderId = jsonObject.optString("folderid").trim();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			if (!StringUtils.isBlank(folderId)) {
				if (folderId.startsWith("notebook_")) {
					// Example: "notebook_42" yields notebook id "42"; the rest of the string is
					// passed on as is, even when it is empty.
					String notebookId = folderId.substring("notebook_".length());
					openNotebook(notebookId);
				} else {
					try {
						// Long.parseLong throws NumberFormatException for text such as "12a" or
						// for values beyond the long range; the exception is caught and printed.
						loadFolders(Long.parseLong(folderId));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void loadFolders(long folderId) {

		Context context = getActivity()
				.getApplicationContext();
		UserInfo user = LoginManager.getInstance(context).getCurrentUser();
		// Each call starts its own thread, so overlapping requests run in parallel and reply in
		// the order they finish.
		new Thread(new FolderLoadTask(this, context, user, folderId)).start();

	}

	/**
	 * Keeps resources whose cataid equals one of seven fixed codes, in input order; the same seven
	 * codes are repeated inline in buildResourceJson, so both lists must change together.
	 */
	List<Resource> filterAppResources(List<Resource> srcs) {
		List<Resource> filterResources = new ArrayList<Resource>();
		for (Resource resource : srcs) {
			if (StringUtils.isEqual(resource.getCataid(),
					"100000001")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000005")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000006")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000008")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000015")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000020")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000021")) {
				filterResources.add(resource);
			}
		}
		return filterResources;
	}

	/**
	 * Picks resources carrying the single folder code; FolderLoadTask then expands only those
	 * whose parsed content is a FolderInfo.
	 */
	List<Resource> filterFolderResources(List<Resource> srcs) {
		List<Resource> folders = new ArrayList<Resource>();
		for (Resource resource : srcs) {
			if (StringUtils.isEqual(resource.getCataid(),
					"100000017")) {
				folders.add(resource);
			}
		}
		return folders;
	}

	/**
	 * Chooses name and link by the parsed content type: apps, web resources, topics and notes each
	 * give their own title and URL, while any other type returns null so that callers skip it.
	 */
	JSONObject resourceToJson(Resource resource) {
		JSONObject jsonobj = new JSONObject();
		try {
			Object data = ResourceUtils.parseContent(resource);
			if (data instanceof AppInfo) {
				AppInfo app = (AppInfo) data;
				jsonobj.put(KEY_NAME, app.getName());
				jsonobj.put(KEY_LINK, app.getUrl());
			} else if (data instanceof RssChannelInfo) {
				RssChannelInfo subApp = (RssChannelInfo) data;
				jsonobj.put(KEY_NAME, subApp.getChannel());
				// RSS links are built from the channel uuid, with stype np for code 100000005 or
				// rss for 100000008; other codes leave no link.
				if (resource.getCataid().equals(
						"100000005")) {
					jsonobj.put(
							KEY_LINK,
							String.format(
									"http://portal.example/webapp/scribe/index?skey=%s&stype=np",
									subApp.getUuid()));
				} else if (resource.getCataid()
						.equals("100000008")) {
					jsonobj.put(
							KEY_LINK,
							String.format(
									"http://portal.example/webapp/scribe/index?skey=%s&stype=rss",
									subApp.getUuid()));
				}
			} else if (data instanceof ResWeb) {
				ResWeb web = (ResWeb) data;
				jsonobj.put(KEY_NAME, web.getResTitle());
				jsonobj.put(KEY_LINK, web.getResUrl());
				if (web.getSourceConfig() != null) {
					// The source config is serialized with JsonHelper before it is stored under
					// description.
					jsonobj.put(KEY_DESCRIPTION, JsonHelper.getInstance()
							.toJson(web.getSourceConfig()));
				}
			} else if (data instanceof ResTopic) {
				ResTopic topic = (ResTopic) data;
				jsonobj.put(KEY_NAME, topic.getTitle());
				jsonobj.put(KEY_LINK, topic.getShareUrl());
			} else if (data instanceof ResNote) {
				ResNote note = (ResNote) data;
				jsonobj.put(KEY_NAME, note.getTitle());
				jsonobj.put(KEY_LINK, note.getShareUrl());
			} else {
				jsonobj = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonobj;
	}

	private List<Resource> loadResources(long folderId) {
		UserInfo uinfo = LoginManager.getInstance(activity).getCurrentUser();
		return ResourceDao2.getInstance(activity).getResourcesInFolder(uinfo.getId(),
				uinfo.getUnitId(), folderId);
	}

	/**
	 * Builds the same jsonResult shape as FolderLoadTask for one folder, without expanding
	 * subfolders, and returns an empty string when the folder has no resources.
	 */
	private String buildResourceJson(long folderId) {
		String jsonString = "";
		List<Resource> resources = loadResources(folderId);
		if (null != resources && !resources.isEmpty()) {
			JSONObject json = new JSONObject();
			try {
				JSONArray jsonArray = new JSONArray();

				for (Resource resource : resources) {
					if (StringUtils.isEqual(resource.getCataid(),
							"100000001")
							|| StringUtils.isEqual(resource.getCataid(),
									"100000005")
							|| StringUtils.isEqual(resource.getCataid(),
									"100000006")
							|| StringUtils.isEqual(resource.getCataid(),
									"100000008")
							|| StringUtils.isEqual(resource.getCataid(),
									"100000015")
							|| StringUtils.isEqual(resource.getCataid(),
									"100000020")
							|| StringUtils.isEqual(resource.getCataid(),
									"100000021")) {
						Object data = ResourceUtils
								.parseContent(resource);
						JSONObject jsonObject = new JSONObject();
						if (data instanceof AppInfo) {
							AppInfo app = (AppInfo) data;
							jsonObject.put(KEY_NAME, app.getName());
							jsonObject.put(KEY_LINK, app.getUrl());
						} else if (data instanceof RssChannelInfo) {
							RssChannelInfo subApp = (RssChannelInfo) data;
							jsonObject.put(KEY_NAME, subApp.getChannel());
							if (resource.getCataid().equals(
									"100000005")) {
								jsonObject
										.put(KEY_LINK,
												String.format(
														"http://portal.example/webapp/scribe/index?skey=%s&stype=np",
														subApp.getUuid()));
							} else if (resource.getCataid().equals(
									"100000008")) {
								jsonObject
										.put(KEY_LINK,
												String.format(
														"http://portal.example/webapp/scribe/index?skey=%s&stype=rss",
														subApp.getUuid()));
							}
						} else if (data instanceof ResWeb) {
							ResWeb web = (ResWeb) data;
							jsonObject.put(KEY_NAME, web.getResTitle());
							jsonObject.put(KEY_LINK, web.getResUrl());
							if (web.getSourceConfig() != null) {
								jsonObject.put(KEY_DESCRIPTION, JsonHelper
										.getInstance().toJson(web.getSourceConfig()));
							}
						} else if (data instanceof ResTopic) {
							ResTopic topic = (ResTopic) data;
							jsonObject.put(KEY_NAME, topic.getTitle());
							jsonObject.put(KEY_LINK, topic.getShareUrl());
						} else if (data instanceof ResNote) {
							ResNote note = (ResNote) data;
							jsonObject.put(KEY_NAME, note.getTitle());
							jsonObject.put(KEY_LINK, note.getShareUrl());
						}
						jsonArray.put(jsonObject);
					}
				}

				// The array is stored in its string form, so the page must parse jsonResult a
				// second time.
				json.put("jsonResult", jsonArray.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			jsonString = json.toString();
		}
		return jsonString;
	}

	private void openNotebook(String bookId) {
		// DataListTask fetches the notebook's note list URL from ApiUrls, parses the response into
		// NoteInfo items, and reports progress and the result to NoteListCallback.
		String url = ApiUrls.getNotebookNoteListUrl(activity, bookId);
		DataListTask<NoteInfo> task = new DataListTask<NoteInfo>(
				activity, url, NoteInfo.class, new NoteListCallback(this));
		// THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks instead of waiting
		// behind them on the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	/**
	 * An empty string for a null or empty list tells NoteListCallback there is nothing to send;
	 * otherwise each note becomes a name/link pair.
	 */
	String buildNoteJson(List<NoteInfo> noteInfos) {
		String result = "";
		if (null != noteInfos && !noteInfos.isEmpty()) {
			JSONObject json = new JSONObject();
			try {
				JSONArray array = new JSONArray();
				for (NoteInfo info : noteInfos) {
					JSONObject item = new JSONObject();
					item.put("name", info.getTitle());
					item.put("link", info.getUrl());
					array.put(item);
				}
				json.put("jsonResult", array.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = json.toString();
		}
		return result;
	}
}
