/*
 * Answers two web actions, CLIENT_SHOW_TOPIC_REPLY_BAR and CLIENT_TRIGGER_REPLY_INPUT, by opening
 * TopicReplyEditorActivity for a topic described in the request JSON. acceptAction must run before
 * handleRequest, because it stores the matched action in protocolName and openReplyEditor branches
 * on that value. The topic and, for the trigger action, the parent reply are kept in fields.
 * onActivityResult then uses them to report the finished reply back to the page through callJs.
 * Each request clears those fields first, so an editor result after a rejected request is not
 * reported.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicBody;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicReplyEditorActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class ReplyBarProtocol extends BaseJsClient {

	private FragmentActivity activity;
	private WebAppViewerFragment viewerFragment;
	private WebClient webClient;
	/**
	 * Set by the last accepted request and read in onActivityResult; while null, no reply result
	 * is sent to the page.
	 */
	private Topic topic;
	/**
	 * Only the trigger action sets this; it stays null for a show-bar request, and is cleared when
	 * the replyInfo id is 0.
	 */
	private TopicReply parentReply;

	private static final String SHOW_REPLY_BAR_ACTION = "CLIENT_SHOW_TOPIC_REPLY_BAR";
	private static final String TRIGGER_REPLY_INPUT_ACTION = "CLIENT_TRIGGER_REPLY_INPUT";
	/**
	 * Matched in onActivityResult to recognise results coming back from the reply editor.
	 */
	private static final int REPLY_REQUEST_CODE = 65518;

	public ReplyBarProtocol(FragmentActivity act, WebAppViewerFragment fragment, WebClient client) {
		super(act, client);
		this.activity = act;
		this.viewerFragment = fragment;
		this.webClient = client;
	}

	@Override
	public void handleRequest(String params) {
		openReplyEditor(params);
	}

	private void openReplyEditor(String params) {
		// Reset before parsing, so a rejected or failed request leaves nothing for
		// onActivityResult to report.
		topic = null;
		parentReply = null;
		if (!StringUtils.isEmpty(params)) {
			if (SHOW_REPLY_BAR_ACTION.equals(protocolName)) {
				try {
					JSONObject json = new JSONObject(params);
					String groupId = json.optString("groupId");
					// A missing groupId becomes "0", which the launch check below treats as having
					// no group.
					if (StringUtils.isEmpty(groupId)) {
						groupId = "0";
					}
					Group group = new Group();
					group.setId(groupId);
					int inputType = json.optInt("inputType");
					JSONObject topicInfo = json.optJSONObject("topicInfo");
					TopicBody topicBody = null;
					if (topicInfo != null) {
						topicBody = JsonHelper.getInstance().fromJson(topicInfo.toString(), TopicBody.class);
					}
					// Without topicInfo, or if mapping it yields null, a body with id 0 is used so
					// that the id check below can reject it.
					if (topicBody == null) {
						topicBody = new TopicBody();
						topicBody.setId(0);
					}
					int imageWidth = json.optInt("imageWidth");
					String flagInfo = json.optString("flagInfo");

					// && binds tighter than ||, so the editor opens when both the group id and
					// topic id are set, or whenever flagInfo is non-empty. Example: groupId "12"
					// with topic id 0 and empty flagInfo is rejected; groupId "0" with flagInfo
					// "x" opens.
					if (!"0".equals(group.getId()) && topicBody.getId() != 0 || !StringUtils.isEmpty(flagInfo)) {
						Intent intent = new Intent(activity, TopicReplyEditorActivity.class);
						Bundle arg = new Bundle();
						topic = buildTopic(topicBody);
						arg.putInt("inputType", inputType);
						arg.putParcelable("group", group);
						arg.putParcelable("topic", topic);
						arg.putInt("resultImageWidth", imageWidth);
						arg.putString("flagInfo", flagInfo);
						intent.putExtra("args", arg);
						activity.startActivityForResult(intent, REPLY_REQUEST_CODE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (TRIGGER_REPLY_INPUT_ACTION.equals(protocolName)) {
				try {
					JSONObject json = new JSONObject(params);
					int inputType = json.optInt("inputType");
					String groupId = json.optString("groupId");
					if (StringUtils.isEmpty(groupId)) {
						groupId = "0";
					}
					Group group = new Group();
					group.setId(groupId);
					JSONObject topicInfo = json.optJSONObject("topicInfo");
					TopicBody topicBody = null;
					if (topicInfo != null) {
						topicBody = JsonHelper.getInstance().fromJson(topicInfo.toString(), TopicBody.class);
					}
					if (topicBody == null) {
						topicBody = new TopicBody();
						topicBody.setId(0);
					}
					JSONObject replyInfo = json.optJSONObject("replyInfo");
					if (replyInfo != null) {
						parentReply = JsonHelper.getInstance().fromJson(replyInfo.toString(), TopicReply.class);
					}
					// replyLevel 0 marks a first-level reply; optInt also gives 0 when the key is
					// missing.
					int replyLevel = json.optInt("replyLevel");
					int imageWidth = json.optInt("imageWidth");
					String flagInfo = json.optString("flagInfo");
					// a first-level reply must not carry a parent reply, a deeper one needs one
					if ((!"0".equals(group.getId()) && topicBody.getId() != 0 || !StringUtils.isEmpty(flagInfo))
							&& (replyLevel != 0 || parentReply == null || parentReply.getId() == 0)
							&& (replyLevel == 0 || parentReply != null && parentReply.getId() != 0)) {

						// A parent reply with id 0 passes the level-0 check but is dropped here,
						// so neither the editor nor the later result carries it. Example:
						// replyLevel 0 with replyInfo id 0 opens the editor with parentReply null.
						if (parentReply != null && parentReply.getId() == 0) {
							parentReply = null;
						}

						Intent intent = new Intent(activity, TopicReplyEditorActivity.class);
						Bundle args = new Bundle();
						topic = buildTopic(topicBody);
						args.putInt("inputType", inputType);
						args.putParcelable("group", group);
						args.putParcelable("topic", topic);
						args.putParcelable("parentReply", parentReply);
						args.putInt("resultImageWidth", imageWidth);
						args.putString("flagInfo", flagInfo);
						intent.putExtra("args", args);
						activity.startActivityForResult(intent, REPLY_REQUEST_CODE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies the body's fields into a new Topic and also keeps the body itself on it, so the
	 * editor receives a Topic parcelable.
	 */
	private Topic buildTopic(TopicBody topicBody) {
		Topic topic = new Topic();
		topic.setTopicBody(topicBody);
		topic.setChoice(topicBody.getChoice());

		topic.setContent(topicBody.getText_content());

		topic.setContent_imgs(topicBody.getImg_data());

		topic.setCreaterId(topicBody.getCreaterId());
		topic.setCreaterName(topicBody.getCreaterName());

		topic.setCreate_time(topicBody.getCreate_time());

		topic.setId(topicBody.getId());
		topic.setIsPraise(topicBody.getIsPraise());
		topic.setPhoto(topicBody.getPhoto());
		topic.setPraise_count(topicBody.getPraise_count());
		topic.setReply_count(topicBody.getReply_count());

		topic.setTitle(topicBody.getTitle());
		topic.setTop(topicBody.getTop());
		topic.setCreaterFacility(topicBody.getCreaterFacility());

		topic.setIsRepost(topicBody.getIsRepost());
		topic.setType(topicBody.getType());
		topic.setAttachment(topicBody.getAttachment());

		return topic;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only an OK result from the reply editor that has data; other request codes are
		// left to the base class call above.
		if (requestCode == REPLY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			Bundle args = data.getBundleExtra("args");
			if (args != null) {
				int resultStatus = args.getInt("resultStatus");
				String resultJson = args.getString("resultJson");
				// Only resultStatus 1 is forwarded to the page; replyID is added only when a
				// parent reply was set.
				if (resultStatus == 1 && topic != null) {
					JSONObject json = new JSONObject();
					try {
						json.put("topicId", topic.getId());
						if (parentReply != null) {
							json.put("replyID", parentReply.getId());
						}
						json.put("jsonResult", resultJson);
						// The result is sent under the trigger action name for both actions,
						// including a reply opened by the show-bar action.
						webClient.callJs(TRIGGER_REPLY_INPUT_ACTION, json.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public boolean acceptAction(String action) {
		// Storing the action here lets one instance serve both actions, because openReplyEditor
		// reads protocolName to choose its branch.
		if (SHOW_REPLY_BAR_ACTION.equals(action) || TRIGGER_REPLY_INPUT_ACTION.equals(action)) {
			this.protocolName = action;
			return true;
		}

		return false;
	}
}
