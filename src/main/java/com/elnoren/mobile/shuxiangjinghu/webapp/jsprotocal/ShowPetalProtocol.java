/*
 * Shows flower (petal) statistics dialogs that the web page requests through CLIENT_SHOW_PETAL.
 * handle parses the JSON argument and picks a path by its type field. Type 1 checks login, then
 * builds a user and a flower count from the petalInfo string for a StatisDialog. Type 2 reads a
 * count block from the petalInfo object for a SubFlowerDialog. Each dialog is handed to
 * PopupManager after it is shown, and parse errors are caught and logged, so a bad argument shows
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisDialog;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerDialog;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import org.json.JSONObject;

public class ShowPetalProtocol extends BaseJsClient {

    /**
     * These are the values of the type field. Any other value is ignored, including a missing
     * type, which optInt reads as 0.
     */
    private final static int TYPE_LOGIN_CHECK = 1;
    private final static int TYPE_PETAL_INFO = 2;

    private Activity activity;

    public ShowPetalProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_SHOW_PETAL";
        this.activity = activity;
    }

    @Override
    public void handle(String arguments) {
        if (StringUtils.isEmpty(arguments)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(arguments);

            int type = json.optInt("type");
            if (type == TYPE_LOGIN_CHECK) {
                boolean isLogin = LoginManager.getInstance(activity).isLogin();
                if (isLogin) {
                    showUserFlower(json);
                } else {
                    ToastUtils.showText(activity, "您还没有登录，请登录后再试试吧");
                }
            } else if (type == TYPE_PETAL_INFO) {
                // Here petalInfo is read as a JSON object, while showUserFlower reads the same key
                // as a string. If the key is absent, objPetal is null; the exception from the next
                // line is caught below and no dialog appears.
                JSONObject objPetal = json.optJSONObject("petalInfo");
                String title = objPetal.optString("title");
                SubFlowerData subFlowerData = parseSubFlowerData(objPetal);
                if (subFlowerData != null) {
                    showSubFlowerDialog(title, subFlowerData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects petalInfo as JSON text that holds the Gson fields of UserFlower, a userInfo object
     * and a top-level puid.
     */
    private void showUserFlower(JSONObject json) {
        try {
            String petalInfo = json.optString("petalInfo");
            if (StringUtils.isEmpty(petalInfo)) {
                return;
            }

            // Gson supplies only the flower count. The user fields are read separately from the
            // same text with org.json below.
            UserFlower userFlower = JsonHelper.getInstance().fromJson(petalInfo, UserFlower.class);

            JSONObject jsonObject = new JSONObject(petalInfo);
            JSONObject userInfo = jsonObject.optJSONObject("userInfo");
            UserInfo user = new UserInfo();
            // Numeric ids become strings by appending "". A missing uid or puid therefore gives
            // "0", since optInt defaults to 0.
            user.setId(userInfo.optInt("uid") + "");
            user.setPuid(new JSONObject(petalInfo).optInt("puid") + "");
            user.setRealName(userInfo.optString("name"));
            user.setRights(userInfo.optString("right"));
            // A missing sex yields -1.
            user.setSex(userInfo.optInt("sex", -1));
            // isFriend stays -1 when the key is absent or holds JSON null. Otherwise optInt reads
            // it, which gives 0 for text that is not a number.
            int isFriend = -1;
            if (!userInfo.isNull("isFriend")) {
                isFriend = userInfo.optInt("isFriend");
            }

            // The dialog gets an empty url and the count from the Gson-parsed UserFlower.
            showUserFlowerDialog("", userFlower.getCount(), user, isFriend);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析SubFlowerData
     *
     * @param json JSONObject
     * @return SubFlowerData
     */
    private SubFlowerData parseSubFlowerData(JSONObject json) {
        // The object is created before the count block is read. A missing count block makes the
        // first setter throw, and the exception is caught, so the method still returns the object
        // with default counts rather than null.
        SubFlowerData subFlowerData = null;
        try {
            subFlowerData = new SubFlowerData();
            JSONObject jsonObject = json.optJSONObject("count");
            subFlowerData.setSubCount(jsonObject.optInt("subCount"));
            subFlowerData.setPraiseCount(jsonObject.optInt("praiseCount"));
            subFlowerData.setTopicCount(jsonObject.optInt("topicCount"));
            subFlowerData.setReadCount(jsonObject.optInt("readCount"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return subFlowerData;
    }

    /**
     * Tapping outside closes the dialog. After show() it is registered with the PopupManager
     * singleton, and showSubFlowerDialog follows the same pattern.
     */
    private void showUserFlowerDialog(String url, UserFlowerData body, UserInfo user, int isFriend) {
        StatisDialog statisDialog = new StatisDialog(activity);
        statisDialog.setCanceledOnTouchOutside(true);
        statisDialog.setData(url, body, user, isFriend);
        statisDialog.show();

        PopupManager.getInstance().register(statisDialog);
    }

    private void showSubFlowerDialog(String title, SubFlowerData body) {
        SubFlowerDialog subFlowerDialog = new SubFlowerDialog(activity);
        subFlowerDialog.setCanceledOnTouchOutside(true);
        subFlowerDialog.setData(title, body);
        subFlowerDialog.show();

        PopupManager.getInstance().register(subFlowerDialog);
    }

}
