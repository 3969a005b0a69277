/*
 * Runs a list screen over a folder's resources in one of two modes, chosen by the "operation"
 * extra. With "move" the user picks a folder; with any other value the user selects, deletes and
 * reorders by dragging. onCreate takes the list, the current folder and any preselected resource
 * from the ResourceEditorIntentFactory singleton and registers this activity back on it as the
 * list source. The adapter and list listeners are built around this activity, while deleteSelected
 * and the static helpers keep the list, the selection and the deleted items in step with the title
 * and buttons. The screen ends with RESULT_CANCELED, or with RESULT_OK carrying either the moved
 * selection and target or the edited list with its deletions and drag data.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupResourceAdapter;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ResourceEditorIntentFactory;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.StringUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the resources of a group's folder: with operation "edit" the user selects, deletes and
 * drags them into a new order; with "move" the user picks the folder the selected resources go
 * to. The result (RESULT_OK) carries "resources" (the new list), "deleted", "moved" and, for a
 * move, "target".
 */
public class ResourceListEditorActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * A resource counts as a folder only when its cataid equals this value, compared in canMoveTo
     * with StringUtils.isEqual.
     */
    static final String FOLDER_CATAID = "100000017";

    Group group;
    String operation;
    /**
     * The list the adapter shows. It is final and only ever cleared and refilled in place, so the
     * adapter keeps seeing the same object.
     */
    final List<Resource> resources = new ArrayList<Resource>();
    final List<Resource> selectedResources = new ArrayList<Resource>();
    /**
     * Every resource removed by deleteSelected, in removal order. The whole list is handed back as
     * "deleted".
     */
    final ArrayList<Resource> deletedResources = new ArrayList<Resource>();
    Resource currentResource;
    GroupResourceAdapter adapter;
    /**
     * dragMin and dragMax start at -1. Together with dragChanged, they go into the edit result as
     * they stand, so they are still -1 and false if nothing updated them.
     */
    int dragMin = -1;
    int dragMax = -1;
    boolean dragChanged;

    private DragSortListView listView;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private Button deleteButton;
    private Button moveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_list_editor);
        group = getIntent().getParcelableExtra("group");
        operation = getIntent().getStringExtra("operation");
        ResourceEditorIntentFactory launcher = ResourceEditorIntentFactory.getInstance();
        currentResource = launcher.getCurrentResource();
        // A list from the factory takes priority. Otherwise the current folder's children are
        // shown, and if there are neither, the list stays empty.
        List<Resource> list = launcher.getResourceList();
        if (list != null) {
            resources.addAll(list);
        } else if (currentResource != null && currentResource.getSubResource() != null) {
            resources.addAll(currentResource.getSubResource());
        }
        // Only move mode starts with a preselected resource, and canMoveTo later excludes it from
        // the possible targets.
        if (isMoveMode() && launcher.getSelectedResource() != null) {
            selectedResources.add(launcher.getSelectedResource());
        }
        launcher.setListSource(new ResourceEditorDataSource(this));

        titleView = (TextView) findViewById(R.id.tvTitle);
        leftButton = (Button) findViewById(R.id.btnLeft);
        rightButton = (Button) findViewById(R.id.btnRight);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        moveButton = (Button) findViewById(R.id.btnMove);
        listView = (DragSortListView) findViewById(R.id.lvResource);

        adapter = new GroupResourceAdapter(this, resources);
        adapter.setActionListener(new ResourceActionListener(this));
        adapter.setSelectionListener(new ResourceSelectionListener(this));
        // Selection and dragging are on only in edit mode, so a move screen acts as a plain
        // picker.
        adapter.setEditMode(isEditing());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ResourceListItemClickListener(this));
        listView.setDropListener(new ResourceDragListener(this));
        listView.setDragEnabled(isEditing());

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        // The move button is hidden here, and nothing in this class shows it again.
        moveButton.setVisibility(View.GONE);
        refreshTitle();
        refreshButtons();
    }

    boolean isEditing() {
        return !isMoveMode();
    }

    boolean isMoveMode() {
        // Any operation other than "move", including null, counts as editing.
        return "move".equals(operation);
    }

    /** A folder can take the selection unless it is one of the selected resources. */
    static boolean canMoveTo(ResourceListEditorActivity activity, Resource target) {
        // A null target or a non-folder is rejected before the selection is checked.
        if (target == null || !StringUtils.isEqual(FOLDER_CATAID, target.getCataid())) {
            return false;
        }
        // Keys decide identity: a folder whose key matches any selected resource is refused, so a
        // folder cannot be moved into itself. For example, a selection with key "f1" and a target
        // with key "f1" give false.
        for (Resource r : activity.selectedResources) {
            if (StringUtils.isEqual(r.getKey(), target.getKey())) {
                return false;
            }
        }
        return true;
    }

    /** Finishes the move: the selection goes to the target folder. */
    static void moveResource(ResourceListEditorActivity activity, Resource target) {
        Intent data = new Intent();
        data.putExtra("target", target);
        // A copy of the selection goes into the result. This branch sets only "target" and
        // "moved".
        data.putParcelableArrayListExtra("moved", new ArrayList<Resource>(activity.selectedResources));
        activity.setResult(RESULT_OK, data);
        activity.finish();
    }

    /** Shows the content of a folder: its resources become the list. */
    static void openResource(ResourceListEditorActivity activity, Resource folder) {
        // folder must be non-null. The shown list is replaced in place by the folder's children,
        // or emptied when it has none; the selection is left unchanged.
        activity.currentResource = folder;
        activity.resources.clear();
        if (folder.getSubResource() != null) {
            activity.resources.addAll(folder.getSubResource());
        }
        activity.adapter.notifyDataSetChanged();
        activity.refreshTitle();
    }

    /** Removes the selected resources from the list; they are handed back as "deleted". */
    void deleteSelected() {
        for (Resource r : selectedResources) {
            // Walks backwards so that removing index i never shifts an entry not yet checked.
            // Every entry with a matching key is removed: for keys [a, b, a] with a selected, the
            // list becomes [b] and both a entries are added to deletedResources.
            for (int i = resources.size() - 1; i >= 0; i--) {
                if (StringUtils.isEqual(resources.get(i).getKey(), r.getKey())) {
                    deletedResources.add(resources.remove(i));
                }
            }
        }
        // Clearing the selection before the refreshes lets the title and delete button show the
        // empty selection.
        selectedResources.clear();
        adapter.notifyDataSetChanged();
        refreshTitle();
        refreshButtons();
    }

    void refreshTitle() {
        if (isMoveMode()) {
            titleView.setText("移动到");
        } else if (selectedResources.isEmpty()) {
            titleView.setText("编辑资料");
        } else {
            // For example, three selected resources put the count 3 into the title.
            titleView.setText("已选择" + selectedResources.size() + "项");
        }
    }

    void refreshButtons() {
        // Delete is enabled only while something is selected, and shown only in edit mode.
        deleteButton.setEnabled(!selectedResources.isEmpty());
        deleteButton.setVisibility(isEditing() ? View.VISIBLE : View.GONE);
        rightButton.setText(isMoveMode() ? "取消" : "完成");
    }

    @Override
    public void onClick(View v) {
        // The left button always cancels, and in move mode the right button cancels too, so only
        // edit mode returns RESULT_OK from this method.
        if (v == leftButton || (v == rightButton && isMoveMode())) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == rightButton) {
            Intent data = new Intent();
            // resources is copied into a new list, while deletedResources is passed as the list
            // itself.
            data.putParcelableArrayListExtra("resources", new ArrayList<Resource>(resources));
            data.putParcelableArrayListExtra("deleted", deletedResources);
            data.putExtra("orderChanged", dragChanged);
            data.putExtra("dragMin", dragMin);
            data.putExtra("dragMax", dragMax);
            setResult(RESULT_OK, data);
            finish();
        } else if (v == deleteButton) {
            // Deletion waits for the dialog, and the count in the message is fixed when the dialog
            // is built.
            new AlertDialog.Builder(this)
                    .setMessage("确定删除选中的" + selectedResources.size() + "项吗？")
                    .setPositiveButton("删除", new ConfirmDialogListener(this))
                    .setNegativeButton("取消", new DialogDismissListener(this))
                    .show();
        }
    }
}
