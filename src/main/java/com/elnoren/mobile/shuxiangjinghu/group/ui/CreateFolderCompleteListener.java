/*
 * Runs when a folder create or edit request finishes, still on the background side of the loader,
 * and parses its result into a Resource through DataParser with the activity as context. Results
 * for any other loader id are left untouched.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class CreateFolderCompleteListener implements DataLoader.OnCompleteListener {

    final ResourceFolderCreatorActivity activity;

    CreateFolderCompleteListener(ResourceFolderCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        // 仅解析这两个加载器 id 的结果
        if (id == ResourceFolderCreatorActivity.REQUEST_CREATE_FOLDER ||
                id == ResourceFolderCreatorActivity.REQUEST_EDIT_FOLDER) {
            DataParser.parseObject(activity, result, Resource.class);
        }
    }
}
