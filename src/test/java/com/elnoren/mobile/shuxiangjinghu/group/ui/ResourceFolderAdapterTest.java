/*
 * Checks the row options of ResourceFolderAdapter without an activity. One folder Resource
 * wrapping a FolderInfo named "样片" is bound, its row is inflated, and clicks on the two option
 * views are recorded through a FolderOperationListener. The recorded order and names show which
 * callback each option reaches and that it receives the row's Resource.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceFolderAdapterTest {

    /** The row's Edit option edits the folder and its Delete option deletes it. */
    @Test
    public void editOptionEditsAndDeleteOptionDeletes() {
        FolderInfo info = new FolderInfo();
        info.setFolderName("样片");
        Resource folder = new Resource();
        folder.setContents(info);
        List<Resource> folders = new ArrayList<Resource>();
        folders.add(folder);
        // Each callback appends its verb and the folder name read back through ResourceUtils2, so
        // the list records both the call order and the item passed.
        final List<String> calls = new ArrayList<String>();
        ResourceFolderAdapter adapter = new ResourceFolderAdapter(RuntimeEnvironment.getApplication(), folders);
        adapter.setListener(new ResourceFolderAdapter.FolderOperationListener() {
            @Override
            public void onEdit(Resource f) {
                calls.add("edit " + ResourceUtils2.getFolderInfo(f).getFolderName());
            }

            @Override
            public void onDelete(Resource f) {
                calls.add("delete " + ResourceUtils2.getFolderInfo(f).getFolderName());
            }
        });
        // convertView null makes the adapter build a new row; the FrameLayout serves as its
        // parent.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        TextView edit = (TextView) row.findViewById(R.id.tv_option1);
        TextView delete = (TextView) row.findViewById(R.id.tv_option2);
        // Only the first option's label is checked against the string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.grouplist_Edit), edit.getText().toString());

        edit.performClick();
        delete.performClick();

        // The list's toString: one edit then one delete, each with the folder's name.
        assertEquals("[edit 样片, delete 样片]", calls.toString());
    }
}
