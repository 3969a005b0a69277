/*
 * Tapping a grid image hides the keyboard for the content box and opens the album gallery at the
 * tapped position. The gallery's returned list replaces the editor's images.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;
import com.fanzhou.util.ErrorUtils;

/**
 * 点击图片展示
 *
 */
class ImageItemClickListener implements TopicGridView.OnItemClickListener {

    final ForwardEditorActivity activity;

    ImageItemClickListener(ForwardEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        // 隐藏软键盘，弹出 图片展示界面
        ErrorUtils.hideKeyboard(activity, activity.contentEdit);

        activity.openAlbumGallery(activity.images, position);
    }
}
