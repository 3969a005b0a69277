package com.elnoren.mobile.shuxiangjinghu.chat.bean;

/**
 * Each section value is followed by its MORE_ counterpart.
 */
public enum SeparatorId {
	PERSON,//联系人
	MORE_PERSON,//联系人更多
	CHAT_RECORD,//聊天记录
	MORE_CHAT_RECORD,//聊天记录更多
	ALL_NET,//全网
	MORE_ALL_NET//全网更多
}
