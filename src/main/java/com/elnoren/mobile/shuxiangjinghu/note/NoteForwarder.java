/*
 * Forwards notes to one or more notebooks with a multipart request run through a support-library
 * loader. forwardNotes builds a "sourceInfo" part from the bundle's ForwardFrom and a
 * "destinationInfo" part holding one cid/uuid entry per book, then starts the loader.
 * ForwardLoaderCallback shows the outcome as a toast; on success it also records forward history
 * and schedules a note sync. The optional callback receives start, end and success events.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardFrom;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class NoteForwarder {

	/**
	 * The same loader id is used for every forward. It is destroyed before each new forward and
	 * again when a result arrives, so initLoader always builds a fresh loader instead of returning
	 * the last one's data.
	 */
	private static final int LOADER_ID = 0xFF13;
	private static NoteForwarder instance;
	private FragmentActivity activity;
	private LoaderManager loaderManager;
	private ForwardFrom forwardFrom;
	protected ForwardTask.ForwardCallback callback;
	private String title;
	private String content;
	private int fromType;

	/**
	 * Builds the shared instance anew with each caller's activity and bundle, as the forward needs
	 * them; one kept from an earlier caller would forward through that caller's activity and
	 * source. The lock stops two threads from each getting the other's.
	 */
	public static NoteForwarder getInstance(FragmentActivity activity, Bundle bundle) {
		synchronized (NoteForwarder.class) {
			instance = new NoteForwarder(activity, bundle);
			return instance;
		}
	}

	protected NoteForwarder() {

	}

	/**
	 * Title, content, the "forwardFrom" parcelable and the "from" int all come from the bundle; a
	 * missing "from" reads as 0.
	 */
	public NoteForwarder(FragmentActivity activity, Bundle bundle) {
		this.activity = activity;
		loaderManager = activity.getSupportLoaderManager();
		title = bundle.getString("title");
		content = bundle.getString("content");
		forwardFrom = bundle.getParcelable("forwardFrom");
		fromType = bundle.getInt("from");
	}

	public void forwardNotes(List<NoteBook> books, Map<String, String> uuids) {
		// Drops any loader left from an earlier forward, so the new entity is the one that gets
		// sent.
		loaderManager.destroyLoader(LOADER_ID);
		if (callback != null) {
			callback.onForwardStart();
		}
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			// Sets type 2 on the ForwardFrom taken from the bundle before serializing it, so the
			// source JSON carries that value too.
			forwardFrom.setType(2);
			String fromStr = JsonHelper.getInstance().toJson(forwardFrom);
			JSONObject sourceInfo = new JSONObject(fromStr);

			JSONObject destinationInfo = new JSONObject();
			destinationInfo.put("source_type", forwardFrom.getSource_type());
			destinationInfo.put("type", 2);

			JSONArray circles = new JSONArray();
			// One circle per book, with its uuid looked up by cid. A cid missing from the map
			// gives a null value, and org.json drops the "uuid" key for that circle.
			for (int i = 0; i < books.size(); i++) {
				JSONObject circle = new JSONObject();
				circle.put("notebookCid", books.get(i).getCid());
				circle.put("uuid", uuids.get(books.get(i).getCid()));
				circles.put(circle);
			}

			// The circles go in as the array's JSON text, not as a nested array.
			destinationInfo.put("source_circles", circles.toString());
			// For from-type 11 the first attachment's resource is added; an empty attachment list
			// throws here and ends in the catch below.
			if (fromType == 11) {
				destinationInfo.put("attachment", forwardFrom.getAttachment()
						.get(0).getAtt_resource());
			}

			entity.addPart("sourceInfo", toStringBody(sourceInfo.toString()));
			entity.addPart("destinationInfo",
					toStringBody(destinationInfo.toString()));
			// Title and content parts are sent only when non-empty.
			if (!StringUtils.isEmpty(title)) {
				entity.addPart("title", toStringBody(title));
			}
			if (!StringUtils.isEmpty(content)) {
				entity.addPart("content", toStringBody(content));
			}
		} catch (Exception e) {
			// Any failure while building the parts ends the forward here: the callback gets its
			// end event, a failure toast shows and no request is sent.
			e.printStackTrace();
			if (callback != null) {
				callback.onForwardEnd();
			}
			ToastUtils.showText(activity, "转发失败");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", ApiUrls.getForwardUrl(LoginManager.getInstance(activity).getCurrentUser().getId(), 1));
		loaderManager.initLoader(LOADER_ID, bundle, new ForwardLoaderCallback(
				entity, books));
	}

	private ContentBody toStringBody(String text) {
		StringBody stringBody = null;
		try {
			// UTF-8 keeps non-ASCII titles and content intact in the multipart body.
			stringBody = new StringBody(text, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stringBody;
	}

	/**
	 * Single-book form of forwardNotes, mapping the book's cid to the given uuid.
	 */
	public void forwardNote(NoteBook book, String uuid) {

		List<NoteBook> books = new ArrayList<NoteBook>();
		books.add(book);

		Map<String, String> uuids = new HashMap<String, String>();
		uuids.put(book.getCid(), uuid);
		forwardNotes(books, uuids);
	}

	/**
	 * Holds the entity and book list for one request; because the callbacks interface is raw,
	 * onLoadFinished casts before handing off to onResult.
	 */
	private final class ForwardLoaderCallback implements LoaderManager.LoaderCallbacks {

		MultipartEntity entity;
		List<NoteBook> books;

		ForwardLoaderCallback(MultipartEntity entity, List<NoteBook> books) {
			this.entity = entity;
			this.books = books;
		}

		@Override
		public Loader<TData<JSONObject>> onCreateLoader(int id, Bundle args) {
			// Only LOADER_ID gets a loader; it receives the URL bundle and the multipart entity,
			// and its data is parsed as a JSONObject.
			if (id == LOADER_ID) {
				return new DepDataLoader<JSONObject>(activity, args, entity,
						JSONObject.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onResult((Loader<TData<JSONObject>>) loader,
					(TData<JSONObject>) data);
		}

		public void onResult(Loader<TData<JSONObject>> loader,
				TData<JSONObject> result) {

			// Destroying the loader on arrival frees the id for the next forward.
			loaderManager.destroyLoader(LOADER_ID);
			if (callback != null) {
				callback.onForwardEnd();
			}
			// A result of 1 counts as success; an empty server message falls back to a fixed
			// success text. History records only the first book, even when several were forwarded.
			if (result.getResult() == 1) {
				String msg = result.getMsg();
				if (StringUtils.isEmpty(msg)) {
					msg = "转发成功";
				}
				ToastUtils.showText(activity, msg);
				ForwardHistoryHelper helper = new ForwardHistoryHelper();
				helper.forwardNoteBook(activity, books.get(0));
				if (callback != null) {
					callback.onForwardSuccess();
				}
				NoteSyncManager syncMan = NoteSyncManager.getInstance(activity);
				syncMan.scheduleSync(true);
			} else {
				// On failure the server's error message, or a fixed failure text, is shown, and
				// the callback gets no success event.
				String msg = result.getErrorMsg();
				if (StringUtils.isEmpty(msg)) {
					msg = "转发失败";
				}
				ToastUtils.showText(activity, msg);
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {

		}
	}

	/**
	 * Set before forwardNotes; each event goes to whichever callback is set at the moment it
	 * fires.
	 */
	public void setCallback(ForwardTask.ForwardCallback callback) {
		this.callback = callback;
	}
}
