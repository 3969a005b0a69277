/*
 * Opens a group screen chosen by the request's listType: 1 opens a group category page, 2 opens a
 * group market web page, and any other value, including a missing key, opens the plain group list.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.GroupCate;
import com.elnoren.mobile.shuxiangjinghu.group.GroupInSupermaketActivity;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupListActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupCategoryFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/**
 * CLIENT_OPEN_GROUPLIST
 * */
public class OpenGroupListProtocol extends BaseJsClient {

    public OpenGroupListProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_GROUPLIST";
    }

    @Override
    public void onRequest(String args) {
        // A parse error is thrown before any branch runs, so bad JSON opens nothing and is only
        // printed.
        try {
            JSONObject jsonObject = new JSONObject(args);
            int listType = jsonObject.optInt("listType", 0);
            if (listType == 1) {
                openGroupList();
            } else if (listType == 2) {
                // The market page is described by WebViewerParams with load type 1 and toolbar
                // type 2, titled with the same label as the category page.
                WebViewerParams params = new WebViewerParams();
                params.setLoadType(1);
                params.setTitle("小组");
                params.setUrl("http://group.app.example/app/circle/market");
                params.setToolbarType(2);
                openGroupMarket(params);
            } else {
                Intent intent = new Intent(activity, GroupListActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGroupList() {
        // The category is built locally with ispublic 0 and sent serialized inside the "data"
        // bundle, together with isShowTopBar.
        GroupCate cate = new GroupCate();
        cate.setCateName("小组");
        cate.setIspublic(0);
        if (cate != null) {
            Intent intent = new Intent(getContext(), ContainerFragmentActivity.class);
            intent.putExtra("class", GroupCategoryFragment.class.getName());
            Bundle args = new Bundle();
            args.putBoolean("isShowTopBar", true);
            args.putSerializable("cate", cate);
            intent.putExtra("data", args);
            activity.startActivity(intent);
        }
    }

    private void openGroupMarket(WebViewerParams params) {
        // The params are wrapped in a bundle under "webViewerParams" and merged into the intent
        // extras, not stored as one extra.
        Intent intent = new Intent(getContext(), GroupInSupermaketActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("webViewerParams", params);
        intent.putExtras(args);

        getContext().startActivity(intent);
    }
}
