package com.elnoren.mobile.shuxiangjinghu.group.branch;


public class GroupFolderEditorActivity extends android.support.v4.app.FragmentActivity {
}
