package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;

/**
 * Parses the status of the signature change in the background thread of the loader.
 */
class DescriptionCompleteListener implements DataLoader.OnCompleteListener {
    final PersonDescriptionEditActivity.DescriptionLoaderCallbacks loader;

    DescriptionCompleteListener(PersonDescriptionEditActivity.DescriptionLoaderCallbacks loader) {
        this.loader = loader;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseResultStatus(this.loader.activity, result);
    }
}
