/*
 * Lists the signed-in user's courses as a folder tree built from ResourceManager's loaded list,
 * under a synthetic top folder whose cfid and key are -1. Load, sync and change listeners and a
 * selection provider are registered on the ResourceManager singleton in onActivityCreated and
 * removed in onDestroyView, so the singleton stops calling back into a destroyed view. Opening a
 * folder replaces the list in place, and the left button walks up through parent links; other
 * items go to ResourceOpener. The right button asks the server through checkStatus before any menu
 * appears.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.CreateFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.util.LinkOpener;
import com.fanzhou.widget.ActionSheet;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's courses, in their course folders: a folder opens in place (Back goes up), a course
 * opens through the resource opener, and a row slides to delete. The "+" button asks the server
 * whether the menu (create folder or course, batch edit, elective courses) is open to the user.
 */
public class CourseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** The "+" menu, shown under the title bar. */
    class CreateMenu {
        /**
         * One ActionSheet is reused; each show replaces its items and click listener and anchors
         * it to the right title button.
         */
        private final ActionSheet sheet = new ActionSheet();

        void show(List<String> items) {
            sheet.setItems(getActivity(), items);
            sheet.setItemClickListener(new CreateMenuClickListener(CourseFragment.this));
            sheet.showAt(actionButton);
        }

        void dismiss() {
            sheet.dismiss();
        }
    }

    Button actionButton;
    CreateMenu actionSheet;
    ResCourseAdapter adapter;
    /**
     * Holds the logged-in user's info, read once in onActivityCreated.
     */
    UserInfo courseView;
    /**
     * The folder now listed; whether it has a parent decides if Back goes up or closes the
     * activity.
     */
    Resource currentFolder;
    Resource rootResource;
    boolean editMode;
    View errorView;
    View loadingView;
    FolderMoveDialog resourceSelector;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<Resource> resources = new ArrayList<Resource>();

    private SwipeListView listView;
    private TextView titleView;
    private ResourceOpener opener;
    /**
     * Created once and kept so that onDestroyView removes the very instances that were added.
     */
    private final ResourceManager.LoadListener loadListener = new LoadingListener(this);
    private final ResourceManager.SyncListener syncListener = new DataLoadListener(this);
    private final ResourceManager.ResourceChangeListener changeListener = new ResourceActionListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course, container, false);
        root.findViewById(R.id.btnLeft).setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        actionButton = (Button) root.findViewById(R.id.btnRight);
        actionButton.setOnClickListener(this);
        listView = (SwipeListView) root.findViewById(R.id.lvCourse);
        loadingView = root.findViewById(R.id.pbLoading);
        errorView = root.findViewById(R.id.tvError);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        courseView = LoginManager.getInstance(activity).getUserInfo();
        actionSheet = new CreateMenu();
        resourceSelector = new FolderMoveDialog(activity, true);
        opener = new ResourceOpener(activity);
        adapter = new ResCourseAdapter(activity, resources);
        adapter.setActionListener(new ResCourseAdapter.ActionListener() {
            @Override
            public void onOpen(Resource resource) {
                openItem(resource);
            }

            @Override
            public void onDelete(Resource resource) {
                confirmDelete(resource);
            }

            @Override
            public void onShare(Resource resource) {
                // Share goes through the opener too, the same as opening a course.
                opener.open(resource);
            }

            @Override
            public int getItemType(Resource resource) {
                // Folders (CATA_17) report item type 1 and everything else type 0, so the adapter
                // can tell folder rows from course rows.
                return CataIds.CATA_17.equals(resource.getCataid()) ? 1 : 0;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ResourceManager manager = ResourceManager.getInstance();
        manager.addLoadListener(loadListener);
        manager.addSyncListener(syncListener);
        manager.addChangeListener(changeListener);
        // This provider is cleared in onDestroyView, not restored; CourseListEditorActivity saves
        // and restores whatever provider was set before its own.
        manager.setProvider(new SelectionProvider(this));
        // Loading starts only after the adapter, listeners and provider are in place, so an early
        // callback finds them ready.
        manager.loadMyCourses(activity);
    }

    @Override
    public void onDestroyView() {
        ResourceManager manager = ResourceManager.getInstance();
        manager.removeLoadListener(loadListener);
        manager.removeSyncListener(syncListener);
        manager.removeChangeListener(changeListener);
        manager.clearProvider();
        super.onDestroyView();
    }

    boolean isUnavailable() {
        // True if there is no activity, the fragment is not added, it is detached or it has no
        // view; in any of these cases the views must not be touched.
        return getActivity() == null || !isAdded() || isDetached() || getView() == null;
    }

    /** Asks the server for the courses again. */
    void reloadResources() {
        errorView.setVisibility(View.GONE);
        // The error view is hidden first so that only a new failure shows it; the result arrives
        // through the registered listeners.
        ResourceManager.getInstance().refreshChannels(getActivity());
    }

    /** The loaded courses become the top folder; the shown folder is kept where it still exists. */
    void updateResources(List<Resource> list) {
        // A new top folder is built on every load. Its content JSON carries cfid -1 and a folder
        // name for ResourceUtils.getFolderInfo.
        rootResource = new Resource();
        rootResource.setCataid(CataIds.CATA_17);
        rootResource.setCfid(-1L);
        rootResource.setKey("-1");
        rootResource.setContent("{\"cfid\":-1,\"folderName\":\"课程\"}");
        List<Resource> subs = new ArrayList<Resource>();
        if (list != null) {
            subs.addAll(list);
        }
        rootResource.setSubResource(subs);
        // Parent links are set across the whole tree so that goUp and the title check in
        // updateCurrentFolder work at any depth.
        setParents(rootResource);
        Resource current = null;
        // The open folder is looked up again by cataid and key, because the old object is not part
        // of the new tree. For example, after a reload inside the folder with key 12, the list
        // stays there if that folder still exists, and otherwise returns to the top.
        if (currentFolder != null && currentFolder.getKey() != null) {
            current = ResourceManager.findResource(rootResource, currentFolder.getCataid(), currentFolder.getKey());
        }
        updateCurrentFolder(current != null ? current : rootResource);
    }

    private static void setParents(Resource folder) {
        if (folder.getSubResource() == null) {
            return;
        }
        for (Resource sub : folder.getSubResource()) {
            sub.setParent(folder);
            setParents(sub);
        }
    }

    /** Shows the courses of the folder. */
    void updateCurrentFolder(Resource folder) {
        currentFolder = folder;
        resources.clear();
        if (folder.getSubResource() != null) {
            resources.addAll(folder.getSubResource());
        }
        FolderInfo info = ResourceUtils.getFolderInfo(folder);
        // The top folder, or a folder without readable info, shows the fixed courses title; nested
        // folders show their own name.
        titleView.setText(folder.getParent() == null || info == null ? "课程" : info.getFolderName());
        adapter.notifyDataSetChanged();
    }

    private void openItem(Resource resource) {
        if (CataIds.CATA_17.equals(resource.getCataid())) {
            updateCurrentFolder(resource);
        } else {
            opener.open(resource);
        }
    }

    private void confirmDelete(Resource resource) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage("真的要删除课程吗(>﹏<)");
        dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
        dialog.setPositiveButton("确定", new DeleteConfirmClickListener(this, resource));
        dialog.show();
    }

    void deleteResource(Resource resource) {
        List<Resource> list = new ArrayList<Resource>();
        list.add(resource);
        // A single deletion uses the same batch call as the editor, with a one-element list; the
        // outcome arrives in ResourceDeleteCallback.
        ResourceManager.getInstance().removeCourses(getActivity(), list, new ResourceDeleteCallback(this));
    }

    void addFolder() {
        Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
        startActivity(intent);
    }

    void addCourse() {
        LinkOpener.open(getActivity(), com.elnoren.fanya.common.api.ApiEndpoints.getCreateCourseUrl());
    }

    void startBatchEdit() {
        Intent intent = new Intent(getActivity(), CourseListEditorActivity.class);
        // The editor takes this folder's key as its group only when the folder has no parent and
        // its key is not -1.
        if (currentFolder != null) {
            intent.putExtra("folder", currentFolder);
        }
        startActivity(intent);
    }

    void startOptionalCourse() {
        LinkOpener.open(getActivity(), ApiUrls.getCourseUrl());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            goUp();
        } else if (id == R.id.btnRight) {
            // The menu is not shown here; EditModeListener receives the result of the status check
            // first.
            ResourceManager.getInstance().checkStatus(new EditModeListener(this));
        }
    }

    private void goUp() {
        // At the top folder, or before anything has loaded, Back closes the host activity instead.
        if (currentFolder != null && currentFolder.getParent() != null) {
            updateCurrentFolder(currentFolder.getParent());
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Resource) {
            openItem((Resource) item);
        }
    }
}
