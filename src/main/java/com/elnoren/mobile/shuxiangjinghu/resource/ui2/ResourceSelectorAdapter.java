package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

/** SKELETON */
public class ResourceSelectorAdapter extends android.widget.BaseAdapter {
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public android.view.View getView(int p, android.view.View v, android.view.ViewGroup g) { return v; }
    public interface SelectionCallback {}
    public static class FolderViewHolder {}
    public static class ResourceViewHolder {}
}
