package com.elnoren.mobile.shuxiangjinghu.group.branch;


public class GroupListActivity extends android.support.v4.app.FragmentActivity {
}
