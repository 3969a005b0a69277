/*
 * Scans a list of dynamic entries for live-stream attachments and hands their stream identifiers
 * to the fragment's live manager in one batch. As a Runnable it builds the whole id list first and
 * makes a single loadLiveStatus call at the end.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class CollectLiveIdsTask implements Runnable {

	final GroupListFragment fragment;
	final List<DynamicDataInfo> list;

	CollectLiveIdsTask(GroupListFragment fragment, List<DynamicDataInfo> list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void run() {
		List<LiveId> ids = new ArrayList<LiveId>();
		LiveId id;
		for (DynamicDataInfo dataInfo : list) {
			List<Attachment> atts = dataInfo.getTopic().getAttachment();
			if (atts == null || atts.isEmpty()) {
				continue;
			}
			// Only the first attachment of each topic is inspected, so a live course in a later
			// attachment is not collected.
			Attachment att = atts.get(0);
			AttChatCourse attChatCourse = att.getAtt_chat_course();
			// An entry counts only when its course type equals 4 and its live parameters carry a
			// non-empty stream name.
			if (attChatCourse == null || attChatCourse.getType() != 4) {
				continue;
			}
			
			LiveParams live = attChatCourse.getLiveParams();
			if (live == null || StringUtils.isEmpty(live.getStreamName())) {
				continue;
			}

			id = new LiveId();
			id.setStreamName(live.getStreamName());
			id.setVdoid(live.getVdoid());
			ids.add(id);
		}

		// This is called even when no entry qualified, in which case loadLiveStatus receives an
		// empty list.
		fragment.liveManager.loadLiveStatus(ids);
	}
}
