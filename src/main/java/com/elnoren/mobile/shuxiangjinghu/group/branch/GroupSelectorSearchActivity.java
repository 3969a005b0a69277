package com.elnoren.mobile.shuxiangjinghu.group.branch;


public class GroupSelectorSearchActivity extends android.support.v4.app.FragmentActivity {
}
