/*
 * Screen for reordering the folders of one parent folder by drag and drop. After the activity is
 * created, it builds the lists and adapter, reads the parent folderId from the intent and starts a
 * load whose callback fills folders and originalFolders. A drop reorders folders and sets
 * modified. The done button then runs a background job that writes new order values, followed by a
 * finish callback that closes the screen with RESULT_OK. The back button closes without saving.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoadTask3;
import com.fanzhou.task.BackgroundTask;
import com.fanzhou.ui.BaseListAdapter;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class FolderSortFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Stays -1 when the intent has no extras or no folderId extra, and is passed to the load task
     * as is.
     */
    private long folderId = -1L;
    private View rootView;
    View progressView;
    private DragSortListView listView;
    List<Resource> folders;
    List<Resource> originalFolders;
    ResourceListAdapter adapter;
    boolean modified;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Adapter that shows only each FolderInfo's name, reusing recycled rows through a holder kept
     * in the view tag.
     */
    private class FolderListAdapter extends BaseListAdapter<FolderInfo> {
        public FolderListAdapter(Context context, ArrayList<FolderInfo> arrayList) {
            super(context, arrayList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View itemView;
            FolderViewHolder holder;
            // A new row is inflated and gets its holder only when no recycled view is given. A
            // recycled view's tag must hold a FolderViewHolder, or the cast fails.
            if (convertView == null) {
                FolderViewHolder newHolder = new FolderViewHolder();
                itemView = this.inflater.inflate(R.layout.move_folder_item_layout, null);
                newHolder.titleView = (TextView) itemView.findViewById(R.id.tvName);
                itemView.setTag(newHolder);
                holder = newHolder;
            } else {
                itemView = convertView;
                holder = (FolderViewHolder) convertView.getTag();
            }
            FolderInfo folderInfo = (FolderInfo) getItem(position);
            holder.titleView.setText(folderInfo.getFolderName());
            return itemView;
        }

        class FolderViewHolder {
            public TextView titleView;

            FolderViewHolder() {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // An existing fragment view is reused instead of being inflated again. It is detached from
        // any old parent first, because a view can have only one parent.
        this.rootView = getView();
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.folder_sort_layout, null);
            initViews(this.rootView);
        }
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    private void initViews(View view) {
        this.listView = (DragSortListView) view.findViewById(R.id.listView);
        this.titleView = (TextView) view.findViewById(R.id.tvTitle);
        this.leftButton = (Button) view.findViewById(R.id.btnLeft);
        this.rightButton = (Button) view.findViewById(R.id.btnRight);
        this.progressView = view.findViewById(R.id.vsWait);
        this.titleView.setText("收藏排序");
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText("完成");
        this.rightButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The lists and adapter must exist before the drop listener and the load callback run,
        // since both read folders and adapter from this fragment.
        this.folders = new ArrayList<>();
        this.originalFolders = new ArrayList<>();
        this.adapter = new ResourceListAdapter(getActivity(), this.folders);
        this.adapter.setFolderMode(true);
        this.listView.setAdapter(this.adapter);
        this.listView.setDropListener(new DragDropListener(this));
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            this.folderId = extras.getLong("folderId", -1);
        }
        loadFolders();
    }

    private void loadFolders() {
        ResourceLoadTask3 resourceLoadTask3 = new ResourceLoadTask3(getActivity());
        resourceLoadTask3.setCallback(new FolderLoadTask3(this));
        resourceLoadTask3.execute(new Long[]{Long.valueOf(this.folderId)});
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.leftButton)) {
            getActivity().finish();
        } else if (view.equals(this.rightButton)) {
            // Without a drop that moved something there is nothing to save, so the screen just
            // closes.
            if (this.modified) {
                saveOrder();
            } else {
                getActivity().finish();
            }
        }
    }

    private void saveOrder() {
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.setJob(new SortSaveTask(this));
        backgroundTask.setListener(new SortFinishTask(this));
        // The job runs off the main thread. The listener shows progress before the job and
        // finishes the activity after it.
        backgroundTask.execute(new Void[0]);
    }
}
