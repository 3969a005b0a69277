package com.elnoren.mobile.shuxiangjinghu.contacts;

import com.elnoren.mobile.shuxiangjinghu.support.EntityParser;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.HttpUtils;

import org.apache.http.HttpEntity;

/**
 * Parses an HTTP entity into a TMsgList of targetClass for TMsgListFetcher.
 */
class TMsgListResponseHandler implements HttpUtils.ResponseHandler<TMsgList> {

	final TMsgListFetcher owner;
	final Class targetClass;

	TMsgListResponseHandler(TMsgListFetcher tMsgListFetcher, Class cls) {
		owner = tMsgListFetcher;
		targetClass = cls;
	}

	public TMsgList parseResponse(int responseCode, HttpEntity entity) {
		// Only code 1 is parsed; any other code returns null, which the fetcher turns into an
		// error result.
		if (responseCode == 1)
			return EntityParser.parseEntity(entity, TMsgList.class, targetClass);
		
		return null;
	}
}
