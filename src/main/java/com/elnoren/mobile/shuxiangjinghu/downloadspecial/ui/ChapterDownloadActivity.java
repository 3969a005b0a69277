package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

/** Picks chapters of a special ("specialId", "title") and returns them as "list" (mode 1). */
public class ChapterDownloadActivity extends ChapterDownloadPage {

    @Override
    protected int getMode() {
        return 1;
    }
}
