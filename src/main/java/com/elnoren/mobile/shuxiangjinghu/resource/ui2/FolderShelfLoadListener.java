/*
 * Completion listener for the folder shelf's data loader. On the loader's background thread it
 * turns the raw server reply into a list of Resource objects stored on the Result, with status 1
 * for success and status 0 plus a message for failure. When loading succeeds, it also adds every
 * parsed resource to GroupCacheManager. The owning FolderLoaderCallback supplies the fragment
 * whose activity serves as the context.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resourcelog.GroupCacheManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FolderShelfLoadListener implements DataLoader.OnCompleteListener {

    final FolderShelfFragment.FolderLoaderCallback owner;

    FolderShelfLoadListener(FolderShelfFragment.FolderLoaderCallback owner) {
        this.owner = owner;

    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        try {
            // Without a login the reply is not parsed, and the early return also skips the caching
            // step at the end.
            if (!LoginManager.getInstance(owner.fragment.activity).isLoggedIn()) {
                result.setStatus(0);
                result.setMessage("未登陆");
                return;
            }
            JSONObject jsonObject = new JSONObject(result.getRawData());
            // Only result 1 counts as success. The data object and its list are both optional, so
            // a success reply with neither still gives status 1 and an empty list.
            if (jsonObject.optInt("result") == 1) {
                result.setStatus(1);
                List<Resource> resources = new ArrayList<>();
                JSONObject array = jsonObject.optJSONObject("data");
                if (array != null) {
                    JSONArray list = array.optJSONArray("list");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            // For an entry that is not a JSON object, optJSONObject returns null,
                            // and that null is passed to ResourceParser as it is.
                            Resource resource = ResourceParser.toResource(list.optJSONObject(i));
                            resources.add(resource);
                        }
                    }
                }
                result.setData(resources);
            } else {
                result.setStatus(0);
                result.setMessage(jsonObject.optString("errorMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(0);
            result.setMessage(ErrorUtils.getErrorMessage(owner.fragment.activity, e));
        }
        // The caching loop sits outside the try, so an exception thrown while caching is not
        // caught by the handler above.
        if (result.getStatus() == 1) {
            for (Resource resource : (List<Resource>) result.getData()) {
                // 这里要缓存一下
                GroupCacheManager.getInstance().addResource(owner.fragment.getActivity(), resource);
            }
        }
    }

}
