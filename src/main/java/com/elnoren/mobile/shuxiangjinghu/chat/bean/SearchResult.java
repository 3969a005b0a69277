/*
 * Pairs a result kind with an untyped payload, so callers have to check the type before casting
 * the data.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

/**
 * 消息搜索结果
 */

public class SearchResult {

	public enum ItemType {
		//会话框
		TYPE_CONVERSATION,
		//联系人
		TYPE_CONTACT_PERSON,
		//全网搜索
		TYPE_ALL_NET,

		TYPE_COMMON_SEPARATOR,

		TYPE_MORE_SEPARATOR //更多
	}

	private ItemType type;
	/**
	 * May hold any object; nothing in this class checks its class against the type.
	 */
	private Object data;

	public ItemType getType() {
		return type;
	}

	public void setType(ItemType type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
