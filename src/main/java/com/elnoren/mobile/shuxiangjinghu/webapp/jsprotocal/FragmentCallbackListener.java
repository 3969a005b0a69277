package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

class FragmentCallbackListener implements WebAppViewerFragment.FragmentListener {

    final SegmentControlActivity activity;

    FragmentCallbackListener(SegmentControlActivity segmentcontrolactivity) {
        activity = segmentcontrolactivity;
    }

    @Override
    public void fragmentCallBack(String s, String s1)
    {
        activity.callbackHandler.handleCallback(s1, s);
    }
}
