/*
 * Handles the CLIENT_OPEN_GROUP request from web content by parsing its JSON string and starting
 * an activity. If the JSON has a GroupInfo object, or has none of GroupInfo, GroupId and
 * Groupbbsid, it opens TopicListActivity. Otherwise it builds a group chat intent from the group
 * id and bbs id. When GroupInfo is present, the intent carries that raw text and, if viewer params
 * were given, a resource entry describing the current page. Empty params do nothing, and any parse
 * or launch exception is printed and swallowed.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.GroupInfoHelper;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class OpenGroupProtocol extends BaseJsClient {

	/**
	 * Null when the two-argument constructor is used, and then no resourceEntry, resourceType or
	 * hideRight extras are added.
	 */
	private WebViewerParams webViewerParams;

	public OpenGroupProtocol(Activity context, WebClient client) {
		super(context, client);
		protocolName = "CLIENT_OPEN_GROUP";
	}

	public OpenGroupProtocol(Activity context, WebClient client, WebViewerParams params) {
		super(context, client);
		protocolName = "CLIENT_OPEN_GROUP";
		this.webViewerParams = params;
	}

	@Override
	public void handleRequest(String params) {
		if (!StringUtils.isEmpty(params)) {
			try {
				JSONObject groupJson = new JSONObject(params);
				String cid = groupJson.optString("GroupId");
				String bbsid = groupJson.optString("Groupbbsid");
				String group4Res = groupJson.optString("GroupInfo");
				// Stays null when GroupInfo is blank; it is read only inside the GroupInfo branch
				// below.
				String type = null;
				if (!StringUtils.isEmpty(group4Res)) {
					JSONObject jsonObject4Res = new JSONObject(group4Res);
					type = jsonObject4Res.optString("type");
				}
				groupJson.optInt("ctype", 1);

				// True only when all three identifiers are blank. TopicListActivity then opens
				// with no extras, because the bundle below is attached only when GroupInfo is
				// non-blank.
				boolean datasError = StringUtils.isBlank(group4Res) && StringUtils.isBlank(cid) && StringUtils.isBlank(bbsid);
				Intent intent;
				if (datasError) {
					intent = new Intent(getContext(), TopicListActivity.class);
				} else {
					if (!StringUtils.isBlank(group4Res)) {
						intent = new Intent(getContext(), TopicListActivity.class);
					} else {
						intent = GroupChatLauncher.createIntent(getContext(), cid, bbsid, null);
					}
				}
				Bundle bundle = new Bundle();

				if (!StringUtils.isBlank(group4Res)) {
					bundle.putString("groupInfo4Res", group4Res);
					bundle.putInt("from", 5);
					if (null != webViewerParams) {
						String url = webViewerParams.getUrl();
						int usePageTool = webViewerParams.getUseClientTool();
						String title = webViewerParams.getTitle();
						JSONObject resourceJson = new JSONObject();
						resourceJson.put("url", url);
						resourceJson.put("showClientToolbar", usePageTool);
						resourceJson.put("title", title);
						// resourceType is 3 for a component and 4 for a theme; any other type
						// leaves it unset while resourceEntry is still added.
						if (GroupInfoHelper.TYPE_COMPONENT.equals(type)) {
							bundle.putInt("resourceType", 3);
						} else if (GroupInfoHelper.TYPE_THEME.equals(type)) {
							bundle.putInt("resourceType", 4);
						}
						bundle.putString("resourceEntry", resourceJson.toString());
						bundle.putBoolean("hideRight", true);
					}
					intent.putExtras(bundle);
				}
				getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
