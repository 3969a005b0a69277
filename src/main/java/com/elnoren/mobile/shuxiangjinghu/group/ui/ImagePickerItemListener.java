/*
 * Reacts to the image grid in InputPanel. It keeps the panel's selectedImages list and
 * selectedCount in step with checkbox changes and enforces maxCount. Item taps go to the preview
 * and the camera tap goes to photo capture.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.common.ImageItem;
import com.fanzhou.util.ToastUtils;

/**
 * Handles image grid interactions: selection toggling, opening photos,
 * and camera capture for the image picker panel.
 */
class ImagePickerItemListener implements ImageGridAdapter.ImageGridListener {

    final InputPanel activity;

    ImagePickerItemListener(InputPanel activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectChanged(CheckBox checkBox, ImageView imageView, int position, boolean checked) {
        // Only a new check is blocked at the limit. With maxCount 9 and 9 images already selected,
        // checking a tenth shows the toast and unticks the box, while unchecking always proceeds.
        if (activity.selectedImages.size() >= activity.maxCount && checked) {
            String maxMsg = String.format(activity.getString(R.string.choose_pic_max_count), activity.maxCount);
            ToastUtils.showToast(activity.context, maxMsg);
            checkBox.setChecked(false);
        } else {
            String imagePath = activity.imageItems.get(position).getImagePath();
            if (checked) {
                // An image is added only if it is neither in the list nor found by path in the
                // selection helper, so a duplicate does not raise selectedCount.
                boolean notPicked = activity.selectionHelper.findByPath(imagePath) == null;
                if (!activity.selectedImages.contains(activity.imageItems.get(position)) && notPicked) {
                    // A translucent black filter marks the thumbnail as selected.
                    imageView.setColorFilter(Color.parseColor("#77000000"));
                    activity.selectedImages.add(activity.imageItems.get(position));
                    activity.selectedCount++;
                }
            } else {
                // Removal uses the item the helper finds by path, not the grid's instance at this
                // position.
                ImageItem picked = activity.selectionHelper.findByPath(imagePath);
                if (picked != null) {
                    imageView.setColorFilter(null);
                    activity.selectedImages.remove(picked);
                    activity.selectedCount--;
                }
            }
            activity.updateSelectedCount();
        }
    }

    @Override
    public void onItemClick(int position) {
        activity.previewImage(position);
    }

    @Override
    public void onTakePhotoClick() {
        // Applies the same limit as checking, before the camera is opened.
        if (activity.selectedImages.size() >= activity.maxCount) {
            String maxMsg = String.format(activity.getString(R.string.choose_pic_max_count), activity.maxCount);
            ToastUtils.showToast(activity.context, maxMsg);
        } else {
            activity.takePhoto();
        }
    }
}
