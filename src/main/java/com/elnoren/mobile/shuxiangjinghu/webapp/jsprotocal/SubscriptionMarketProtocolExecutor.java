/*
 * Opens the subscription market from a web page request. Blank input opens the market home. A
 * payload with hasSubItem 1 and a positive folderId opens that folder's market page. Any other
 * payload does nothing, and parse errors are only logged.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.market.MarketFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.market.ResourceMarketActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

/**
 * 打开文件夹的JS协议
 */
public class SubscriptionMarketProtocolExecutor extends BaseJsClient {

    public SubscriptionMarketProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_SUBSCRIPTION_MARKET";
    }

    @Override
    public void execute(String data) {
        if (StringUtils.isBlank(data)) {
            Intent intent = new Intent(activity, ResourceMarketActivity.class);
            activity.startActivity(intent);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int hasSubItem = jsonObject.optInt("hasSubItem");
                if (hasSubItem == 1) {
                    String subTitle = jsonObject.optString("folderName");
                    int folderId = jsonObject.optInt("folderId");
                    // A folder id of 0 or less opens nothing. For example,
                    // {"hasSubItem":1,"folderId":0} is ignored, while
                    // {"hasSubItem":1,"folderId":12,"folderName":"Books"} opens folder 12 titled
                    // "Books".
                    if (folderId > 0) {
                        Intent intent = new Intent(activity, FragmentContainerActivity.class);
                        // The folder's page URL comes from ApiUrls and is loaded by
                        // MarketFragment, which the generic container hosts.
                        intent.putExtra("url", ApiUrls.getFolderUrl((Context) activity, (long) folderId));
                        intent.putExtra("title", subTitle);
                        intent.putExtra("fragment", MarketFragment.class.getName());
                        activity.startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
