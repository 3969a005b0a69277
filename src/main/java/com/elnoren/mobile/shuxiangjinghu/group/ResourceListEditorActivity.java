package com.elnoren.mobile.shuxiangjinghu.group;


public class ResourceListEditorActivity extends android.support.v4.app.FragmentActivity {
}
