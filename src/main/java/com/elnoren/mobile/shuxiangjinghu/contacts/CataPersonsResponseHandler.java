/*
 * Parses the reply to the contact-person request made by ContactSyncTask into a TMsg holding
 * CataPersons.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import com.elnoren.mobile.shuxiangjinghu.contacts.bean.CataPersons;
import com.elnoren.mobile.shuxiangjinghu.support.EntityParser;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtils;

import org.apache.http.HttpEntity;

class CataPersonsResponseHandler implements HttpUtils.ResponseHandler<TMsg<CataPersons>> {

	final ContactSyncTask owner;

	CataPersonsResponseHandler(ContactSyncTask contactSyncTask) {
		owner = contactSyncTask;
	}

	public TMsg<CataPersons> parseResponse(int responseCode, HttpEntity entity) {
		// Only response code 1 is parsed through EntityParser. Any other code returns null, which
		// ContactSyncTask turns into an error result.
		if (responseCode == 1)
			return EntityParser.parseEntity(entity, TMsg.class,
					CataPersons.class);

		return null;
	}
}
