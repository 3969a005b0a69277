/*
 * Web viewer fragment that adds handlers for note detail, topic and extra protocols to the base
 * executor list and replaces the handler for CLIENT_OPEN_URL with its own. Instances come from
 * newInstance, which stores the viewer params as fragment arguments through initArguments.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.ExtraProtocolExecutor;
import com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.NoteDetailClient;
import com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.OpenTopicHandler;
import com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.OpenUrlProtocolExecutor;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

public class JsProtocolWebFragment extends WebAppViewerFragment {


    public static JsProtocolWebFragment newInstance(WebViewerParams params) {
        JsProtocolWebFragment jsWebFragment = new JsProtocolWebFragment();
        initArguments(jsWebFragment, params);
        return jsWebFragment;
    }

    @Override
    protected void initJsExecutors() {
        // super must run first so that jsExecutors already holds the base handlers that the
        // removal loop below searches.
        super.initJsExecutors();
        //重写需要拦截部分执行新的协议动作
        jsExecutors.add(new NoteDetailClient(getActivity(), webClient));
        jsExecutors.add(new OpenTopicHandler(getActivity(), webClient));
        jsExecutors.add(new ExtraProtocolExecutor(getActivity(), webClient));
        // Removes only the first executor that claims CLIENT_OPEN_URL, including the three just
        // added, and breaks at once so the shifted indices are never revisited; if none claims it,
        // nothing is removed.
        for (int i = 0; i < jsExecutors.size(); i++) {
            if (jsExecutors.get(i).canHandle("CLIENT_OPEN_URL")) {
                jsExecutors.remove(i);
                break;
            }
        }
        // Added last, so after the removal it is the one open-url handler in the list.
        jsExecutors.add(new OpenUrlProtocolExecutor(getActivity(), webClient));
    }
}
