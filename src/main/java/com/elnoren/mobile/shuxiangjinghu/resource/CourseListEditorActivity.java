/*
 * Batch editor for one folder's courses, working in two modes over the same list: edit mode lists
 * the folder's courses to tick for deletion or moving, and move mode lists only folders as
 * targets. It installs its own provider and listeners on the ResourceManager singleton while open,
 * saves the previous provider and restores it in onDestroy. Deleting and moving pass copies of the
 * ticked list to the manager, and their callbacks handle the outcome.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch editing of the courses of a course folder (the "groupId" extra, the top for none): the
 * user ticks courses, then deletes them (after a confirmation) or moves them; moving shows the
 * folders, and a tap on one moves the ticked courses there.
 */
public class CourseListEditorActivity extends FragmentHost implements View.OnClickListener {

    private static final int MODE_EDIT = 0;
    private static final int MODE_MOVE = 1;

    ResCourseAdapter adapter;
    Resource currentResource;
    /** 0: the ticked courses are moved together. */
    int editMode = 0;
    /**
     * Holds the logged-in user's info, read once in onCreate.
     */
    UserInfo folder;
    String groupId;
    View loadingView;
    View progressView;
    Button saveButton;
    ResourceDao resourceCache;
    List<Resource> resourceList = new ArrayList<Resource>();
    /**
     * Ticked courses, compared by cataid and key rather than by identity, so new objects from a
     * reload still match.
     */
    List<Resource> selectedResources = new ArrayList<Resource>();

    private int mode = MODE_EDIT;
    private Button moveButton;
    private TextView titleView;
    private final ResourceManager.LoadListener loadListener = new CourseListLoadCallback(this);
    private final ResourceManager.ResourceChangeListener changeListener = new CourseEditorRemoveListener(this);
    /** The course screen's provider, given back on exit. */
    private ResourceManager.ResourceProvider previousProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list_editor);
        folder = LoginManager.getInstance(this).getUserInfo();
        resourceCache = ResourceDao.getInstance(this);
        groupId = getIntent().getStringExtra("groupId");
        Resource shown = getIntent().getParcelableExtra("folder");
        // Without a "groupId" extra, a passed folder that has no parent and is not the top folder
        // (key -1) supplies the group; for example, a folder with key 7 gives groupId 7.
        if (StringUtils.isEmpty(groupId) && shown != null && shown.getParent() == null && !"-1".equals(shown.getKey())) {
            groupId = shown.getKey();
        }
        findViewById(R.id.btnLeft).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        saveButton = (Button) findViewById(R.id.btnRight);
        saveButton.setOnClickListener(this);
        moveButton = (Button) findViewById(R.id.btnMove);
        moveButton.setOnClickListener(this);
        loadingView = findViewById(R.id.pbLoading);
        progressView = findViewById(R.id.pbProgress);
        ListView listView = (ListView) findViewById(R.id.lvCourse);
        adapter = new ResCourseAdapter(this, resourceList);
        adapter.setSelectionListener(new CourseListSelectionListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CourseListItemClickListener(this));
        ResourceManager manager = ResourceManager.getInstance();
        manager.addLoadListener(loadListener);
        manager.addChangeListener(changeListener);
        previousProvider = manager.getProvider();
        // The current provider is read before being replaced so that onDestroy can put it back.
        manager.setProvider(new CourseEditorDataProvider(this));
        manager.loadMyCourses(this);
    }

    @Override
    protected void onDestroy() {
        ResourceManager manager = ResourceManager.getInstance();
        manager.removeLoadListener(loadListener);
        manager.removeChangeListener(changeListener);
        // Restores the provider saved in onCreate, which is null if none was set.
        manager.setProvider(previousProvider);
        super.onDestroy();
    }

    boolean isEditMode() {
        return mode == MODE_EDIT;
    }

    boolean isMoveMode() {
        return mode == MODE_MOVE;
    }

    boolean isEditing() {
        // Edit mode does not count as editing once the activity is finishing.
        return isEditMode() && !isFinishing();
    }

    boolean isSelected(Resource resource) {
        for (Resource r : selectedResources) {
            if (StringUtils.isEqual(r.getCataid(), resource.getCataid()) && StringUtils.isEqual(r.getKey(), resource.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** A folder that is not ticked and is not where all ticked courses are already. */
    boolean canMoveTo(Resource target) {
        // Non-folders and ticked folders are refused, so a folder cannot be moved into itself.
        if (!CataIds.CATA_17.equals(target.getCataid()) || isSelected(target)) {
            return false;
        }
        FolderInfo info = ResourceUtils.getFolderInfo(target);
        // A folder without info is treated as the top, cfid -1.
        long cfid = info != null ? info.getCfid() : -1;
        // The move is allowed if any ticked course lies elsewhere. For example, ticked cfids 5 and
        // 5 with target 5 are refused, while 5 and 8 with target 5 are allowed.
        for (Resource r : selectedResources) {
            if (r.getCfid() != cfid) {
                return true;
            }
        }
        return false;
    }

    /** Shows the folder: its courses to tick, or (moving) its folders to pick. */
    void showResource(Resource resource) {
        currentResource = resource;
        FolderInfo info = ResourceUtils.getFolderInfo(resource);
        // Move mode shows a fixed target title. Edit mode shows the folder name, or a fixed
        // batch-edit title when the name is missing.
        titleView.setText(isMoveMode() ? "移动到" : info != null && info.getFolderName() != null ? info.getFolderName() : "批量编辑");
        refreshList();
    }

    void refreshList() {
        resourceList.clear();
        if (currentResource != null && currentResource.getSubResource() != null) {
            for (Resource r : currentResource.getSubResource()) {
                // Move mode lists only folders as targets; edit mode lists every child.
                if (!isMoveMode() || CataIds.CATA_17.equals(r.getCataid())) {
                    resourceList.add(r);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    void updateSelectionState() {
        int count = selectedResources.size();
        // Both buttons need edit mode and at least one tick; with three ticks, the delete label
        // shows 3 in parentheses.
        saveButton.setEnabled(isEditMode() && count > 0);
        saveButton.setText(count > 0 ? "删除(" + count + ")" : "删除");
        moveButton.setEnabled(isEditMode() && count > 0);
        moveButton.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
    }

    /** Moves the ticked courses into the folder. */
    void moveTo(Resource target) {
        editMode = 0;
        // A copy of the selection is sent so that later ticks do not change the request in flight.
        ResourceManager.getInstance().moveCourses(this, target, new ArrayList<Resource>(selectedResources),
                new CourseEditorMoveCallback(this, target));
    }

    /** The deletion was confirmed. */
    void onConfirmed() {
        ResourceManager.getInstance().removeCourses(this, new ArrayList<Resource>(selectedResources),
                new CourseEditorDeleteCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage("确定删除选中的" + selectedResources.size() + "项吗？");
            dialog.setNegativeButton("取消", new DismissDialogListener2(this, dialog));
            dialog.setPositiveButton("确定", new ConfirmDialogListener(this));
            dialog.show();
        } else if (id == R.id.btnMove) {
            mode = MODE_MOVE;
            // Move mode starts at the tree's root so any folder can be picked, and stays on the
            // current folder if no root is found.
            Resource root = ResourceManager.findRoot(currentResource);
            showResource(root != null ? root : currentResource);
        }
    }

    @Override
    public void onBackPressed() {
        if (isMoveMode()) {
            mode = MODE_EDIT;
            // Leaving move mode starts a fresh course load instead of redrawing here; the ticked
            // list is not cleared.
            ResourceManager.getInstance().loadMyCourses(this);
        } else {
            super.onBackPressed();
        }
    }
}
