/*
 * Comparator on ImageItem token time. A larger time compares as smaller and so sorts first, and
 * equal times give 0. The fragment reference is kept but not read.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.common.ImageItem;

import java.util.Comparator;

// orders images newest first
class TokenTimeComparator implements Comparator<ImageItem> {
	final ReplyEditorFragment owner;

	TokenTimeComparator(ReplyEditorFragment replyEditorFragment) {
		this.owner = replyEditorFragment;
	}

	@Override
	public int compare(ImageItem a, ImageItem b) {
		if (b.getTokenTime() == a.getTokenTime()) {
			return 0;
		}
		if (b.getTokenTime() > a.getTokenTime()) {
			return 1;
		}
		return -1;
	}
}
