/*
 * Opens ResourceSelectSearcherActivity for a result, passing the fragment's open mode, limits and
 * current selection in a Bundle. The folder counters are sent only when a folder limit is set, and
 * a root Resource with cfid -1 is built with matching JSON content. The selection is copied into a
 * new ArrayList before being put in the bundle. An exception, such as from JSON building, is
 * printed and the rest of the launch is skipped.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchLaunchListener implements View.OnClickListener {

    final ResourceSelectorFragment fragment;

    SearchLaunchListener(ResourceSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(fragment.getActivity(), ResourceSelectSearcherActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("openMode", fragment.openMode);
            bundle.putBoolean("folderSelectable", fragment.folderSelectable);
            bundle.putInt("from", 1);
            bundle.putInt("maxCount", fragment.maxSelectCount);
            if (fragment.folderCanSelectCount > 0) {
                // The receiving side must read this exact key spelling.
                bundle.putInt("folderCanSeclectCount", fragment.folderCanSelectCount);
                bundle.putInt("folderCurrentFolderCount", fragment.folderCurrentFolderCount);
            }
            Resource shuJia = new Resource();
            shuJia.setCfid(-1);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cfid", -1);
            jsonObject.put("folderName", "书房");
            shuJia.setContent(jsonObject.toString());
            bundle.putParcelable("resource", shuJia);
            ArrayList<Resource> selectedList = new ArrayList<Resource>();
            selectedList.addAll(fragment.selectedResources);
            bundle.putParcelableArrayList("selectedList", selectedList);
            intent.putExtras(bundle);
            // 63737 is the request code the fragment's result handling must match.
            fragment.startActivityForResult(intent, 63737);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
