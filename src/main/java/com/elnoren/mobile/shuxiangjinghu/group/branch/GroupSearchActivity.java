package com.elnoren.mobile.shuxiangjinghu.group.branch;


public class GroupSearchActivity extends android.support.v4.app.FragmentActivity {
}
