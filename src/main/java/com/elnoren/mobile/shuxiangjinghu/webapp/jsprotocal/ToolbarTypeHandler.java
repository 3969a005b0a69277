/*
 * Applies the page's CLIENT_TOOLBAR_TYPE request by passing its toolbarType number to the viewer
 * fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

/**
 * 应用页面Toolbar类型
 *
 */
public class ToolbarTypeHandler extends BaseJsClient {

    private WebAppViewerFragment viewerFragment;

    public ToolbarTypeHandler(Activity activity, WebAppViewerFragment fragment, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_TOOLBAR_TYPE";
        viewerFragment = fragment;
    }

    @Override
    public void handle(String params) {
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                // -1 is also the missing-key default, so an explicit -1 is ignored. The type is
                // skipped too while the fragment is null or not added, and bad JSON is only
                // logged.
                int type = json.optInt("toolbarType", -1);
                if (type != -1 && viewerFragment != null && viewerFragment.isAdded()) {
                    viewerFragment.setToolbarType(type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
