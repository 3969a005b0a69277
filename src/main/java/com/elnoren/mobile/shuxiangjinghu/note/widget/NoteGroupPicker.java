/*
 * Builds a popup list for choosing a note group and reports the tapped group through
 * OnGroupSelectedListener. The list always starts with two fixed entries: "all" (id 1 for type 0,
 * otherwise 4) and "me" (id 21). refreshGroups appends caller groups after these. createPopup
 * builds the window, wires the item click and, for type 0, an edit-group footer. It must run
 * before applyStyle, because applyStyle styles the views that createPopup stores.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;
import com.fanzhou.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteGroupPicker {

    /**
     * Used for strings and the row width limit; ownerContext, the popup's view context, drives the
     * night-skin lookups.
     */
    private Context appContext;
    private Context ownerContext;

    List<NoteGroup> groups;
    private int selectedId;
    private String selectedGroupId;
    OnGroupSelectedListener listener;
    private int type;

    public NoteGroupPicker(Context appContext, int type) {
        this.appContext = appContext;
        initGroups(type);
    }

    /**
     * Replaces groups with a fresh list; type 0 gives [all(1), me(21)] and any other type gives
     * [all(4), me(21)].
     */
    private void initGroups(int type) {
        this.type = type;
        groups = new ArrayList<>();
        Resources r = appContext.getResources();
        if (type == 0) {
            NoteGroup group = new NoteGroup(1, r.getString(R.string.pcenter_notes_all_all));
            groups.add(group);

            group = new NoteGroup(21, r.getString(R.string.pcenter_notes_all_me));
            groups.add(group);

        } else {
            NoteGroup group = new NoteGroup(4, r.getString(R.string.pcenter_notes_all_all));
            groups.add(group);

            group = new NoteGroup(21, r.getString(R.string.pcenter_notes_all_me));
            groups.add(group);

        }
    }

    /**
     * With three caller groups the list holds five entries, and the first caller group sits at
     * position 2. A null argument throws from addAll.
     */
    public void refreshGroups(List<NoteGroup> groups) {
        initGroups(type);
        this.groups.addAll(groups);
    }

    /**
     * Returns the first group whose id and group id both match, or null if none does.
     */
    public NoteGroup findGroup(int id, String groupId) {
        for (NoteGroup group : groups) {
            if (group.getId() == id && isSameGroupId(group.getGroupId(), groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * null and "" count as equal, e.g. (null, "") is true and ("a", null) is false; any other pair
     * compares by text.
     */
    private boolean isSameGroupId(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return true;
        } else {
            return TextUtils.equals(a, b);
        }
    }

    /**
     * The selection and owner context are stored first because the adapter and applyStyle read
     * them. Each call builds a new window and replaces container and listView.
     */
    public PopupWindow createPopup(Context viewContext, int selectedId, String selectedGroupId) {
        this.selectedId = selectedId;
        this.selectedGroupId = selectedGroupId;
        this.ownerContext = viewContext;
        View view = LayoutInflater.from(viewContext).inflate(R.layout.popupwindow_note_group, null);
        container = view.findViewById(R.id.container);
        PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dp2px(viewContext, 136.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new GroupItemClickListener(this, popupWindow));
        if (type == 0) {
            View footer = LayoutInflater.from(viewContext).inflate(R.layout.popupwindow_friend_group_footer, null);
            TextView tv_edit_friend_group = (TextView) footer.findViewById(R.id.btn_edit_friend_group);
            tv_edit_friend_group.setText(this.ownerContext.getString(R.string.pcenter_notes_all_myeditgroup));
            tv_edit_friend_group.setOnClickListener(new EditGroupClickListener(this, viewContext, popupWindow));
            listView.addFooterView(footer);
        }

        listView.setAdapter(new GroupListAdapter());
        // The background drawable, outside-touchable and focusable settings together let touches
        // outside the window and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        applyStyle();
        return popupWindow;
    }

    //窗口容器
    private View container;

    private ListView listView;

    //设置窗口内的控件样式
    public void applyStyle() {
        // Can be called again to re-skin an open popup, but only after createPopup has set
        // container and listView.
        container.setBackgroundResource(SkinManager.getNightResId(ownerContext, R.drawable.bg_popup_mid));
        listView.setBackgroundResource(SkinManager.getNightResId(ownerContext, R.color.background));
        listView.setDivider(new ColorDrawable(SkinManager.getNightColor(ownerContext, R.color.DividerColor)));
        listView.setDividerHeight(1);
    }

    /**
     * The adapter reads the selection while binding rows, so the change shows on rows bound
     * afterwards.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectedGroupId(String selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    public void setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    private class GroupListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every style and visibility below is reset to keep a reused row
            // from showing its previous group.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popupwindow_item_note_group, null);
            }
            TextView tvItem = (TextView) convertView.findViewById(R.id.tv_item);
            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
            TextView tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);

            convertView.findViewById(R.id.container).setBackgroundResource(SkinManager.getNightResId(ownerContext, R.drawable.selector_list_item));
            tvItem.setTextColor(SkinManager.getNightColor(ownerContext, R.color.CommentTextColor));
            tvGroup.setBackgroundResource(SkinManager.getNightResId(ownerContext, R.color.share_dynamiclist_top_pupwindow_item_background));
            tvGroup.setTextColor(SkinManager.getNightColor(ownerContext, R.color.share_dynamiclist_top_pupwindow_item_textcolor));

            tvItem.setSingleLine(true);
            // Long names stay on one line, capped at 91dp and ending in an ellipsis, to fit the
            // 136dp window.
            tvItem.setMaxWidth(DensityUtil.dp2px(appContext, 91.0F));
            tvItem.setEllipsize(TextUtils.TruncateAt.END);
            NoteGroup group = groups.get(position);
            tvItem.setText(group.getName());

            if (group.getId() == selectedId && isSameGroupId(group.getGroupId(), selectedGroupId)) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.GONE);
            }

            // Position 2 is the first caller group, so this label heads the appended groups; every
            // other row hides it.
            if (position == 2) {
                if (type == 0) {
                    tvGroup.setText("分组");
                } else {
                    tvGroup.setText("文件夹");
                }
                tvGroup.setVisibility(View.VISIBLE);
            } else {
                tvGroup.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(NoteGroup group);
    }
}
