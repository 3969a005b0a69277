package com.elnoren.mobile.shuxiangjinghu.group;


public class GroupInSupermaketActivity extends android.support.v4.app.FragmentActivity {
}
