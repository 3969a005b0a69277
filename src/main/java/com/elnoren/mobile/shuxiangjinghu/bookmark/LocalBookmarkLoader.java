/*
 * Loads the locally stored bookmarks off the UI thread and fills in their display details.
 * loadInBackground queries the DAO, marks type 4 entries whose course has download info, and
 * copies the author and cover from each entry's JSON info. onStartLoading forces a load every
 * time, so no earlier result is reused.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.mobile.shuxiangjinghu.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.fanzhou.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalBookmarkLoader extends AsyncTaskLoader{
	
	private BookmarkDao bookmarkDao;
	private final DownloadManager downloadManager ;
	
	@Override
	public Object loadInBackground() {
		return loadBookmarksWithInfo();
	}

	@Override
	public void onCanceled(Object data) {
		deliverCanceled((List<Bookmark>) data);
	}

	@Override
	protected Object onLoadInBackground() {
		// Delegates to the base AsyncTaskLoader, which calls loadInBackground.
		return loadSuperResult();
	}
	
	public static final String AUTHOR_KEY = "author";
	public static final String COVER_KEY = "cover";
	
	public LocalBookmarkLoader(Context context) {
		super(context);
		bookmarkDao = new BookmarkDao(context);
        downloadManager = DownloadManager.getInstance(context);
	}
	
	public List<Bookmark> loadBookmarksWithInfo() {
		List<Bookmark> list = bookmarkDao.queryAll();
		// A null or empty list from the DAO is returned unchanged.
		if(list != null && !list.isEmpty()) {
			for(int i = 0; i < list.size(); i++) {
				Bookmark bm = list.get(i);
				//根据课本id设置下载的状态
				if(bm.getType() == 4) {
					Object info = downloadManager.getDownloadInfo(bm.getCourseId());
					if(info != null) {
						// Attach is set to "1" only for type 4 bookmarks that have download info;
						// other entries keep their current value.
						bm.setAttach("1");
					}
				}
				String json = bm.getJsonInfo();
				// Entries without JSON info keep their author and cover, and malformed JSON is
				// logged and skipped.
				if(StringUtils.isEmpty(json)) {
					continue;
				}
				try {
					JSONObject object = new JSONObject(json);
					// optString returns an empty string for a missing key, so those fields are set
					// to empty rather than left as they were.
					String author = object.optString(AUTHOR_KEY);
					String cover = object.optString(COVER_KEY);
					bm.setAuthor(author);
					bm.setCover(cover);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	protected List<Bookmark> loadSuperResult() {
		return (List<Bookmark>) super.onLoadInBackground();
	}
	
	
	/* Runs on the UI thread */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    /* Runs on the UI thread */
    @Override
    protected void onStopLoading() {
        super.onStopLoading();
    }

    /* Runs on the UI thread */
    @Override
    protected void onReset() {
        super.onReset();
    }
	
	public void deliverCanceled(List<Bookmark> data) {
		super.onCanceled(data);	
	}


}
