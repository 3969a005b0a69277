/*
 * Passes each background load result from the name-edit loader to DataParser.parseResultStatus,
 * using the edit activity's context reached through the loader; the load id is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;

class NameEditLoadCompleteListener implements DataLoader.OnCompleteListener {
    final PersonNameEditActivity.NameEditLoader loader;

    NameEditLoadCompleteListener(PersonNameEditActivity.NameEditLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseResultStatus(this.loader.activity.context, result);
    }
}
