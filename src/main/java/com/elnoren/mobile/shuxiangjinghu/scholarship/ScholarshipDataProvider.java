/*
 * Supplies the scholarship module with account data, favorites, downloads, email binding and
 * topic-list navigation. User and unit values come from LoginManager's current user and unit.
 * Favorites go through RssFavoriteDao for that user, with add and remove run as an RssFavoriteTask
 * whose callback stamps the update time on success. Email calls pass the URL-encoded address to
 * LoginApi, and channel types are mapped to group types before TopicListActivity is started.
 */
package com.elnoren.mobile.shuxiangjinghu.scholarship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.bridge.download.BookDownloadEntity;
import com.elnoren.mobile.shuxiangjinghu.bookdownload.db.BookDownloadDao;
import com.elnoren.mobile.shuxiangjinghu.group.GroupInfoHelper;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginApi;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.RssFavoriteTask;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssFavoriteDao;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.user.data.UserInfoStore;
import com.fanzhou.document.RssFavoriteInfo;
import com.fanzhou.scholarship.ScholarshipDataSource;
import com.fanzhou.scholarship.document.EmailBindResult;
import com.fanzhou.scholarship.ui.ResourceChannelActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ScholarshipDataProvider implements ScholarshipDataSource {
    /**
     * Package-visible so AddFavoriteCallback and RemoveFavoriteCallback can read it when storing
     * the update time; the same context also starts activities.
     */
    Context context;

    public ScholarshipDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getUserId() {
        return LoginManager.getInstance(context).getUserInfo().getId();
    }

    @Override
    public String getPlaceholder() {
        return "";
    }

    @Override
    public int getUnitFid() {
        UnitInfo uInfo = LoginManager.getInstance(context).getUnitInfo();
        // An empty dxfid yields -1; otherwise the string is parsed, so "1024" gives 1024, and a
        // non-numeric value throws NumberFormatException.
        return TextUtils.isEmpty(uInfo.getDxfid())?-1:Integer.parseInt(uInfo.getDxfid());
    }

    @Override
    public String getUserEmail() {
        return LoginManager.getInstance(context).getUserInfo().getEmail();
    }

    @Override
    public void addFavorite(RssFavoriteInfo info) {
        // The DAO is looked up on each call with the current user id, so favorites follow
        // whichever user is logged in at that moment.
        RssFavoriteDao dao = RssFavoriteDao.getInstance(context, getUserId());
        // true selects adding; removeFavorite builds the same task with false.
        RssFavoriteTask task = new RssFavoriteTask(dao, true);
        task.setCallback(new AddFavoriteCallback(this));
        task.execute(new RssFavoriteInfo[]{info});
    }

    @Override
    public void removeFavorite(RssFavoriteInfo info) {
        RssFavoriteDao dao = RssFavoriteDao.getInstance(context, getUserId());
        RssFavoriteTask task = new RssFavoriteTask(dao, false);
        task.setCallback(new RemoveFavoriteCallback(this));
        task.execute(new RssFavoriteInfo[]{info});
    }

    @Override
    public boolean isFavorite(String id) {
        RssFavoriteDao dao = RssFavoriteDao.getInstance(context, getUserId());
        return dao.contains(id);
    }

    @Override
    public void enqueueDownload(int fileType, String uniqueField, String title, String url) {
        BookDownloadDao mBookDownloadDao = BookDownloadDao.getInstance(context.getApplicationContext());
        BookDownloadEntity bookDownloadEntity = new BookDownloadEntity();
        bookDownloadEntity.setUniqueField(uniqueField);
        bookDownloadEntity.setTitle(title);
        // The file type is stored as text, so 3 becomes "3"; uniqueField is the only identifying
        // value set on the entity.
        bookDownloadEntity.setFileType(String.valueOf(fileType));
        bookDownloadEntity.setUrl(url);

        mBookDownloadDao.saveOrUpdate(bookDownloadEntity);
    }

    @Override
    public boolean verifyEmail(Object... params) {
        boolean result = false;
        // Needs exactly one non-null argument, which is cast to String; any other argument count
        // returns false without a request.
        if (params != null && params.length == 1 && params[0] != null) {
            String email = (String) params[0];
            try {
                email = URLEncoder.encode(email, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // 编码失败时使用原始邮箱
            }
            // Only a status of 1 counts as verified, and any other status gives false; bindEmail
            // fills the same URL pattern.
            result = LoginApi.requestResult(String.format(ApiUrls2.userPerfectEmailUrl, email)).getStatus() == 1;
        }
        return result;
    }

    @Override
    public EmailBindResult bindEmail(Object... params) {
        // Stays null when the arguments are not exactly one non-null value.
        EmailBindResult result = null;
        if (params != null && params.length == 1 && params[0] != null) {
            String email = (String) params[0];
            String encodedEmail;
            try {
                encodedEmail = URLEncoder.encode(email, "utf-8");
            } catch (UnsupportedEncodingException e) {
                encodedEmail = email;
            }
            result = LoginApi.requestEmailBindResult(String.format(ApiUrls2.userPerfectEmailUrl, encodedEmail));
            // Any nonzero status updates the local user: the raw, unencoded address is stored and
            // the record saved through UserInfoStore, while status 0 leaves local data untouched.
            if (result.getStatus() != 0) {
                UserInfo uInfo = LoginManager.getInstance(context).getUserInfo();
                uInfo.setEmail(email);
                UserInfoStore.getInstance(context).update(uInfo);
            }
        }
        return result;
    }

    @Override
    public void openTopicList(String uid, String name, int channelType) {
        // Only the book, journal and newspaper channels are mapped; any other channel value starts
        // nothing.
        if (channelType == ResourceChannelActivity.CHANNEL_BOOK) {
            startTopicList(uid, GroupInfoHelper.TYPE_BOOK, name);
        } else if (channelType == ResourceChannelActivity.CHANNEL_JOURNAL) {
            startTopicList(uid, GroupInfoHelper.TYPE_JOURNAL, name);
        } else if (channelType == ResourceChannelActivity.CHANNEL_NEWSPAPER) {
            startTopicList(uid, GroupInfoHelper.TYPE_NEWSPAPER, name);
        }
    }

    private void startTopicList(String uid, String type, String name) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupInfo4Res", GroupInfoHelper.buildGroupInfo(uid, type, name));
        // Both topic-list launchers set from to 5; the entry variant also adds resourceType 1 and
        // a resourceEntry string.
        bundle.putInt("from", 5);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void openTopicListWithEntry(String dxId, String uid, String name, int type) {
        if (type == ResourceChannelActivity.CHANNEL_BOOK) {
            startTopicListWithEntry(dxId, uid, GroupInfoHelper.TYPE_BOOK, name);
        } else if (type == ResourceChannelActivity.CHANNEL_JOURNAL) {
            startTopicListWithEntry(dxId, uid, GroupInfoHelper.TYPE_JOURNAL, name);
        } else if (type == ResourceChannelActivity.CHANNEL_NEWSPAPER) {
            startTopicListWithEntry(dxId, uid, GroupInfoHelper.TYPE_NEWSPAPER, name);
        }
    }

    private void startTopicListWithEntry(String dxId, String uid, String type, String name) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        // The group info is built from dxId here, while uid goes only into the entry JSON under
        // "d", so dxId "77" and uid "u9" give {"dxid":"77","d":"u9"}.
        bundle.putString("groupInfo4Res", GroupInfoHelper.buildGroupInfo(dxId, type, name));
        bundle.putInt("from", 5);
        bundle.putInt("resourceType", 1);
        JSONObject entryJson = new JSONObject();
        try {
            entryJson.put("dxid", dxId);
            entryJson.put("d", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("resourceEntry", entryJson.toString());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
