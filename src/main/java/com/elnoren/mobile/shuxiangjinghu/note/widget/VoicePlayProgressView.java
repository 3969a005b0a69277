/*
 * Draws a circular progress arc over an image for voice playback, starting at the top and sweeping
 * clockwise in proportion to curLength over maxLength. setCurLength redraws at once, while
 * setMaxLength and setShowProgress take effect on the next draw.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class VoicePlayProgressView extends ImageView {
    private final int strokeWidth = 8;
    private Paint paint = new Paint();
    private RectF rect = new RectF();
    private long curLength;
    private long maxLength;
    private boolean showProgress;

    public VoicePlayProgressView(Context context) {
        super(context);
    }

    public VoicePlayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();
        // The ring uses the shorter side, so in a non-square view it is a circle anchored at the
        // top-left corner.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        // 位置
        rect.left = strokeWidth / 2; // 左上角x
        // Each edge is inset by half the 8px stroke (4px), so the stroke, centred on the
        // rectangle, stays inside the view.
        rect.top = strokeWidth / 2; // 左上角y
        rect.right = width - strokeWidth / 2; // 右下角x
        rect.bottom = height - strokeWidth / 2; // 右下角y

        paint.setAntiAlias(true); // 消除锯齿
        paint.setColor(Color.rgb(233, 233, 233));
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth); // 先画进度圆环
        paint.setStyle(Paint.Style.STROKE);

        // Nothing is drawn when progress is hidden or curLength exceeds maxLength. E.g. 30 of 120
        // sweeps 360 × 0.25 = 90 degrees, from twelve to three o'clock.
        if (showProgress && curLength <= maxLength) {
            paint.setColor(Color.rgb(0, 153, 255));
            canvas.drawArc(rect, -90, 360 * ((float) curLength / maxLength), false, paint); // 根据进度画圆弧
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public long getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public long getCurLength() {
        return curLength;
    }

    public void setCurLength(long curLength) {
        this.curLength = curLength;
        invalidate();
    }
}
