/*
 * Shows up to three thumbnails of a shared note or group topic in fixed slots, plus a "more"
 * marker when the list has more than three entries. onFinishInflate finds the slots and must run
 * before either setter. Each setter fills slot i from item i and hides unused slots. A null list
 * leaves every view as it was. Note images load through the application context, topic images
 * through the view's own context.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.fanzhou.util.ErrorUtils;

import java.util.List;

/**
 * 笔记分享、群组话题图片
 */
public class ShareNoteItemImageLayout extends RelativeLayout {
    
    private ImageView ivImage;
    private ImageView ivImage2;
    private ImageView ivImage3;
    private ImageView ivMore;
    /**
     * Slots in display order; index i shows list item i.
     */
    private ImageView[] imageViews;
    private final String tagOrigin = "origin";
    
    private Handler handler = new Handler();

    public ShareNoteItemImageLayout(Context context) {
        super(context);
    }

    public ShareNoteItemImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        ivImage = (ImageView) CoreViewUtils.findView(this, R.id.iv_image);
        ivImage2 = (ImageView) CoreViewUtils.findView(this, R.id.iv_image_2);
        ivImage3 = (ImageView) CoreViewUtils.findView(this, R.id.iv_image_3);
        ivMore = (ImageView) CoreViewUtils.findView(this, R.id.iv_more);
        imageViews = new ImageView[]{ivImage, ivImage2, ivImage3};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    /**
     * E.g. five images fill all three slots and show the marker; two fill slots 0 and 1 and hide
     * slot 2 and the marker.
     */
    public void setImageList(List<NoteImage> imageList) {
        if (imageList != null) {
            for (int i = 0; i < 3; i++) {
                ImageView imageView = imageViews[i];
                if (i < imageList.size()) {
                    loadNoteImage(imageView, imageList.get(i));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            if (imageList.size() > 3) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
        }
        
    }
    
    private void loadNoteImage(ImageView imageView, NoteImage noteImage) {
        // A null entry leaves its slot's visibility unchanged, so the slot can keep an earlier
        // image.
        if (noteImage != null) {
            imageView.setVisibility(View.VISIBLE);
            // The slot becomes visible even if nothing loads; the load is gated on imgUrl being
            // non-empty, but the URL requested is litimg.
            if (!TextUtils.isEmpty(noteImage.getImgUrl())) {
                String imgUrl = noteImage.getLitimg();
                ErrorUtils.loadImage(getContext().getApplicationContext(), imageView, imgUrl,
                        android.R.color.transparent, R.drawable.ic_default_image);
            }
        }
    }

    public void setTopicImageList(List<TopicImage> imageList) {
        if (imageList != null) {
            for (int i = 0; i < 3; i++) {
                ImageView imageView = imageViews[i];
                if (i < imageList.size()) {
                    loadTopicImage(imageView, imageList.get(i));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            if (imageList.size() > 3) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
        }
    }
    
    private void loadTopicImage(ImageView imageView, TopicImage topicImage) {
        if (topicImage != null) {
            imageView.setVisibility(View.VISIBLE);
            String imgUrl = topicImage.getLitimg();
            // Here the gate is on the litimg URL itself.
            if (!TextUtils.isEmpty(imgUrl)) {
                ErrorUtils.loadImage(getContext(), imageView, imgUrl,
                        android.R.color.transparent, R.drawable.ic_default_image);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
