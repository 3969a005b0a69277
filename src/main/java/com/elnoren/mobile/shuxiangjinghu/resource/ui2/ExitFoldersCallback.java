/*
 * Exit callback that empties the fragment's folders list in place when onExit fires. The list
 * object is kept, so anything holding it sees it empty.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;

class ExitFoldersCallback implements ExitCallback {
    final ResourceHomeFragment fragment;

    ExitFoldersCallback(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        fragment.folders.clear();
    }
}
