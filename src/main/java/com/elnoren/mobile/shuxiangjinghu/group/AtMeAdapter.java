package com.elnoren.mobile.shuxiangjinghu.group;


public class AtMeAdapter extends android.widget.BaseAdapter {
}
