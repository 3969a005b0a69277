package com.elnoren.mobile.shuxiangjinghu.attention.model;

import com.fanzhou.loader.ListData;

/**
 * One page of the feed as the server sends it: the entries, the page number and the page count.
 */
public class GroupActionList extends ListData<GroupAction> {
}
