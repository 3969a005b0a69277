/*
 * Loads one picture from the URL passed in the launching intent and shows it full screen over
 * black, with a centred spinner while it loads. Touches on the picture go through a gesture
 * detector whose double-tap callbacks come from AvatarGestureListener. The long-press save menu
 * becomes available only after onAvatarLoaded hands over the loaded bitmap, and its save and
 * cancel entries then act on that bitmap and on the popup window.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoView;
import com.fanzhou.image.loader.ImageLoader2;

/**
 * Shows an avatar or group logo full screen ("imageUrl" in the "args" bundle): single tap
 * closes, double tap zooms, long press offers to save the picture.
 */
public class UserAvatarViewerActivity extends SwipeModeActivity {
    /**
     * Package-private, so the listener classes of this package can reach the views and the bitmap.
     */
    PhotoView imageView;
    ProgressBar progressView;
    Bitmap currentBitmap;
    private String imageUrl;
    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        // A missing bundle leaves the URL null, which makes retryLoad close the screen.
        imageUrl = args == null ? null : args.getString("imageUrl");
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new PhotoView(this);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(this);
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // The plain listener supplies only the single-gesture callbacks; setOnDoubleTapListener
        // swaps in AvatarGestureListener for the double-tap ones.
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        detector.setOnDoubleTapListener(new AvatarGestureListener(this));
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        retryLoad();
    }

    void retryLoad() {
        // With nothing to load, the activity finishes instead of staying on a black screen.
        if (imageUrl == null || imageUrl.length() == 0) {
            finish();
            return;
        }
        ImageLoader2.getInstance().loadImage(imageUrl, new AvatarImageListener(this, imageUrl));
    }

    void onAvatarLoaded(Bitmap bitmap) {
        // Wired here rather than in onCreate, so the menu can only offer a bitmap that exists; a
        // later call replaces the listener with the newer bitmap.
        imageView.setOnLongClickListener(new AvatarLongClickListener(this, bitmap));
    }

    /** Bottom menu: save the picture or cancel. */
    void showLongPressMenu(Bitmap bitmap) {
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // A focusable window; the transparent background together with outside touchable lets a
        // touch outside close it.
        PopupWindow window = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        TextView save = new TextView(this);
        save.setText("保存图片");
        save.setGravity(Gravity.CENTER);
        // The padding of 32 is in raw pixels, so the rows look taller or shorter depending on
        // screen density.
        save.setPadding(0, 32, 0, 32);
        save.setOnClickListener(new SaveImageClickListener(this, window, bitmap));
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 32, 0, 32);
        cancel.setOnClickListener(new PopupCancelClickListener(this, window));
        menu.addView(save);
        menu.addView(cancel);
        menu.setOnClickListener(new PopupDismissClickListener2(this, window));
        window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }
}
