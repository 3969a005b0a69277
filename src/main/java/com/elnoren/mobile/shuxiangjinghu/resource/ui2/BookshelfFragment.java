/*
 * Shows another user's shared resources in a read-only list. onCreateView sets the title and the
 * list, then load fetches the whole list in one request on an AsyncTask. The full result is kept
 * in allResources, while only entries without a parent folder go into shown, the list given to the
 * adapter. Tapping a folder opens FolderShelfFragment with the full list so it can find the
 * folder's children; any other resource goes to ResourceOpener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.CataIds;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's bookshelf ("书房"): the resources the user (the "uid" argument, named by "name")
 * shares, the top level first; a folder opens as a read-only folder shelf of those resources and
 * any other resource opens through the resource opener.
 */
public class BookshelfFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Only one page of this size is requested, so at most 1000 resources arrive.
     */
    private static final int PAGE_SIZE = 1000;

    private final ArrayList<Resource> allResources = new ArrayList<Resource>();
    /**
     * Handed to the adapter at creation and afterwards only cleared and refilled in place,
     * followed by notifyDataSetChanged.
     */
    private final List<Resource> shown = new ArrayList<Resource>();
    private ResourceListAdapter adapter;
    private ResourceOpener opener;
    private View loadingView;
    private TextView emptyView;
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        // Without arguments an empty Bundle is used, so uid and name are null and the title falls
        // back to the commonTitle default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        uid = args.getString("uid");
        String name = args.getString("name");
        String title = args.getString("commonTitle", "书房");
        ((TextView) root.findViewById(R.id.tvTitle)).setText(name == null || name.length() == 0 ? title : name + "的" + title);
        root.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        loadingView = root.findViewById(R.id.pbLoading);
        emptyView = (TextView) root.findViewById(R.id.tvEmpty);
        ListView listView = (ListView) root.findViewById(R.id.lvResource);
        adapter = new ResourceListAdapter(getActivity(), shown);
        adapter.setEditable(false);
        adapter.setHisSubscribe(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        opener = new ResourceOpener(getActivity());
        load();
        return root;
    }

    private void load() {
        loadingView.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, List<Resource>>() {
            @Override
            protected List<Resource> doInBackground(Void... params) {
                List<Resource> list = new ArrayList<Resource>();
                // Runs on the background thread: page 1 with up to PAGE_SIZE items, parsed
                // straight into the new list.
                String json = HttpUtils.getString(ApiUrls.getResourceListUrl(uid, 1, PAGE_SIZE));
                ResourceParser.parseResources(json, list);
                return list;
            }

            @Override
            protected void onPostExecute(List<Resource> list) {
                // The task can finish after the fragment has left its activity; the views and
                // adapter are then left untouched.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                allResources.clear();
                allResources.addAll(list);
                shown.clear();
                for (Resource r : list) {
                    // A cfid of zero or less marks a top-level resource. Example: entries with
                    // cfid 0, 5 and -1 show the first and third, while the one in folder 5 stays
                    // only in allResources.
                    if (r.getCfid() <= 0) {
                        shown.add(r);
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty text shows only when no top-level resource came back.
                emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Items that are not Resource objects are ignored.
        if (!(item instanceof Resource)) {
            return;
        }
        Resource resource = (Resource) item;
        if (CataIds.CATA_17.equals(resource.getCataid())) {
            FolderInfo info = ResourceUtils.getFolderInfo(resource);
            FolderShelfFragment fragment = new FolderShelfFragment();
            Bundle args = new Bundle();
            args.putParcelable("folder", info);
            // The full list, not just shown, is passed so the folder screen can find the resources
            // inside the folder.
            args.putParcelableArrayList("totalResource", allResources);
            // These keys must match what FolderShelfFragment reads; both flags are set to open the
            // folder as another user's, without editing.
            args.putBoolean("isCanOperate", false);
            args.putBoolean("isHisSubscripe", true);
            fragment.setArguments(args);
            startFragment(fragment);
        } else {
            opener.open(resource);
        }
    }
}
