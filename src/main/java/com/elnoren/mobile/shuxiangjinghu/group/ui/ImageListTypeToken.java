/*
 * Gson type token for List<String>, used to turn a JSON array of image paths into strings.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ImageListTypeToken extends TypeToken<List<String>> {
	final ReplyBaseActivity activity;

	ImageListTypeToken(ReplyBaseActivity replyBaseActivity) {
		this.activity = replyBaseActivity;
	}
}
