/*
 * Captures the List<String> type for Gson, which reads it from this subclass's generic superclass.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>>
{
	final TopicDetailFragment	owner;

	StringListTypeToken(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}
}
