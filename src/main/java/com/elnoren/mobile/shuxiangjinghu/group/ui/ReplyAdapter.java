// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class ReplyAdapter extends android.widget.BaseAdapter { public int getCount(){return 0;} public Object getItem(int p){return null;} public long getItemId(int p){return p;} public android.view.View getView(int p, android.view.View v, android.view.ViewGroup g){return v;} }
