/*
 * Shows the current user's system apps (bookmarks, courses, cloud disk, download center) as a
 * swipe list and opens the matching screen on tap. onCreate reads the user and resource database
 * and starts a loader. The loader's background step loads the user's resources, seeding four
 * default entries when the user has none, and the result refills the adapter's list. Edits go
 * through SystemAppEditActivity. Its reply is saved on a background thread and, when an app is
 * moved out, the app is dropped from the list. A refresh broadcast restarts the loader; its
 * receiver is registered in onCreate and released in onDestroy.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.bookmark.BookmarkListFragment;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.CourseFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDbHelper;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemAppActivity extends FragmentHost implements View.OnClickListener, AdapterView.OnItemClickListener,
        ResourceListAdapter2.ResourceEditListener, DataLoader.OnLoadingListener
{
    public static final String EDIT_ACTIVITY_NAME = "com.elnoren.mobile.shuxiangjinghu.resource.ui.SystemAppEditActivity";

    /**
     * Loader id for the resource list; restartLoader destroys and re-inits the loader under this
     * id.
     */
    private static final int LOADER_ID = 0xee20;
    /**
     * Request code that onActivityResult matches to recognise the edit screen's reply.
     */
    private static final int EDIT_REQUEST_CODE = 0xff21;
    /**
     * The keys 0xffff down to 0xfffc tag the four default apps. Each is stored as its decimal
     * string, so BOOKMARK_APP_KEY becomes "65535", and onActivityResult finds list items by this
     * key.
     */
    private static final int BOOKMARK_APP_KEY = 0xffff;
    private static final int COURSE_APP_KEY = 0xfffe;
    private static final int CLOUD_APP_KEY = 0xfffd;
    private static final int DOWNLOAD_APP_KEY = 0xfffc;

    private Button leftButton;
    private TextView titleView;
    private SwipeListView listView;
    private ResourceListAdapter2 adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same list.
     */
    private List<Resource> resources = new ArrayList<Resource>();
    ResourceDbHelper resourceDbHelper;
    private AppEditReceiver receiver;
    /**
     * User whose id owns every default resource and filters the database query; read once in
     * onCreate.
     */
    private UserInfo userInfo;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_app);

        userInfo = LoginManager.getInstance(this).getCurrentUser();
        resourceDbHelper = ResourceDbHelper.getInstance(this);

        // initViews runs after this but still inside onCreate on the main thread, so no loader
        // result can reach onResultLoaded before the adapter exists.
        restartLoader();

        initViews();

        // The receiver registered here is unregistered in onDestroy.
        registerAppReceiver();
    }

    private void restartLoader()
    {
        // Destroying before init forces a new DataLoader and a fresh database read instead of the
        // loader manager returning the previous result; the refresh broadcast relies on this.
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        getSupportLoaderManager().initLoader(LOADER_ID, null, new ResourceLoaderCallbacks());
    }

    /**
     * Builds the four default apps in the order bookmarks, courses, cloud disk, download center;
     * onLoadingInBackground inserts them only when the user owns no resources yet.
     */
    private List<Resource> createDefaultResources()
    {
        List<Resource> defaultResources = new ArrayList<Resource>();
        // 收藏
        defaultResources.add(createBookmarkResource());

        // 我的课程
        defaultResources.add(createCourseResource());

        // 我的网盘
        defaultResources.add(createCloudResource());

        // 下载中心
        defaultResources.add(createDownloadResource());

        return defaultResources;
    }

    /**
     * Builds a root-level entry (cfid 0) owned by the current user in catalog "100000009", with
     * its app key and a JSON content string holding appid, cataid, appname and isWebapp 0. A
     * JSONException is logged and the resource is returned without content.
     */
    private Resource createDownloadResource()
    {
        Resource downloadRe = new Resource();
        JSONObject downloadJson = null;
        try {
            downloadRe.setCfid(0);
            downloadRe.setOwner(userInfo.getId());
            downloadRe.setCataid("100000009");
            downloadRe.setCataName(getString(R.string.app));
            downloadRe.setKey(String.valueOf(DOWNLOAD_APP_KEY));
            downloadJson = new JSONObject();
            // appid is what onItemClick compares against the site id strings to decide which
            // screen to open.
            downloadJson.put("appid", getString(R.string.site_id_res_down));
            downloadJson.put("cataid", "100000009");
            downloadJson.put("appname", getString(R.string.downloadcenter_title));
            downloadJson.put("isWebapp", 0);
            downloadRe.setContent(downloadJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadRe;
    }

    /**
     * Same shape as the download entry, using the cloud-disk site id, title and CLOUD_APP_KEY.
     */
    private Resource createCloudResource()
    {
        Resource cloudRe = new Resource();
        try {
            cloudRe.setCfid(0);
            cloudRe.setOwner(userInfo.getId());
            cloudRe.setCataid("100000009");
            cloudRe.setCataName(getString(R.string.app));
            cloudRe.setKey(String.valueOf(CLOUD_APP_KEY));
            JSONObject cloudJson = new JSONObject();
            cloudJson.put("appid", getString(R.string.site_id_res_cloud));
            cloudJson.put("cataid", "100000009");
            cloudJson.put("appname", getString(R.string.bookCollections_PCSyncCloudDrive));
            cloudJson.put("isWebapp", 0);
            cloudRe.setContent(cloudJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cloudRe;
    }

    /**
     * Same shape as the download entry, using the course site id, title and COURSE_APP_KEY.
     */
    private Resource createCourseResource()
    {
        Resource courseRe = new Resource();
        try {
            courseRe.setCfid(0);
            courseRe.setOwner(userInfo.getId());
            courseRe.setCataid("100000009");
            courseRe.setCataName(getString(R.string.app));
            courseRe.setKey(String.valueOf(COURSE_APP_KEY));
            JSONObject courseJson = new JSONObject();
            courseJson.put("appid", getString(R.string.site_id_res_course));
            courseJson.put("cataid", "100000009");
            courseJson.put("appname", getString(R.string.bookCollections_myCourse));
            courseJson.put("isWebapp", 0);
            courseRe.setContent(courseJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseRe;
    }

    /**
     * Same shape as the download entry, using the bookmark site id, title and BOOKMARK_APP_KEY.
     */
    private Resource createBookmarkResource()
    {
        Resource bookmarkRe = new Resource();
        try {
            bookmarkRe.setCfid(0);
            bookmarkRe.setOwner(userInfo.getId());
            bookmarkRe.setCataid("100000009");
            bookmarkRe.setCataName(getString(R.string.app));
            bookmarkRe.setKey(String.valueOf(BOOKMARK_APP_KEY));
            JSONObject bookmarkJson = new JSONObject();
            bookmarkJson.put("appid", getString(R.string.site_id_res_book_mark));
            bookmarkJson.put("cataid", "100000009");
            bookmarkJson.put("appname", getString(R.string.bookCollections_Bookmarks));
            bookmarkJson.put("isWebapp", 0);
            bookmarkRe.setContent(bookmarkJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookmarkRe;
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.system_app));
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);

        listView = (SwipeListView) findViewById(R.id.listView);
        // Pull-to-refresh is off; after onCreate, the list reloads only when the refresh broadcast
        // arrives.
        listView.setPullRefreshEnabled(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setOnItemClickListener(this);

        // The adapter wraps the shared resources list, so in-place changes followed by
        // notifyDataSetChanged update the rows. This activity receives the adapter's edit
        // callbacks.
        adapter = new ResourceListAdapter2(this, resources);
        adapter.setEditListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        // Only the back button is handled; it closes the activity.
        int id = v.getId();
        switch (id)
        {
            case R.id.btnLeft:
                finish();
                break;
        }
    }

    private void openBookmarks()
    {
        // The intent names a fragment class and goes through the host's startFragment rather than
        // startActivity.
        Intent intent = new Intent(this, BookmarkListFragment.class);
        startFragment(intent);
    }

    private void openDownloadCenter()
    {
        Intent intent = new Intent(this, DownloadCenterActivity.class);
        startActivity(intent);
    }

    private void openCloudDisk()
    {
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        // The cloud disk is opened with editMode false, wrapped in an "args" bundle.
        args.putBoolean("editMode", false);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    private void openCourses()
    {
        Intent intent = new Intent(this, ContainerFragmentActivity.class);
        // The container activity gets the fragment to show as a class name under "class" and its
        // options under "data", here toolBar 1.
        intent.putExtra("class", CourseFragment.class.getName());
        Bundle data = new Bundle();
        data.putInt("toolBar", 1);

        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onEdit(Resource resource)
    {
        // Any row that was swiped open is closed before the edit screen is shown.
        listView.closeOpenedItems();
        startEditActivity(resource);
    }

    private void startEditActivity(Resource resource)
    {
        Intent editIntent = new Intent(this, SystemAppEditActivity.class);
        // The resource is sent as a parcelable; the edit screen returns it with its cfid flipped.
        editIntent.putExtra("resource", resource);
        startActivityForResult(editIntent, EDIT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK reply to the edit request that carries data is handled; a cancelled edit
        // changes nothing.
        if(requestCode == EDIT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null)
        {
            Bundle resultData = data.getBundleExtra("data");
            // The returned resource is read from the "data" bundle under "resource", the shape
            // SystemAppEditActivity.finishWithResult produces.
            Resource resource = resultData.getParcelable("resource");
            // The save runs on a new background thread, and the list update below does not wait
            // for it.
            new Thread(new ResourceSaveTask(this, resource)).start();
            // cfid -1: the app was moved out of the system folder
            if (resource.getCfid() == -1)
            {
                // Every entry with the same key is removed, not only the first; for example, a
                // returned key "65532" drops the download center row. A returned cfid of 0 leaves
                // the list as it is until the next reload.
                Iterator<Resource> it = resources.iterator();
                while (it.hasNext())
                {
                    Resource r = it.next();
                    if (StringUtils.isEqual(resource.getKey(), r.getKey()))
                        it.remove();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Resource resource = resources.get(position);
        // Only content that parses into an AppInfo opens anything; its app id picks one of the
        // four screens, and an id matching none of them does nothing.
        Object object = ResourceUtils.parseContent(resource);
        if (object instanceof AppInfo)
        {
            AppInfo app = (AppInfo) object;
            if (StringUtils.isEqual(app.getAppId(), getString(R.string.site_id_res_book_mark)))
                openBookmarks();
            else if (StringUtils.isEqual(app.getAppId(), getString(R.string.site_id_res_course)))
                openCourses();
            else if (StringUtils.isEqual(app.getAppId(), getString(R.string.site_id_res_cloud)))
                openCloudDisk();
            else if (StringUtils.isEqual(app.getAppId(), getString(R.string.site_id_res_down)))
                openDownloadCenter();
        }
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result)
    {
        // Runs on the loader's background thread and reads every resource the current user owns.
        List<Resource> allResources = resourceDbHelper.getResourcesByOwner(userInfo.getId());
        // An empty result means first use. The four defaults are inserted and the query is
        // repeated, so the returned list comes from the database, not from the in-memory defaults.
        if (allResources.isEmpty())
        {
            List<Resource> defaultResources = createDefaultResources();
            resourceDbHelper.insertResources(defaultResources);
            allResources = resourceDbHelper.getResourcesByOwner(userInfo.getId());
        }
        else
        {
            // Otherwise only root-level entries (cfid 0) are kept; for example, an app that the
            // edit screen set to cfid -1 is dropped here.
            Iterator<Resource> it = allResources.iterator();
            while (it.hasNext())
            {
                Resource r = it.next();
                if (r.getCfid() != 0)
                    it.remove();
            }
        }
        // Status 1 is the value onResultLoaded checks before it uses the data.
        result.setData(allResources);
        result.setStatus(1);
    }

    private void onResultLoaded(Result result)
    {
        if (result.getStatus() == 1)
        {
            // The unchecked cast matches the List of Resource stored by onLoadingInBackground.
            List<Resource> allResources = (List<Resource>) result.getData();
            // The shared list is refilled in place, so the adapter, which holds the same list,
            // sees the new rows.
            resources.clear();
            resources.addAll(allResources);
            adapter.notifyDataSetChanged();
        }
    }

    private void registerAppReceiver()
    {
        IntentFilter filter = new IntentFilter();
        // Only the refresh action is registered; receiving it restarts the loader so the list
        // rereads the database.
        filter.addAction(MyAndFriendsSubDataFragment.ACTION_REFRESH);
        receiver = new AppEditReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with registerAppReceiver in onCreate; without this call the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private class ResourceLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result>
    {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The activity itself does the background work in onLoadingInBackground; args is null,
            // as restartLoader passes it.
            DataLoader loader = new DataLoader(SystemAppActivity.this, args);
            loader.setOnLoadingListener(SystemAppActivity.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            deliverResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void deliverResult(Loader<Result> loader, Result result)
        {
            // The loader is destroyed once it delivers, so each restartLoader does a full reload
            // and no old result is handed back again.
            getSupportLoaderManager().destroyLoader(loader.getId());
            onResultLoaded(result);
        }
    }

    private class AppEditReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String broadcast = intent.getAction();
            if(StringUtils.isEqual(MyAndFriendsSubDataFragment.ACTION_REFRESH, broadcast))
            {
                restartLoader();
            }
        }
    }
}
