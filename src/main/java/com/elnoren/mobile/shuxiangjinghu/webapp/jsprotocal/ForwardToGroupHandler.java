/*
 * Handles the page's CLIENT_RES_PUBLISH call. For a payload whose cataid is GROUP_CATA_ID and
 * whose target type is 0, it builds a one-attachment ForwardParams and a one-group list, then
 * opens ForwardToGroupEditorActivity for a result. The chosen group and the page's success and
 * error texts are kept in fields because the result arrives later, in onActivityResult. A
 * non-empty "success" extra leads to showResultDialog, whose go-to button calls goToGroup with the
 * stored group; any other OK result toasts the error text.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardParams;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardToGroupEditorActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 将资源转发至群
 *
 */
public class ForwardToGroupHandler extends BaseJsClient {
	
    /**
     * Only payloads with this cataid take the forward path in handle.
     */
    public static final String GROUP_CATA_ID = "100000001";

    /**
     * Tags the editor launch so onActivityResult reacts only to its own result.
     */
    private static final int REQUEST_CODE_FORWARD = 0x0000f586;
    
    private Activity activity;
    
    private WebClient webClient;
    
    /**
     * 存放成功或失败的提示信息
     */
    private String successMsg;

    private String errorMsg;
    
    private Group group;
    
    /**
     * Reset to 0 on each call and set to 3 only on the group path; the same value goes into the
     * attachment, the source data and the params.
     */
    private int sourceType;
    
    public ForwardToGroupHandler(Activity activity, WebClient client) {
        super(activity, client);
        protocolName = "CLIENT_RES_PUBLISH";
        this.activity = activity;
        this.webClient = client;
    }

    @Override
    public void handle(String params) {
        // Calls inside the 300 ms window checked by ClickUtils, and calls with empty payloads, are
        // dropped before any parsing.
        if (ClickUtils.isClickedWithin(300L) || StringUtils.isEmpty(params)) {
            return;
        }
        
        try {
            JSONObject json = new JSONObject(params);
            String cataId = json.optString("cataid");
            JSONObject target = json.optJSONObject("target");
            int type = target.optInt("type");
            JSONObject tipMsgJsonObject = target.optJSONObject("tipMsg");
            // When tipMsg is absent the two fields keep the texts from an earlier call, or null on
            // the first call.
            if (tipMsgJsonObject != null) {
                successMsg = tipMsgJsonObject.optString("sucMsg");
                errorMsg = tipMsgJsonObject.optString("errMsg");
            }
            
            sourceType = 0;
            if (GROUP_CATA_ID.equals(cataId)) {
                sourceType = 3;
                // The attachment is built from the raw params string, not from the parsed object.
                Attachment attachment = ForwardHelper.createAttachment(params, sourceType);
                // Any other target type ends the call with no editor and no reply to the page.
                if (type == 0) {
                    String targetInfo = target.optString("targetInfo");
                    // group stays set after this call so that goToGroup can read it later.
                    group = JsonHelper.getInstance().fromJson(targetInfo, Group.class);
                    List<Attachment> attachmentList = new ArrayList<Attachment>();
                    attachmentList.add(attachment);
                    
                    ArrayList<Group> selectedGroups = new ArrayList<Group>();
                    selectedGroups.add(group);

                    SourceData srcData = new SourceData();
                    srcData.setSubjectJson(params);
                    srcData.setSourceType(sourceType);
                    
                    ForwardParams forwardParams = new ForwardParams();
                    forwardParams.setAttachmentList(attachmentList);
                    forwardParams.setForwardMode(0);
                    forwardParams.setSourceType(sourceType);
                    forwardParams.setSourceData(srcData);

                    Intent intent = new Intent(activity, ForwardToGroupEditorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("forwardParams", forwardParams);
                    bundle.putParcelableArrayList("selectedGroups", selectedGroups);
                    intent.putExtras(bundle);
                    // The result comes back through this handler's onActivityResult under
                    // REQUEST_CODE_FORWARD.
                    activity.startActivityForResult(intent, REQUEST_CODE_FORWARD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FORWARD) {
            // A cancelled editor or a null intent produces no feedback at all.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String success = data.getStringExtra("success");
                    if (!StringUtils.isEmpty(success)) {
                        showResultDialog();
                    } else {
                        ToastUtils.showText(activity, errorMsg);
                    }
                }
            }
        } 
    }

    /**
     * 显示聊天界面
     */
    final void goToGroup() {
        // Uses the group parsed by the last handle call that took the group path; it is null if no
        // call did.
        GroupChatLauncher.openGroupChat(getActivity(), group);
    }

    /**
     * 转发成功后显示成功的文案提示
     */
    private void showResultDialog() {
        // With a success result but an empty successMsg, nothing is shown.
        if (!StringUtils.isEmpty(successMsg)) {
            ConfirmDialog dlg = new ConfirmDialog(activity);
            dlg.setTitleText("提示");
            dlg.setMessageText(successMsg);
            dlg.setPositiveButton("去看看", new ForwardGoToGroupListener(this));
            dlg.setNegativeButton(activity.getString(R.string.dialog_btn_add_group_cancel), new ForwardCancelListener(this));
            dlg.show();
        }
    }
}
