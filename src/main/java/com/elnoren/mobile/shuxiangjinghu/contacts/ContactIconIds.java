package com.elnoren.mobile.shuxiangjinghu.contacts;

import com.elnoren.mobile.shuxiangjinghu.R;

// string 资源 id：各排行标签页的标题
public class ContactIconIds {
	/**
	 * Six title string ids. Callers index by position, so the order matters.
	 */
	public static final int[] iconResIds = new int[] { R.string.pcenter_message_ranks,
			R.string.contacts_rank_collected, R.string.contacts_rank_pv,
			R.string.contacts_rank_notes, R.string.contacts_rank_subscriptions,
			R.string.contacts_rank_read_time

	};

	/**
	 * Four-entry variant; use the matching array when indexing.
	 */
	public static final int[] iconResIdsCompact = new int[] { R.string.pcenter_message_ranks,
		R.string.contacts_rank_letter, R.string.contacts_rank_pv,
		R.string.contacts_rank_read_time
	};
}
