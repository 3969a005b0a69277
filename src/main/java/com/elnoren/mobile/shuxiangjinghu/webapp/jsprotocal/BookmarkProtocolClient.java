/*
 * Serves the page's local bookmark requests. handleRequest parses the JSON into a Bookmark through
 * parseBookmark, then uses the type field to query, add or delete a row through BookmarkDao, and
 * answers the callback with a small status JSON. Add and delete first ask the account service
 * binder whether a login is needed, and they stop if a login was started. A successful change
 * shows a toast and sends a broadcast so a bookmark list can reload. The service is bound in the
 * constructor and unbound in release, so release has to be called once the client is done.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.annotation.NonNull;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.bookmark.Bookmark;
import com.elnoren.mobile.shuxiangjinghu.bookmark.LocalBookmarkJson;
import com.elnoren.mobile.shuxiangjinghu.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地书签管理js协议
 */

public class BookmarkProtocolClient extends BaseJsClient {
    private BookmarkDao bookmarkDao;
    private Activity activity;
    private WebClient webClient;
    //账号服务连接
    /** Set by the connection once the account service is bound. */
    AccountService.LoginBinder loginBinder;
    /**
     * Kept as a field so that release unbinds the same connection object that was bound.
     */
    private ServiceConnection connection = new AccountServiceConnection(this);

    public BookmarkProtocolClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_RES_BOOKMARK";
        this.activity = activity;
        this.webClient = webClient;
        bookmarkDao = new BookmarkDao(activity);
        // With flags 0, bindService does not create the service. loginBinder stays null until the
        // service is running, and until then add and delete skip the login check.
        activity.bindService(new Intent(activity, AccountService.class), connection, 0);
    }

    @Override
    public void handleRequest(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Parsed for every type, even a query or delete that only needs the id built from
            // courseId and chapterId.
            Bookmark bookmark = parseBookmark(jsonObject);
            // A missing type reads as 0, so a request without it is a query. Values other than 0,
            // 1 and 2 are ignored and get no response.
            int type = jsonObject.optInt("type");
            if (type == 0) {
                queryBookmark(bookmark.getId());
            } else if (type == 1) {
                addBookmark(bookmark);
            } else if (type == 2) {
                deleteBookmark(bookmark.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private Bookmark parseBookmark(JSONObject jsonObject) {
        String courseId = jsonObject.optString("courseId");
        String chapterId = jsonObject.optString("chapterId");
        String courseName = jsonObject.optString("courseName");
        String chapterName = jsonObject.optString("chapterName");
        String content = jsonObject.optString("content");
        String cover = jsonObject.optString("cover");
        String author = jsonObject.optString("author");
        LocalBookmarkJson localBookmarkJson = new LocalBookmarkJson();
        localBookmarkJson.setAuthor(author);
        localBookmarkJson.setCover(cover);
        // Author and cover are stored together as one JSON string in jsonInfo, not as separate
        // bookmark fields.
        String jsonInfo = JsonHelper.getInstance().toJson(localBookmarkJson);

        // The bookmark is stamped with the current time and the logged-in puid when the request is
        // parsed.
        long insertTime = System.currentTimeMillis();
        String puid = LoginManager.getInstance(activity).getPuid();

        Bookmark bookmark = new Bookmark();
        bookmark.setChapterId(chapterId);
        bookmark.setChapterName(chapterName);
        bookmark.setCourseId(courseId);
        bookmark.setCourseName(courseName);
        bookmark.setContent(content);
        bookmark.setInsertTime(insertTime);
        bookmark.setPuid(puid);
        // The id is the plain concatenation of the two ids, e.g. courseId "12" and chapterId "345"
        // give "12345".
        bookmark.setId(courseId + chapterId);
        bookmark.setJsonInfo(jsonInfo);
        bookmark.setSpecialUrl("file://" + DownloadPaths.courseDir + courseId + File.separator + "index.html");
        String localUrl;
        // The chapter URL follows the global cache mode. Without local cache it points inside the
        // course folder, e.g. courseDir + "12/chapters/345/course_detail.html", and the bookmark
        // gets type 3. With local cache it points into chapterDir + "345/course_detail.html", with
        // type 4.
        if (!TopicTurnPageProtocol.useLocalCache) {
            localUrl = "file://" + DownloadPaths.courseDir + courseId + File.separator + "chapters" + File.separator + chapterId + File.separator + "course_detail.html";
            bookmark.setType(3);
        } else {
            localUrl = "file://" + DownloadPaths.chapterDir + chapterId + File.separator + "course_detail.html";
            bookmark.setType(4);
        }
        bookmark.setChapterUrl(localUrl);
        return bookmark;
    }

    //删除本地书签
    private void deleteBookmark(String id) {
        // A true result from loginIfNeeded means a login was started, so the delete is dropped.
        // Nothing is kept, and the page has to send the request again.
        if (loginBinder != null && loginBinder.loginIfNeeded(activity, 0, 0)) {
            return;
        }
        int result = bookmarkDao.delete(id);
        // delete returns the number of removed rows. A result of 0 means no bookmark had that id,
        // so only the error toast is shown and no callback is sent.
        if (result > 0) {
            ToastUtils.showText(activity, activity.getString(R.string.bookmark_local_delete_success));
            respond(getCallbackId(), "{\"status\":1}");
            refreshBookmarkList();
        } else {
            ToastUtils.showText(activity, activity.getString(R.string.bookmark_local_delete_error));
        }
    }

    //添加本地书签
    private void addBookmark(Bookmark bookmark) {
        if (loginBinder != null && loginBinder.loginIfNeeded(activity, 0, 0)) {
            return;
        }
        // A positive insert code counts as success. Otherwise only the error toast appears and the
        // page gets no reply.
        long insertCode = bookmarkDao.insert(bookmark);
        if (insertCode > 0) {
            ToastUtils.showText(activity, activity.getString(R.string.bookmark_local_add_success));
            respond(getCallbackId(), "{\"status\":2}");
            refreshBookmarkList();
        } else {
            ToastUtils.showText(activity, activity.getString(R.string.bookmark_local_add_error));
        }
    }

    //查询本地书签
    private void queryBookmark(String id) {
        // Answers status 2 when a bookmark with this id exists and 1 when it does not. These are
        // the same codes that add (2) and delete (1) send on success.
        Bookmark bookmark = bookmarkDao.query(id);
        StringBuilder builder = new StringBuilder();
        builder.append("{\"status\":");
        if (bookmark != null) builder.append("2");
        else builder.append("1");
        builder.append("}");
        respond(getCallbackId(), builder.toString());
    }

    //刷新本地书签列表
    public void refreshBookmarkList() {
        // Sent with only this exact action string, so only receivers registered for that action
        // are told to reload.
        Intent intent = new Intent("com.elnoren.mobile.shuxiangjinghu.bookmark.BookmarkListFragment.OnReflsuLocalMarkDataReceiver");
        activity.sendBroadcast(intent);
    }

    @Override
    public void release() {
        super.release();
        // Runs after the base release. unbindService throws IllegalArgumentException for a
        // connection that is no longer bound, so release is meant to run once.
        activity.unbindService(connection);
    }

}
