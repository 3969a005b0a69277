package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * The picture picker as the editors open it (InputPanel is the picker screen).
 */
public class AlbumActivity extends InputPanel {
}
