package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * The group's topic and resource screen under the name web pages, RSS channels and scholarship
 * pages open: the same screen as group.branch.TopicListActivity.
 */
public class TopicListActivity extends com.elnoren.mobile.shuxiangjinghu.group.branch.TopicListActivity {
}
