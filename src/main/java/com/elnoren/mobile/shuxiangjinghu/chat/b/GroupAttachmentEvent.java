package com.elnoren.mobile.shuxiangjinghu.chat.b;

/**
 * Posted when a group chat message carries an attachment: the attachment JSON and the group id,
 * so the group's attachment lists can refresh.
 */
public class GroupAttachmentEvent {

	private String attachment;
	private String groupId;

	public GroupAttachmentEvent(String attachment, String groupId) {
		this.attachment = attachment;
		this.groupId = groupId;
	}

	public String getAttachment() {
		return attachment;
	}

	public String getGroupId() {
		return groupId;
	}
}
