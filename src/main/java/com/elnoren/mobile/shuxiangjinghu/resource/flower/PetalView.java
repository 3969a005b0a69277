package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a flower of petals around a centre: petal i is as long as ratios[i] (a share of the
 * radius, at least a bud) and as deep in colour as stages[i]. The bitmap is drawn off the main
 * thread and set on the main thread.
 */
abstract class PetalView extends ImageView {

    private static final int[] STAGE_COLORS = {0xFFDDDDDD, 0xFFFFC1CF, 0xFFFF9AB2, 0xFFFF6F92, 0xFFF2476F, 0xFFD62251};
    private static final int DEFAULT_SIZE = 120;

    final Handler handler = new Handler(Looper.getMainLooper());

    PetalView(Context context) {
        super(context);
    }

    PetalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The task that draws the bitmap of the petals. */
    abstract Runnable createTask(int count, float[] ratios, int[] stages);

    public void setPetalData(float[] ratios, int[] stages) {
        if (ratios == null || stages == null) {
            return;
        }
        new Thread(createTask(Math.min(ratios.length, stages.length), ratios, stages)).start();
    }

    /** The flower of the first count petals, null when there is nothing to draw. */
    Bitmap createPetalBitmap(int count, float[] ratios, int[] stages) {
        if (count <= 0) {
            return null;
        }
        int size = Math.max(getWidth(), getHeight());
        if (size <= 0) {
            size = (int) (DEFAULT_SIZE * getResources().getDisplayMetrics().density / 2);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float center = size / 2f;
        float maxLength = size / 2f;
        float width = size / 5f;
        for (int i = 0; i < count; i++) {
            float ratio = Math.max(0.25f, Math.min(1f, ratios[i]));
            int stage = Math.max(0, Math.min(STAGE_COLORS.length - 1, stages[i]));
            paint.setColor(STAGE_COLORS[stage]);
            canvas.save();
            canvas.rotate(360f * i / count, center, center);
            float length = maxLength * ratio;
            canvas.drawOval(new RectF(center - width / 2, center - length, center + width / 2, center), paint);
            canvas.restore();
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(center, center, width / 3, paint);
        return bitmap;
    }
}
