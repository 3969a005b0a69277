/*
 * Shows an image message's picture, sized to at most 140 dp per side. showImage first tries to
 * decode the local file, downsampled from its bounds. Failing that, it loads the thumbnail URL
 * with Glide, and with neither it shows the default image. The return value tells the caller which
 * source was used.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.easemob.chat.EMMessage;

import java.io.File;

/**
 * The picture of an image message: the local file when there is one (scaled down to the
 * bubble), else the thumbnail from its URL.
 */
public class ImageMessageView extends ImageView {

    private static final int MAX_SIDE_DP = 140;

    public ImageMessageView(Context context) {
        super(context);
        init();
    }

    public ImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        setAdjustViewBounds(true);
        // 140 dp in pixels; at density 3 this is 420 px per side, and with adjustViewBounds the
        // view keeps the picture's aspect ratio within that limit.
        int max = (int) (MAX_SIDE_DP * getResources().getDisplayMetrics().density);
        setMaxWidth(max);
        setMaxHeight(max);
    }

    /** True when the picture came from the local file. */
    public boolean showImage(EMMessage message, String thumbUrl, String filePath) {
        // A path that is empty or not a regular file skips straight to the URL.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
            Bitmap bitmap = decode(filePath);
            if (bitmap != null) {
                // Any Glide load into this view is cleared first, so a thumbnail arriving later
                // cannot replace the local bitmap.
                Glide.clear(this);
                setImageBitmap(bitmap);
                return true;
            }
        }
        // This is reached when there is no usable file or the decode returned null.
        if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(getContext()).load(thumbUrl).placeholder(R.drawable.ic_default_image)
                    .error(R.drawable.ic_default_image).into(this);
        } else {
            setImageResource(R.drawable.ic_default_image);
        }
        return false;
    }

    /**
     * Reads only the bounds first, then decodes with a power-of-two sample size that brings both
     * sides within twice the view limit. At density 2 the limit is 280 px and the cap 560. For a
     * 2000×1500 file, sample 1 fails (2000 > 560), sample 2 fails (1000 > 560), and sample 4 gives
     * 500×375, which fits.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = (int) (MAX_SIDE_DP * getResources().getDisplayMetrics().density);
        int sample = 1;
        while (options.outWidth / sample > max * 2 || options.outHeight / sample > max * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
