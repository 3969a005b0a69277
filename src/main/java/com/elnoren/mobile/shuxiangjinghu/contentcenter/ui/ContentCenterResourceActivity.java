package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui.RssContentCenterResourceActivity;

/** A market of resources ("url", "title", "resType", "isCata"); see {@link RssContentCenterResourceActivity}. */
public class ContentCenterResourceActivity extends RssContentCenterResourceActivity {
}
