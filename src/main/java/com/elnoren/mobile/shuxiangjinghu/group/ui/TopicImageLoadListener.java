/*
 * Finishes loading a topic image: the bitmap and a border background are shown only while the
 * view's tag still equals the loaded URI, and a URI displayed for the first time fades in.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.image.loader.FadeInDisplayer;
import com.fanzhou.image.loader.SimpleImageLoadingListener;

class TopicImageLoadListener extends SimpleImageLoadingListener {
    final TopicListAdapter adapter;
    final ImageView imageView;

    TopicImageLoadListener(TopicListAdapter topicListAdapter, ImageView imageView) {
        this.adapter = topicListAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if(loadedImage!=null&&(""+imageView.getTag()).equals(imageUri)) {
            imageView.setImageBitmap(loadedImage);
            imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
            // The adapter's shownImageUrls records URIs that already faded in, so a row scrolled
            // back into view shows at once instead of animating for 500 ms again.
            boolean firstShow = !adapter.shownImageUrls.contains(imageUri);
            if (firstShow) {
                FadeInDisplayer.animate(imageView, 500);
                adapter.shownImageUrls.add(imageUri);
            }
        }
    }
}
