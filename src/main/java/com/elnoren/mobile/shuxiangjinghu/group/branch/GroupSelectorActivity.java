package com.elnoren.mobile.shuxiangjinghu.group.branch;


public class GroupSelectorActivity extends android.support.v4.app.FragmentActivity {
}
