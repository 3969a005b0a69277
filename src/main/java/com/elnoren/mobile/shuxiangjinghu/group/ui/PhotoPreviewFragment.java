/*
 * Shows one image fetched from a URL in a photo view, with a progress bar from the same layout.
 * The URL travels through the fragment arguments from newInstance, is read back in onCreate, and
 * is loaded in onActivityCreated once onCreateView has found the view. Taps on the photo and
 * beside it go to two tap listeners given this fragment, and the PhotoPreviewListener set through
 * setListener is the outward hook.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoView;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageDisplayer;
import com.fanzhou.image.loader.ImageLoader2;

public class PhotoPreviewFragment extends Fragment {

    /**
     * 图片的URL地址
     */
    private String url;
    private DisplayOptions displayOptions;
    private ImageLoader2 imageLoader;
    private PhotoView photoView;
    ProgressBar loadingBar;
    /**
     * These three are package-private, unlike the fields above, so other classes in this package
     * can reach them.
     */
    PhotoPreviewListener listener;
    Activity activity;

    /**
     * 创建并初始化一个Fragment的实例
     * @param url 图片的url
     * @return PhotoPreviewFragment实例
     */
    public static PhotoPreviewFragment newInstance(String url) {
        PhotoPreviewFragment f = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        // Passing the URL through arguments rather than a field lets it survive when the system
        // recreates the fragment.
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null.
        url = getArguments() != null ? getArguments().getString("url") : null;
		imageLoader = ImageLoader2.getInstance();
        initDisplayOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.preview_photo_item, container, false);
        activity = getActivity();
        photoView = (PhotoView) v.findViewById(R.id.mPhotoView);
        loadingBar = (ProgressBar) v.findViewById(R.id.pbLoading);
        photoView.setOnPhotoTapListener(new TopicImageTapListener2(this));
        photoView.setOnViewTapListener(new TopicImageListener2(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading here, not in onCreate, relies on photoView having been set by onCreateView,
        // which runs before this callback.
        loadUrl(url);
    }

    private void initDisplayOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 decodes at two bytes per pixel with no alpha, half the memory of the default
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // With both caches off, the loader keeps nothing in memory or on disk for this image, so
        // each load decodes it again.
        displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .delayBeforeLoading(0)
                .displayer(new ImageDisplayer(30))
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .decodingOptions(options)
                .build();
    }

    public void loadUrl(String url) {
		// Requires onCreateView to have run, since photoView is the target; the load listener
		// receives this fragment.
		imageLoader.displayImage(url, photoView, displayOptions, new TopicImageLoadListener2(this),null);
    }

    public void setListener(PhotoPreviewListener listener) {
        this.listener = listener;
    }

    public interface PhotoPreviewListener {
        void onPhotoTapped();
        void onViewTapped();

        /** A swipe dismissed the photo; by default like a tap beside it. */
        default void onPhotoDismiss() {
            // The default methods route both dismiss and close to onViewTapped, so an implementer
            // needs only the two tap callbacks.
            onViewTapped();
        }

        /** A slide closed the preview; by default like a tap beside it. */
        default void onClose() {
            onViewTapped();
        }
    }

}
