/*
 * Forwards content shared from a web page (CLIENT_TRANSFER_INFO) to the app's forward screen.
 * handle maps the cataid in the argument JSON to a source type and builds SourceData. Cataid
 * 100000022 goes through ForwardHelper.forward with a chat attachment from buildAttachment, six
 * other cataids go through forwardForResult with REQUEST_TRANSFER, and any other cataid is
 * dropped. contentAid and sourceType carry state from handle to handleActivityResult, which
 * reports a successful forward back to the page only for source type 3.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttWebPage;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferInfoProtocol extends BaseJsClient {
    /**
     * Request code passed to forwardForResult and checked in handleActivityResult.
     */
    public static final int REQUEST_TRANSFER = 65041;

    private Activity activity;
    private WebClient client;
    /**
     * This field and sourceType are overwritten by each handle call, so a returning forward screen
     * is always matched against the most recent request.
     */
    private String contentAid;
    private int sourceType;//来源资料类型

    public TransferInfoProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_TRANSFER_INFO";
        this.activity = activity;
        this.client = webClient;
    }

    @Override
    public void handle(String arguments) {
        //防止快速点击
        if (ClickUtils.isFastClick(300L)) {
            return;
        }
        if (StringUtils.isEmpty(arguments)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(arguments);
            String cataId = json.optString("cataid");
            JSONObject contentJsonObj = json.optJSONObject("content");
            // A missing content object makes this line throw. The exception is caught at the end
            // of handle, and nothing is forwarded.
            contentAid = contentJsonObj.optString("aid");
            // Reset on every call, so a dropped or chat request leaves no earlier type for
            // handleActivityResult to act on.
            sourceType = 0;
            //互动直播会话转发
            if ("100000022".equals(cataId)) {
                SourceData sourceData = new SourceData();
                sourceData.setSourceType(9);
                sourceData.setChatAttachment(buildAttachment(arguments));
                UserInfo user = new UserInfo();
                // Only the logged-in user's id is copied into the forwarded user.
                user.setId(LoginManager.getInstance(activity).getCurrentUser().getId());
                sourceData.setUser(user);
                ForwardHelper.forward(activity, sourceData);
            } else {
                // For example, cataid 100000001 gives source type 3, the only type whose result is
                // sent back to the page. An unknown cataid returns before anything is forwarded.
                if ("100000001".equals(cataId)) {
                    sourceType = 3;
                } else if ("100000005".equals(cataId)) {
                    sourceType = 4;
                } else if ("100000008".equals(cataId)) {
                    sourceType = 5;
                } else if ("100000006".equals(cataId)) {
                    sourceType = 6;
                } else if ("100000018".equals(cataId)) {
                    sourceType = 16;
                } else if ("100000015".equals(cataId)) {
                    sourceType = 25;
                } else {
                    return;
                }

                SourceData sourceData = new SourceData();
                sourceData.setSourceType(sourceType);
                // Cataid 100000015 forwards a web page attachment built from resTitle, resUrl and
                // resLogo, and keeps the raw argument as web JSON. The other mapped cataids keep
                // it as subject JSON instead.
                if ("100000015".equals(cataId)) {
                    AttWebPage webPage = new AttWebPage();
                    String resTitle = contentJsonObj.optString("resTitle");
                    String resUrl = contentJsonObj.optString("resUrl");
                    String resLogo = contentJsonObj.optString("resLogo");
                    webPage.setContent("分享自：" + resUrl);
                    webPage.setTitle(resTitle);
                    webPage.setLogo(resLogo);
                    webPage.setUrl(resUrl);
                    sourceData.setAttWebPage(webPage);

                    sourceData.setResWebJson(arguments);
                } else {
                    sourceData.setSubjectJson(arguments);
                }
                ForwardHelper.forwardForResult(activity, sourceData, REQUEST_TRANSFER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_TRANSFER counts. The page then receives {"aid": contentAid,
        // "result": 1} under CLIENT_TRANSFER_INFO, but only when the last request had source type
        // 3.
        if (requestCode == REQUEST_TRANSFER && resultCode == Activity.RESULT_OK) {
            try {
                if (sourceType == 3) {//向H5发送回调
                    JSONObject json = new JSONObject();
                    json.put("aid", contentAid);
                    json.put("result", 1);
                    client.sendJsResult("CLIENT_TRANSFER_INFO", json.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an attachment of type 15 around an AttChatCourse. The content description is itself
     * JSON text, which Gson turns into a map. Only cataid 100000022 fills the course fields. For
     * other cataids, or after a JSONException, the course stays empty but the attachment is still
     * returned.
     */
    public Attachment buildAttachment(String str) {
        AttChatCourse attChatCourse = new AttChatCourse();
        try {
            //这里是直播
            JSONObject msgObject = new JSONObject(str);
            String cataId = msgObject.optString("cataid");
            JSONObject msgContentObject = msgObject.optJSONObject("content");
            String description = msgContentObject.optString("description");
            JSONObject quoteObject = msgObject.optJSONObject("quoteInfo");
            // A Gson parse error is not a JSONException, so it leaves this method. When called
            // from handle it is caught there, and the forward is skipped.
            Map<String, Object> mapGson = (Map<String, Object>) JsonHelper.getInstance().fromJson(description, new HashMapTypeToken(this).getType());
            if ("100000022".equals(cataId)) {
                attChatCourse.setDescription((HashMap<String, Object>) mapGson);
                // Without quoteInfo the subtitle is an empty string.
                attChatCourse.setSubTitle(quoteObject != null ? quoteObject.optString("ViewerName") : "");
                attChatCourse.setTitle("直播");
                attChatCourse.setType(4);
                attChatCourse.setToolbarType(2);
                attChatCourse.setLogo("https://static.example/front/mobile/common/images/teachingPlan/live.png");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Attachment att = new Attachment();
        att.setAttachmentType(15);
        att.setAtt_chat_course(attChatCourse);
        return att;
    }
}
