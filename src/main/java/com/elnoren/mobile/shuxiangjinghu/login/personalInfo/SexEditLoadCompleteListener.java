/*
 * Passes each background load result from the sex-edit loader to DataParser.parseResultStatus,
 * using the edit activity's context reached through the loader; the load id is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;

class SexEditLoadCompleteListener implements DataLoader.OnCompleteListener {
    final PersonSexEditActivity.SexEditLoader loader;

    SexEditLoadCompleteListener(PersonSexEditActivity.SexEditLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseResultStatus(this.loader.activity.context, result);
    }
}
