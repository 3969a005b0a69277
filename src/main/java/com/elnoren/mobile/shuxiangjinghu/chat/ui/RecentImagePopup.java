/*
 * Fixed-size popup, 78 by 124 dp, that shows a recent image; tapping it dismisses the popup and
 * reports the image path to the selection listener. setListener must be called before
 * setImagePath, because the click handler is installed only if a listener exists at that moment.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elnoren.core.util.DensityUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.util.ViewUtils;

public class RecentImagePopup extends PopupWindow {

    public interface OnImageSelectedListener {
        void onImageSelected(String path);
    }

    public ImageView imageView;
    OnImageSelectedListener listener;

    public RecentImagePopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.popup_recent_image, null);
        imageView = (ImageView) ViewUtils.findView(content, R.id.iv_recent_image);
        setContentView(content);
        setWidth(DensityUtils.dp2px(context, 78.0F));
        setHeight(DensityUtils.dp2px(context, 124.0F));
        // A non-null background, together with outside-touchable, lets a touch outside the popup
        // dismiss it, including on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void setImagePath(String path) {
        if (listener != null) {
            getContentView().setOnClickListener(new ImageClickListener(this, path));
        }
    }

    public void setListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }
}
