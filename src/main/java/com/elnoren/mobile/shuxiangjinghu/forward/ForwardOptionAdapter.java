package com.elnoren.mobile.shuxiangjinghu.forward;

// SKELETON-NT
public class ForwardOptionAdapter extends android.widget.BaseAdapter {
}
