/*
 * Forwards a fragment's callback to the callback handler of the owning SegmentControlActivity.
 * handleCallback receives the data first and the name second, the reverse of this method's
 * parameter order.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

class FragmentCallbackListener implements WebAppViewerFragment.FragmentListener {

    final SegmentControlActivity activity;

    FragmentCallbackListener(SegmentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fragmentCallBack(String name, String data)
    {
        activity.callbackHandler.handleCallback(data, name);
    }
}
