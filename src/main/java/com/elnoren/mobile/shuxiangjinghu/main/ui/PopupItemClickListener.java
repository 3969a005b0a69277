/*
 * Click handler for the popup menu list. It maps the tapped item's text to one PopupMenuActions
 * callback and then closes the popup. Matching compares the item text with localized string
 * resources, so the menu's string array must contain exactly these strings for a callback to fire.
 * An item that matches none of them, or a click while no menu listener is set, only dismisses the
 * window.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.StringUtils;

class PopupItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    /**
     * helper supplies the context for resource lookups, the listener and the window to dismiss.
     * Its fields are read at click time, so a listener set after the popup was built is still
     * used.
     */
    final PopupMenuHelper helper;
    final PopupMenuHelper.PopupItemAdapter adapter;

    PopupItemClickListener(PopupMenuHelper helper, PopupMenuHelper.PopupItemAdapter adapter) {
        this.helper = helper;
        this.adapter = adapter;
    }

    /**
     * position indexes the adapter's items array directly through getItemText, so it must lie
     * within the string array loaded by createPopupWindow.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Branches are tested in order and the first text match wins, so if two resources held the
        // same text only the earlier callback would run. Every branch also requires a non-null
        // menuListener.
        if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.create_folder)) &&
                null != helper.menuListener) {
            helper.menuListener.onCreateFolderClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.inviteCode_title)) &&
                null != helper.menuListener) {
            helper.menuListener.onInviteCodeClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.to_scan)) &&
                null != helper.menuListener) {
            //扫二维码
            helper.menuListener.onScanClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.tab_personal)) &&
                null != helper.menuListener) {
            //切换到个人空间
            helper.menuListener.onPersonalClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.app_market_title)) &&
                null != helper.menuListener) {
            //应用市场
            helper.menuListener.onAppMarketClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.create_group)) &&
                null != helper.menuListener) {
            //开始创建班级
            helper.menuListener.onCreateGroupClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.create_resource)) &&
                null != helper.menuListener) {
            //开始新建资源
            helper.menuListener.onCreateResourceClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.create_course)) &&
                null != helper.menuListener) {
            //开始新建课程
            helper.menuListener.onCreateCourseClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.sort_resource)) &&
                null != helper.menuListener) {
            //开始操作排序
            helper.menuListener.onSortResourceClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.edit_resources)) &&
                null != helper.menuListener) {
            //开始编辑资源
            helper.menuListener.onEditResourcesClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.create_folder_subject)) &&
                null != helper.menuListener) {
            helper.menuListener.onCreateFolderSubjectClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.menu_book_room_transfer)) &&
                null != helper.menuListener) {
            helper.menuListener.onBookRoomTransferClick();
        } else if (StringUtils.isEqual(adapter.getItemText(position), helper.context.getResources().getString(R.string.menu_bookMark)) &&
                null != helper.menuListener) {
            helper.menuListener.onBookmarkClick();
        }
        // Runs on every click, matched or not, after any callback has returned.
        helper.popupWindow.dismiss();
    }
}
