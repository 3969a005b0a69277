package com.elnoren.mobile.shuxiangjinghu.contacts;

// drawable 资源 id
public class ContactIconIds {
	/**
	 * Six raw drawable ids. Callers index by position, so the order matters.
	 */
	public static final int[] iconResIds = new int[] { 2131232288,
			2131232300, 2131232299,
			2131232303, 2131232302,
			2131232304

	};

	/**
	 * Four-entry variant; use the matching array when indexing.
	 */
	public static final int[] iconResIdsCompact = new int[] { 2131232288,
		2131232301, 2131232299,
		2131232304
	};
}
