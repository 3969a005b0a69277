package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 文件夹中的话题: hosts TopicListFragment2 with groupInfo, folder and folderlist.
 */
public class TopicListInFolderActivity extends FragmentScreenActivity {

    @Override
    protected Fragment newFragment(Bundle args) {
        return TopicListFragment2.newInstance(args);
    }
}
