package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * Topic editor opened from web pages (WriteTopicProtocol): the same screen as
 * CreateTopicActivity, which reads from, inputType, group and flagInfo from the "args" bundle.
 */
public class TopicEditorActivity extends CreateTopicActivity {
}
