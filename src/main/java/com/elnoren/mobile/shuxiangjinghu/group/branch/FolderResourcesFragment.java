/*
 * Shows the direct sub-resources of one folder as a plain text list. The folder and its group come
 * from the fragment arguments. Each row is labelled with the folder name from ResourceUtils2, or
 * else the resource key. The resources list and the adapter's label list are built in the same
 * order, so a clicked position indexes both. A click opens that resource in the group resource
 * screen for a result.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the group detail: the resources of one of the group's resource folders (arguments
 * "group" and "folder"). A sub-folder opens in the group's resource screen.
 */
public class FolderResourcesFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Group group;
    private Resource folder;
    /**
     * Kept in step with the adapter's labels: index i of this list is the row labelled by
     * names.get(i).
     */
    private final List<Resource> resources = new ArrayList<Resource>();

    public static FolderResourcesFragment newInstance(Bundle args) {
        FolderResourcesFragment fragment = new FolderResourcesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_folder_resources, container, false);
        Bundle args = getArguments();
        // Without arguments, group and folder stay null, and the page shows only the empty text.
        if (args != null) {
            group = args.getParcelable("group");
            folder = args.getParcelable("folder");
        }
        // onCreateView can run again for the same fragment when its view is rebuilt; clearing
        // first stops the resources being added twice.
        resources.clear();
        if (folder != null && folder.getSubResource() != null) {
            resources.addAll(folder.getSubResource());
        }
        List<String> names = new ArrayList<String>();
        for (Resource r : resources) {
            // getFolderInfo is called twice, once to test and once to read. A resource with no
            // folder info, or with a null folder name, falls back to its key.
            String name = ResourceUtils2.getFolderInfo(r) != null ? ResourceUtils2.getFolderInfo(r).getFolderName() : null;
            names.add(name != null ? name : r.getKey());
        }
        ListView listView = (ListView) root.findViewById(R.id.lvResource);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        TextView empty = (TextView) root.findViewById(R.id.tvEmpty);
        // The empty text shows only when the folder has no sub-resources, including when the
        // folder is null.
        empty.setVisibility(resources.isEmpty() ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Resource res = resources.get(position);
        // A click does nothing if the fragment is detached or no group was passed.
        if (getActivity() != null && group != null) {
            GroupChatLauncher.launchForResult(getActivity(), group, res, TopicListActivity.REQUEST_CODE_GROUP);
        }
    }
}
