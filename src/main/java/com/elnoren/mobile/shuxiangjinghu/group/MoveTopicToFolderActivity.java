package com.elnoren.mobile.shuxiangjinghu.group;


public class MoveTopicToFolderActivity extends android.support.v4.app.FragmentActivity {
}
