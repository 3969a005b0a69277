package com.elnoren.mobile.shuxiangjinghu.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFileAdapter;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.main.ui.SubscriptionFragment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResControlStore;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderShelfFragment;
import com.elnoren.mobile.shuxiangjinghu.resourcelog.GroupCacheManager;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

import java.util.ArrayList;

/**
 * Opens a resource: a folder shows its folder page (or the folder shelf) in the host, the
 * bookshelf shows the resource home, an app, web page, region or shared note or topic opens its
 * address in the web viewer, a channel, group, notebook or cloud file opens its own screen and any
 * other resource opens in ResourceActivity. The checks (is the type available) run off the
 * main thread in LoadResourceTask; one resource opens at a time, and a resource asked for while
 * another is being checked replaces it. Each opened resource is recorded in the recent list.
 */
public class ResourceOpener {

    /** Told when a resource's shown data changed. Implementors use any one of the names. */
    public interface ChangeListener {
        default void onChanged() {
        }

        default void onResourceChanged() {
        }

        default void onDataChanged() {
        }
    }

    /** Gets the resource once it has been checked and may be shown. */
    public interface OpenCallback {
        void onResolved(Resource resource);
    }

    /** Set while a check that makes the current page reload is running. */
    public static boolean reloading;

    final Activity activity;
    final Handler handler = new Handler(Looper.getMainLooper());

    BaseFragment.Host container;
    FolderShelfFragment shelfFragment;
    ArrayList<Group> selectedResources = new ArrayList<Group>();
    Intent pendingIntent;
    Resource pendingResource;
    boolean opening;
    boolean loading;

    private boolean showBookmarkTip;
    private ChangeListener changeListener;
    private AccountService.LoginBinder accountBinder;
    private SubscriptionFragment.EditModeListener editModeListener;

    public ResourceOpener(Activity activity) {
        this.activity = activity;
    }

    public void setNavigator(BaseFragment.Host host) {
        this.container = host;
    }

    public void setFragmentHost(BaseFragment.Host host) {
        this.container = host;
    }

    public void setHost(BaseFragment.Host host) {
        this.container = host;
    }

    public void setListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setResourceListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnReloadListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setCallback(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setAccountBinder(AccountService.LoginBinder binder) {
        this.accountBinder = binder;
    }

    public void setAccountManager(AccountService.AccountBinder binder) {
        this.accountBinder = binder;
    }

    public void attachAccountService(AccountService.AccountBinder binder) {
        this.accountBinder = binder;
    }

    public void setLoginBinder(AccountService.LoginBinder binder) {
        this.accountBinder = binder;
    }

    /** The groups handed on to the folder shelf. */
    public void setGroups(ArrayList<Group> groups) {
        this.selectedResources = groups != null ? groups : new ArrayList<Group>();
    }

    public void setEditModeListener(SubscriptionFragment.EditModeListener listener) {
        this.editModeListener = listener;
    }

    public void setShowBookmarkTip(boolean showBookmarkTip) {
        this.showBookmarkTip = showBookmarkTip;
    }

    public boolean isShowBookmarkTip() {
        return showBookmarkTip;
    }

    public void open(Resource resource) {
        openResource(resource, true);
    }

    public void openResource(Resource resource) {
        openResource(resource, true);
    }

    /** Checks the resource off the main thread, then shows it. */
    public void openResource(Resource resource, boolean refresh) {
        if (resource == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (opening && matches(resource, pendingResource)) {
            return;
        }
        if (editModeListener != null) {
            editModeListener.onEditModeChanged(false);
        }
        pendingResource = resource;
        opening = true;
        OpenCallback openCallback;
        Object data = ResourceUtils.parseContent(resource);
        if (data instanceof FolderInfo && container != null) {
            openCallback = showBookmarkTip ? new ShowFolderShelfCallback(this) : new ShowFolderCallback(this);
        } else if (CataIds.BOOKSHELF.equals(resource.getCataid()) && container != null) {
            openCallback = new ShowShelfCallback(this);
        } else {
            pendingIntent = createIntent(resource);
            openCallback = new ResumeIntentCallback(this, pendingIntent);
        }
        new Thread(new LoadResourceTask(this, resource, refresh, openCallback)).start();
    }

    /** Opens the last asked-for resource again, e.g. after a login. */
    public void retryOpen() {
        Resource resource = pendingResource;
        opening = false;
        if (resource != null) {
            openResource(resource, false);
        }
    }

    public void reopen() {
        retryOpen();
    }

    public void resume() {
        retryOpen();
    }

    public void handleResource(Resource resource) {
        openResource(resource, true);
    }

    /** Runs off the main thread. True when the resource cannot be opened (and the user was told). */
    boolean tryOpenCached(final Resource resource, boolean refresh) {
        ResControl control = null;
        for (ResControl rc : ResControlStore.getInstance(activity).getAll()) {
            if (rc.getCataid() != null && rc.getCataid().equals(resource.getCataid())) {
                control = rc;
                break;
            }
        }
        final boolean unavailable = control != null && control.getAvailable() == 0
                && control.getUsable() != null && "0".equals(control.getUsable());
        final boolean needLogin = control != null && control.getNeedLogin() == 1
                && !LoginManager.getInstance(activity).isLoggedIn();
        if (!unavailable && !needLogin) {
            if (refresh) {
                handler.post(new RefreshResourceRunnable(this, resource));
            }
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                opening = false;
                pendingIntent = null;
                if (unavailable) {
                    Toast.makeText(activity, "该资源暂不可用", Toast.LENGTH_SHORT).show();
                } else if (accountBinder != null) {
                    accountBinder.loginIfNeeded(activity);
                } else {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return true;
    }

    /** Same type (cataid) and key. */
    boolean matches(Resource a, Resource b) {
        if (a == null || b == null) {
            return a == b;
        }
        return eq(a.getCataid(), b.getCataid()) && eq(a.getKey(), b.getKey());
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Starts over with the resource asked for last. */
    void openFallback(Resource resource) {
        opening = false;
        if (resource != null) {
            openResource(resource, false);
        }
    }

    void launchIntent(Intent intent) {
        if (intent != null && activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }

    /** Records the opened resource in the recent list and tells the listener. */
    void afterOpen(Resource resource) {
        if (resource == null) {
            return;
        }
        GroupCacheManager.getInstance().addResource(activity, resource);
        refreshResource(resource);
    }

    /** Tells the listener that the resource's shown data may have changed. */
    void refreshResource(Resource resource) {
        if (changeListener != null) {
            changeListener.onChanged();
            changeListener.onResourceChanged();
            changeListener.onDataChanged();
        }
    }

    /**
     * The intent that shows the resource: the web viewer for an address, a channel, group,
     * notebook or cloud file on its own screen, else ResourceActivity.
     */
    Intent createIntent(Resource resource) {
        Object data = ResourceUtils.parseContent(resource);
        String url = null;
        if (data instanceof AppInfo) {
            url = ((AppInfo) data).getUrl();
        } else if (data instanceof ResWeb) {
            url = ((ResWeb) data).getResUrl();
        } else if (data instanceof ResVideo) {
            url = ((ResVideo) data).getUrl();
        } else if (data instanceof Region) {
            url = ((Region) data).getAppUrl();
        } else if (data instanceof ResSharedItem) {
            url = ((ResSharedItem) data).getShareUrl();
        }
        if (url != null && url.length() > 0) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setUseClientTool(1);
            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            return intent;
        }
        if (data instanceof RssChannelInfo) {
            Intent intent = new Intent(activity, RssChannelContentActivity.class);
            intent.putExtra("channelInfo", (RssChannelInfo) data);
            return intent;
        }
        if (data instanceof Group) {
            return GroupChatLauncher.createIntent(activity, (Group) data);
        }
        if (data instanceof NoteBook) {
            Intent intent = new Intent(activity, NoteListFragment.class);
            intent.putExtra("noteBookCid", ((NoteBook) data).getCid());
            intent.putExtra("noteBookName", ((NoteBook) data).getName());
            return FragmentHost.toContainerIntent(activity, intent);
        }
        if (data instanceof YunPan) {
            YunPan file = (YunPan) data;
            CloudFile cloudFile = new CloudFile();
            cloudFile.setObjectId(file.getId());
            cloudFile.setName(file.getName());
            cloudFile.setSize((long) CloudFileAdapter.parseSize(file.getSize()));
            cloudFile.setSuffix(file.getSuffix());
            cloudFile.setIcon(file.getIcon());
            cloudFile.setIsfile(file.isfile());
            cloudFile.setParentPath(file.getParentPath());
            cloudFile.setDownPath(file.getDownPath());
            cloudFile.setModtime(CloudFileAdapter.parseTime(file.getModtime()));
            cloudFile.setPuid(file.getPuid());
            Bundle args = new Bundle();
            args.putParcelable("cloudFile", cloudFile);
            args.putString("uid", file.getAuthorUID());
            args.putString("author", file.getAuthor());
            Intent intent = new Intent(activity, CloudFileDetailActivity.class);
            intent.putExtra("args", args);
            return intent;
        }
        Intent intent = new Intent(activity, ResourceActivity.class);
        intent.putExtra("resource", resource);
        return intent;
    }

    /** Imports the folder at the path unless it is being fetched already. */
    void tryImportFolder(String name, String path, String parentId) {
        if (loading) {
            return;
        }
        if (path != null && new java.io.File(path).isDirectory()) {
            afterImportFolder(name, parentId);
        } else {
            importFolder(path, name, parentId);
        }
    }

    /** Creates the folder name under the folder parentId for the current user. */
    void importFolder(String sourceId, String name, String parentId) {
        UserInfo user = LoginManager.getInstance(activity).getUserInfo();
        if (user == null || name == null) {
            return;
        }
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setCfid(System.currentTimeMillis());
        long pid = -1;
        try {
            pid = Long.parseLong(parentId);
        } catch (Exception e) {
            pid = -1;
        }
        folderInfo.setPid(pid);
        folderInfo.setFolderName(name);
        folderInfo.setShareType(FolderInfo.TYPE_PRIVATE);
        Resource folder = ResourceUtils.fromFolderInfo(folderInfo);
        folder.setOwner(user.getId());
        folder.setUnitId(user.getUnitId());
        ResourceDao2 dao = ResourceDao2.getInstance(activity);
        folder.setOrder(dao.getNextOrder());
        dao.saveResource(folder);
        afterImportFolder(name, parentId);
    }

    void afterImportFolder(String name, String parentId) {
        refreshResource(null);
        Toast.makeText(activity, "已导入“" + name + "”", Toast.LENGTH_SHORT).show();
    }

    void afterFilesFetched(String name) {
        Toast.makeText(activity, name + " 下载完成", Toast.LENGTH_SHORT).show();
    }
}
