/*
 * Removes a resource or course from the user's collection after the user confirms, then cleans up
 * what is stored locally. handle parses the page's JSON, picks a dialog message and the isClass
 * flag from the catalogue id, and wires the buttons to DismissClickListener and
 * RemoveClickListener. Confirming calls removeResource, which posts to one of two endpoints with a
 * RemoveResCallback. On success that callback calls removeFromStore, replies to the page and calls
 * deleteLocalFiles. The request, the reply and the cleanup therefore happen only after the user
 * confirms, and the local changes only when the server returns 1.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.data.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.file.FileUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.CataIds;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.data.UnitResourceDao;
import com.elnoren.mobile.shuxiangjinghu.resource.data.UserResourceDao;
import com.elnoren.mobile.shuxiangjinghu.rss.HttpPostTask;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.util.StoragePaths;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveResProtocol extends BaseJsClient {

    /**
     * Directory of unpacked resources, one subdirectory per stripped key; deleteLocalFiles removes
     * such subdirectories.
     */
    public static final String SUBSCRIPT_PATH = StoragePaths.ROOT_DIR + File.separator + "subscript" + File.separator;
    /**
     * Directory of downloaded archives, each named after the stripped key plus ".zip".
     */
    public static final String TEMP_PATH = StoragePaths.ROOT_DIR + File.separator + "subscript" + File.separator + "temp" + File.separator;
    private Activity activity;

    public RemoveResProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_REMOVE_RES";
        this.activity = activity;
    }

    @Override
    public void handle(String arg) {
        if (!StringUtils.isBlank(arg)) {
            try {
                JSONObject jsonObject = new JSONObject(arg);
                String cataid = jsonObject.optString("cataid");
                final String key = jsonObject.optString("key");
                // loadingMsg falls back to the default text when absent. RemoveResCallback shows
                // it while the request runs.
                final String loadingMsg = jsonObject.optString("loadingMsg", "正在取消");
                String content = jsonObject.optString("content");
                // Decides which endpoint removeResource uses: true selects getRemoveResUrl, and
                // false selects the per-user getRemoveUserResUrl.
                boolean isClass = true;//用于区分是否是删除或者退课
                final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setTitleText("提示");
                // For catalogue "100000002", a key containing "tea" keeps isClass true and shows
                // the delete-course message. Any other key shows the leave-course message and sets
                // isClass false.
                if (StringUtils.isEqual(cataid, "100000002")) {
                    if (key.contains("tea")) {
                        confirmDialog.setMessage("真的要删除课程吗(>_<)");
                    } else {
                        isClass = false;
                        confirmDialog.setMessage("真的要退课吗(>_<)");
                    }
                } else if (StringUtils.isEqual(cataid, "100000001")
                        && ResourceUtils.getOwnerId(content) != null
                        && ResourceUtils.getOwnerId(content).equals(FanyaUserHelper.getUserId(activity))) {
                    // Reached for catalogue "100000001" only when the owner id read from content
                    // equals the current user's id. isClass stays true, so the request goes
                    // through getRemoveResUrl.
                    confirmDialog.setMessage(activity.getString(R.string.something_xuexitong_isdeleteclloction, "(>_<)"));
                } else {
                    // Every other case, including "100000001" items that another user owns or that
                    // have no owner id, uses the remove-from-collection message and the per-user
                    // endpoint.
                    isClass = false;
                    confirmDialog.setMessage(activity.getString(R.string.something_xuexitong_isremoveclloction, "(>_<)"));
                }
                confirmDialog.setNegativeButton(activity.getString(R.string.something_xuexitong_cancle), new DismissClickListener(this, confirmDialog));
                // The listener captures cataid, key, loadingMsg and isClass as they are now, so
                // the removal uses exactly the values this dialog was built from.
                confirmDialog.setPositiveButton(activity.getString(R.string.something_xuexitong_ok), new RemoveClickListener(this, confirmDialog, cataid, key, loadingMsg, isClass));
                confirmDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the request asynchronously. All follow-up work belongs to RemoveResCallback, so
     * nothing here changes local state. With isClass false, the current user's id is put into the
     * URL.
     */
    final void removeResource(String cataid, String key, String loadingMsg, boolean isClass)
    {
        HttpPostTask httpTask = new HttpPostTask();
        httpTask.setCallback(new RemoveResCallback(this, loadingMsg, cataid, key));
        if (isClass) {
            httpTask.start(new String[]{ApiUrls.getRemoveResUrl(key, cataid)});
        } else {
            httpTask.start(new String[]{ApiUrls.getRemoveUserResUrl(getUser().getId(), key, cataid)});
        }
    }

    /**
     * Cleans up files only for catalogue "100000001" with a non-null key. Example: key "abc_123"
     * becomes "123", so the directory SUBSCRIPT_PATH + "123" is deleted recursively and the file
     * TEMP_PATH + "123.zip" is deleted. A key without an underscore is used whole.
     */
    final void deleteLocalFiles(String cataid, String key)
    {
        if ("100000001".equals(cataid) && key != null) {
            String filename = stripPrefix(key);
            String path = TEMP_PATH + filename + ".zip";
            File toDelete = new File(path);
            File toRemove = new File(SUBSCRIPT_PATH + filename);
            // Each deletion runs only if the canonical target lies under its base directory. A key
            // whose path resolves elsewhere, for example through ".." segments, deletes nothing.
            if (isInsideDir(new File(SUBSCRIPT_PATH), toRemove) && toRemove.exists()) {
                FileUtil.deleteRecursively(toRemove);
            }
            if (isInsideDir(new File(TEMP_PATH), toDelete) && toDelete.exists()) {
                toDelete.delete();
            }
        }
    }

    /**
     * Mirrors a successful server removal in local storage. Catalogue "100000002" is deleted from
     * UserResourceDao by user id. Every other catalogue is deleted from UnitResourceDao by user
     * and unit id, and then from the app or RSS collection chosen by the kind of catalogue.
     */
    final void removeFromStore(String cataid, String key)
    {
        if (StringUtils.isEqual(cataid, "100000002")) {
            UserInfo userInfo = LoginManager.getInstance(activity).getCurrentUser();
            UserResourceDao.getInstance(getActivity()).delete(userInfo.getId(), cataid, key);
        } else {
            if (UnitResourceDao.getInstance(activity).exists(getUser().getId(), getUser().getUnitId(), key, cataid) &&
                    UnitResourceDao.getInstance(activity).delete(getUser().getId(), getUser().getUnitId(), key, cataid)) {
                // Runs only if the row existed and delete returned true, because && stops at the
                // first false. Otherwise the last-update time is left alone.
                RssPrefs.setLastUpdateTime(activity, System.currentTimeMillis());
            }
            // As in ResourceLoader: the primary catalogues hold apps, the media ones RSS sites.
            if (cataid != null && CataIds.isPrimaryCata(cataid)) {
                // The argument order here is key, user id, unit id, whereas RssCollectionsManager
                // below takes key, unit id, user id.
                if (AppCollectionManager.getInstance(activity, cataid).contains(key, getUser().getId(), getUser().getUnitId())) {
                    AppCollectionManager.getInstance(activity, cataid).remove(key, getUser().getId(), getUser().getUnitId());
                }
            } else if (cataid != null && CataIds.isMediaCataId(cataid)) {
                if (RssCollectionsManager.getInstance(activity).contains(key, getUser().getUnitId(), getUser().getId())) {
                    RssCollectionsManager.getInstance(activity).remove(key, getUser().getUnitId(), getUser().getId());
                }
            }
        }
    }

    private UserInfo getUser()
    {
        // The user is looked up afresh on each call, so every use reflects whoever is logged in at
        // that moment.
        return LoginManager.getInstance(activity).getCurrentUser();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * stops a sibling such as /a/subscript2/x from counting as inside /a/subscript. Any
     * IOException yields false, so the caller skips the deletion.
     */
    private static boolean isInsideDir(File dir, File file)
    {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Drops everything up to and including the first underscore, so "a_b_c" gives "b_c". A key
     * with no underscore is returned unchanged.
     */
    private String stripPrefix(String key)
    {
        String filename;
        int lastIndexUnderscore;
        lastIndexUnderscore = key.indexOf("_");
        filename = key;
        if (lastIndexUnderscore != -1 && filename != null) {
            filename = filename.substring(lastIndexUnderscore + 1);
        }
        return filename;
    }

}
