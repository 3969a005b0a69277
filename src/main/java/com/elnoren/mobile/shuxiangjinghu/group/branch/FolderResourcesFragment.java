package com.elnoren.mobile.shuxiangjinghu.group.branch;


public class FolderResourcesFragment extends android.support.v4.app.Fragment {
}
