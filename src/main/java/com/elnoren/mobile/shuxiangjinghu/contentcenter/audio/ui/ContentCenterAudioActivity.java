package com.elnoren.mobile.shuxiangjinghu.contentcenter.audio.ui;

import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui.ContentCenterVideoActivity;

/** The audio books of the content center (extra "cata" of resource type 4), shown as the videos are. */
public class ContentCenterAudioActivity extends ContentCenterVideoActivity {
}
