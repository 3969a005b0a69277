/*
 * Handles the page's CLIENT_SUBSCRIBE_RES call; a user with login state 1 and a blank real name is
 * sent to CompleteUserNameActivity instead. Payloads with cataid "100000002" are saved in
 * ResourceDao by saveResourceIfNeeded and do not reach the server. Others go to
 * executeAddSubscription, either at once with folder -1 when ignoreFolder is set or through a
 * folder picker whose FolderSelectListener passes the chosen id. executeAddSubscription posts the
 * payload through one WebAppRequest at a time, and AddSubscriptionTask handles the reply through
 * the package-visible webClient, viewerFragment and context.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddFriendsActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppRequest;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅
 * 
 *
 */
public class SubscribeResHandler extends BaseJsClient {

	/**
	 * Read once in the constructor; the name check and the owner id both come from this object.
	 */
	private UserInfo userInfo;

	private WebViewerParams webViewerParams;

	/**
	 * The current or last add request; while it is unfinished, executeAddSubscription drops new
	 * calls.
	 */
	private WebAppRequest subscribeRequest;
	
    private static final int REQUEST_CODE_ADD_FRIENDS = 0x0000ffee;

	/**
	 * Package-visible so that AddSubscriptionTask can show and hide the loading view.
	 */
	WebClient webClient;
	
	/**
	 * AddSubscriptionTask checks this before touching the loading view, so it only does so while
	 * the page is open.
	 */
	WebAppViewerFragment viewerFragment;

	/**
	 * Application context taken from the activity; the request callbacks use it for DAO and
	 * manager lookups.
	 */
	Context context;

	public SubscribeResHandler(Activity activity, WebClient client, WebViewerParams params, WebAppViewerFragment viewerFragment) {
		super(activity, client);
		protocolName = "CLIENT_SUBSCRIBE_RES";
		this.webViewerParams = params;
		this.webClient = client;
		this.viewerFragment = viewerFragment;
		context = activity.getApplicationContext();
		userInfo = LoginManager.getInstance(getActivity()).getUserInfo();
	}

	@Override
	public void handle(String params) {
		handleSubscribe(params);
	}

	public void handleSubscribe(String params) {
		// The user is sent to fill in the name and the call ends; the subscription is not retried
		// once the name is set.
		if (userInfo.getLoginState() == 1 && StringUtils.isBlank(userInfo.getRealName())) {
			Intent intent = new Intent(getActivity(), CompleteUserNameActivity.class);
			getActivity().startActivity(intent);
			return;
		}

		boolean ignoreFolder = false;
		try {
			JSONObject jsonObject = new JSONObject(params);
			// Any non-zero value counts as true; a missing key or a payload that is not JSON
			// leaves false, so the folder picker is shown.
			ignoreFolder = jsonObject.optInt("ignoreFolder", 0) != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!ignoreFolder) {
            // True means the payload was handled locally, so neither the picker nor the server
            // request follows.
            boolean hasCheckSubj = saveResourceIfNeeded(params);
            if (!hasCheckSubj) {
                ResourceSelector resourceSelector = new ResourceSelector(getActivity(), 1);
                // The folder id chosen in the picker goes to executeAddSubscription together with
                // the original payload.
                resourceSelector.setFolderSelectListener(new FolderSelectListener(this, params));
                resourceSelector.show();
            }
		} else {
		    // 不需要选择文件夹时直接收藏
            boolean hasCheckSubj = saveResourceIfNeeded(params);
            if (!hasCheckSubj) {
                // With no picker shown, -1 is passed as the folder id; a cfid in the page extras
                // can still replace it.
                executeAddSubscription(params, -1);
            }
		    
		}
	}
	
	/**
	 * 通过订阅接口传入的参数，校验订阅对象的cataid，符合则存表
	 */
	private boolean saveResourceIfNeeded(String params) {
	    // Returns false for empty or unparsable params and for any other cataid, which sends the
	    // caller on to the server path.
	    if (!StringUtils.isEmpty(params)) {
	        Resource subjectResource = ResourceParser.parseResource(params);
            if (subjectResource == null) {
                return false;
            }
	        // Returns true for this cataid even when the record already exists, so a duplicate
	        // ends silently with no page reply.
	        if (StringUtils.isEqual(subjectResource.getCataid(), "100000002")) {
	            // 保存资源信息
                final ResourceDao resourceDao = ResourceDao.getInstance(context);
                if (!resourceDao.exists(userInfo.getId(), subjectResource.getCataid(), subjectResource.getKey())) {
                    // The owner is set before the insert so the row matches the exists check on
                    // user id, cataid and key.
                    subjectResource.setOwner(userInfo.getId());
                    resourceDao.insert(subjectResource);

                    String jsonTemplate = "{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}";
                    callbackToJs(String.format(jsonTemplate, subjectResource.getKey(), subjectResource.getCataid(), Integer.valueOf(1)));

                    // 通知页面刷新
                    WebAppRefresher.getInstance().notifyRefresh(1);

                    if (StringUtils.isEqual("100000002", subjectResource.getCataid())) {
                        // After a new insert the course list is reloaded through
                        // ResourceManager.loadMyCourses.
                        ResourceManager.getInstance().loadMyCourses(getActivity());
                    }
                }
                return true;
	        }
	        return false;
	    }
	    return false;
	}

	public void executeAddSubscription(String params, final long cfId) {
		Logger.d(SubscribeResHandler.class.getSimpleName() + " -> executeAddSubscription() : " + params);
		// Only one request runs at a time; a call made while one is pending returns without
		// replying to the page.
		if (subscribeRequest != null && !subscribeRequest.isFinished()) {
			return;
		}
		if (StringUtils.isBlank(params)) {
			return;
		}
		String loadingMsg_;
		final Resource resource;
		try {
			JSONObject object = new JSONObject(params);
			// The page may supply its own loading text; otherwise the default text is used.
			loadingMsg_ = object.optString("loadingMsg", "正在添加");
			resource = ResourceParser.toResource(object);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Wrapped in an array for AddSubscriptionTask, which reads element 0.
		final String[] loadingMsg = new String[] { loadingMsg_ };

		long cfid;
        String extrasJson = webViewerParams.getExtras();
        long folderId;
        // A "cfid" in the page extras overrides the picked folder. For example, extras {"cfid":12}
        // with picker id 5 give folder 12. If the key is missing, the id passed in is kept.
        if (!StringUtils.isBlank(extrasJson)) {
	        try {
	            JSONObject pageExtras = new JSONObject(extrasJson);
	        	cfid = pageExtras.optLong("cfid", cfId);
	        	resource.setCfid(cfid);
	            folderId = cfid;
	        }catch (JSONException e) {
	            // Extras that are not valid JSON fall back to the id passed in.
	            e.printStackTrace();
	            resource.setCfid(cfId);
	            folderId = cfId;
	        }
        } else {
        	resource.setCfid(cfId);
            folderId = cfId;
        }


		// Each call creates a fresh request, and the field points at it, so the guard above treats
		// it as pending until it finishes.
		subscribeRequest = new WebAppRequest();
		subscribeRequest.setCallback(new AddSubscriptionTask(this, loadingMsg, folderId, resource));

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The whole page payload is posted unchanged as resinfo.
		nvps.add(new BasicNameValuePair("resinfo", params));

		subscribeRequest.setParams(nvps);

        // Read from content._source_; a missing content object or bad JSON ends in the catch, and
        // 0 is kept.
        int _source_ = 0;
        try {
            JSONObject json = new JSONObject(params);
            json = json.optJSONObject("content");
            _source_ = json.optInt("_source_");
        } catch (Exception e) {
            e.printStackTrace();
        }

		String url2;
		// The URL takes the user id from LoginManager, not from the userInfo field, together with
		// the final folder id.
		url2 = ApiUrls.getAddSubscriptionUrl(LoginManager.getInstance(context).getUserId(), folderId, _source_);

		subscribeRequest.execute(new String[] { url2 });
	}
	
	/**
	 * Builds the prompt only for cataid "100000001" payloads whose content.otherConfig has a
	 * non-empty authorPuid; anything else, bad JSON included, shows nothing.
	 */
	private void showFriendDialog(String params) {
	    try {
	        JSONObject json = new JSONObject(params);
	        String cataid = json.optString("cataid");
	        if (StringUtils.isEqual(cataid, "100000001")) {
	            JSONObject content = json.optJSONObject("content");
	            if (content != null) {
	                JSONObject otherConfig = content.optJSONObject("otherConfig");
	                if (otherConfig != null) {
	                    String authorPuid = otherConfig.optString("authorPuid");
	                    if (!StringUtils.isEmpty(authorPuid)) {
	                        String author = otherConfig.optString("author");
                            if (StringUtils.isBlank(author)) {
                                author = "未知作者";
                            }
	                        // With appname A and author B, first is "《A》是作者" (6 chars). Chars 0 to
	                        // 6 are gray #333333, 6 to 7 are red #FF0000, and the rest are gray.
	                        String first = "《" + content.optString("appname") + "》是作者";
	                        String prompt = first + author + "\n\n是否加他为好友";
	                        SpannableString spanText = new SpannableString(prompt);
	                        int end = 0;
	                        // end is read as the start before += runs, because Java evaluates
	                        // arguments left to right.
	                        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), end, end += first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), end, end += author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), end, prompt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                        ConfirmDialog dlg = new ConfirmDialog(activity);
	                        dlg.setMessageAlignment(4);
	                        dlg.setStyledMessage(spanText);
	                        dlg.setCancelable(false);
	                        // The negative button carries the add action, and the positive button
	                        // carries the decline.
	                        dlg.setNegativeButton("+好友", new AddFriendConfirmListener(this, authorPuid));
	                        dlg.setPositiveButton("暂不添加", new AddFriendCancelListener(this));
	                        dlg.show();
	                    }
	                }
	            }
	            
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * 打开加好友
     * @param friendPuid
     */
    final void openAddFriends(String friendPuid) {
        // A fast repeated click is ignored so the screen is not started twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(activity, AddFriendsActivity.class);
        Bundle args = new Bundle();
        // friendPuid travels inside an "args" bundle rather than as a direct extra.
        args.putString("friendPuid", friendPuid);
        intent.putExtra("args", args);
        activity.startActivityForResult(intent, REQUEST_CODE_ADD_FRIENDS);
    }
}
