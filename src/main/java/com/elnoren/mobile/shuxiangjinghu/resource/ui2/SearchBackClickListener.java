package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.view.View;

class SearchBackClickListener implements View.OnClickListener {

    final ResourceSelectSearcherActivity activity;

    SearchBackClickListener(ResourceSelectSearcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With a selector fragment present, back closes through it with RESULT_OK. Otherwise the
        // result is RESULT_CANCELED.
        if (activity.selectorFragment != null) {
            activity.selectorFragment.finishWithResult(Activity.RESULT_OK);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
