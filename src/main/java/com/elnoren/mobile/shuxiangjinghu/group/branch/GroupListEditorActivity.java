package com.elnoren.mobile.shuxiangjinghu.group.branch;


public class GroupListEditorActivity extends android.support.v4.app.FragmentActivity {
}
