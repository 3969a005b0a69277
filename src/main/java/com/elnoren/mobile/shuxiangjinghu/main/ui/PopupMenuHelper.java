/*
 * Builds and shows a small popup menu: a fixed-width PopupWindow whose ListView lists the strings
 * of a string-array resource, with clicks routed through PopupItemClickListener to a
 * PopupMenuActions listener. The window is created by the first show call and reused afterwards.
 * For that reason setItemsArrayId must be called before the first show to take effect, while
 * setMenuListener works at any time because the listener is read on each click. Each show call
 * registers the window with PopupManager.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.DensityUtil;

/**
 * 弹出菜单帮助类
 */
public class PopupMenuHelper {


    /**
     * 菜单功能回调接口
     */
    public interface PopupMenuActions {
        /**
         * 点击邀请码
         */
        void onInviteCodeClick();

        /**
         * 点击扫码
         */
        void onScanClick();

        /**
         * 点击创建文件夹
         */
        void onCreateFolderClick();

        /**
         * 点击创建课程
         */
        void onCreateCourseClick();

        /**
         * 点击编辑资源
         */
        void onEditResourcesClick();

        /**
         * 点击排序
         */
        void onSortResourceClick();

        /**
         * 点击添加资源
         */
        void onCreateResourceClick();

        /**
         * 点击创建班级
         */
        void onCreateGroupClick();

        /**
         * 应用市场
         */
        void onAppMarketClick();

        /**
         * 个人中心
         */
        void onPersonalClick();


        void onCreateFolderSubjectClick();

        /**
         * 图书室快转
         */
        void onBookRoomTransferClick();

        /**
         * 收藏
         */
        void onBookmarkClick();
    }

    /**
     * Null until createPopupWindow runs; each show method checks it so the window is built only
     * once.
     */
    PopupWindow popupWindow;
    Context context;
    /**
     * Defaults to home_popupwindow_subscripte and is read only when the window is created.
     */
    private int itemsArrayId = R.array.home_popupwindow_subscripte;
    PopupMenuActions menuListener;

    public PopupMenuHelper(Context context) {
        this.context = context;
    }

    public PopupWindow createPopupWindow(int contentLayout, int backgroundId) {
        View contentView = LayoutInflater.from(context).inflate(contentLayout, null, false);
        if (backgroundId != 0) {
            contentView.setBackgroundResource(backgroundId);
        }
        // Width is 116 dp converted to pixels; height wraps the list.
        popupWindow = new PopupWindow(contentView, DensityUtil.dp2px(context, 116.0f), ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        String[] items = context.getResources().getStringArray(itemsArrayId);
        PopupItemAdapter adapter = new PopupItemAdapter(context, R.layout.group_popupwindow_item, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new PopupItemClickListener(this, adapter));

        // A background drawable is set together with outside-touchable and focusable, so touching
        // outside the window dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;

    }

    /**
     * The layout argument matters only on the first show: if another show method already built the
     * window, this call reuses that layout and background and only sets the position.
     */
    public void showAtTopRight(View anchor) {
        if (popupWindow == null) {
            createPopupWindow(R.layout.group_popupwindow, 0);
        }
        // Offsets are 5 dp from the right edge and 64 dp from the top.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(context, 5.0f), DensityUtil.dp2px(context, 64.0f));
        PopupManager.getInstance().addPopupWindow(popupWindow);
    }


    public void showAtTopLeft(View anchor) {
        if (popupWindow == null) {
            createPopupWindow(R.layout.home_popwindow_left, 0);
        }
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, DensityUtil.dp2px(context, 6.0f), DensityUtil.dp2px(context, 64.0f));
        PopupManager.getInstance().addPopupWindow(popupWindow);
    }

    public void showAtTopRightWithBackground(View anchor) {
        if (popupWindow == null) {
            createPopupWindow(R.layout.group_popupwindow, R.drawable.bg_popup_mid);
        }
        // Same placement as showAtTopRight but 8 dp from the right, and on first use the window
        // gets the bg_popup_mid background.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(context, 8.0f), DensityUtil.dp2px(context, 64.0f));
        PopupManager.getInstance().addPopupWindow(popupWindow);
    }

    public void setMenuListener(PopupMenuActions menuListener) {
        this.menuListener = menuListener;
    }

    public void setItemsArrayId(int itemsArrayId) {
        this.itemsArrayId = itemsArrayId;
    }

    /**
     * Keeps its own reference to the items so that getItemText and getItem return the raw string
     * at a position.
     */
    public class PopupItemAdapter extends ArrayAdapter {

        public PopupItemAdapter(Context context, int resource, String[] items) {
            super(context, resource, items);
            this.items = items;
        }

        /**
         * 每次使用新填充的条目布局
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ArrayAdapter, built with only a layout id, binds the text into the root of the view
            // passed as convertView, so group_popupwindow_item must be a TextView; a fresh view is
            // supplied on every call.
            return super.getView(position, LayoutInflater.from(context).inflate(R.layout.group_popupwindow_item, null)
                    , parent);
        }

        public String getItemText(int position) {
            return items[position];
        }

        private String[] items;

        @Override
        public Object getItem(int position) {
            return getItemText(position);

        }
    }
}
