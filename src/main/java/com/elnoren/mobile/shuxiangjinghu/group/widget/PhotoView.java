/*
 * Draws the picture through a matrix built from two parts: baseMatrix fits the drawable into the
 * view and is rebuilt by fit when the drawable or the view size changes, and suppMatrix holds the
 * user's zoom and pan on top of it. Each gesture changes suppMatrix and then calls apply, which
 * combines the two into drawMatrix and hands it to the ImageView. Touches go to the scale detector
 * first and to the gesture detector only while no pinch is in progress. getScale reads suppMatrix
 * alone, so 1 means the fitted picture.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for full-screen photos: fits the picture, zooms with two fingers or a double
 * tap (1x to 4x), pans a zoomed picture, and reports taps on and beside the photo and a
 * dismissing fling.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private PhotoViewer.OnPhotoTapListener photoTapListener;
    private PhotoViewer.OnPhotoOutsideTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because this class's setScaleType ignores every value; MATRIX is
        // what makes setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Trims the step so the product lands on a bound: at scale 3 a factor of 1.5 would
                // give 4.5, so the factor becomes 4/3 and the scale ends at 4; the lower bound of
                // 1 works the same way.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        // Passes the tap as a fraction of the drawn picture: a tap at x 250 over a
                        // picture drawn from 0 to 1000 gives 0.25.
                        photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                } else if (viewTapListener != null) {
                    viewTapListener.onOutsidePhotoTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.01 rather than 1 leaves room for float rounding after pinching back down to
                // 1x.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    // Zooms to 2x about the tapped point, so that point stays under the finger.
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1.01f) {
                    // The detector's scroll distances run opposite to the finger, hence the
                    // negation so the picture follows the finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Only an unzoomed picture can be dismissed, and only by a mostly vertical fling:
                // vx 300 with vy 900 counts, since 900 is more than twice 300.
                if (getScale() <= 1.01f && Math.abs(vy) > Math.abs(vx) * 2 && viewTapListener != null) {
                    viewTapListener.onSwipeDismiss(PhotoView.this, vx, vy);
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewer.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewer.OnPhotoOutsideTapListener listener) {
        this.viewTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only the X scale is read; every scaling here uses equal X and Y factors, so it equals
        // the Y scale.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to the scale (1 is the fitted picture, at most MAX_SCALE) about the view's centre. */
    public void setScale(float scale) {
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        // Resetting first discards any pan and earlier zoom, so the result is the given scale
        // about the centre, not a change relative to the current zoom.
        suppMatrix.reset();
        suppMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The matrix does the fitting; other scale types are not taken.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call this method before this class's field initializers
        // have run, while suppMatrix is still null.
        if (suppMatrix == null) {
            return;
        }
        // A new picture starts unzoomed and unpanned.
        suppMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out size or a positive intrinsic size, the base matrix stays
        // the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio and centres the picture: a 2000x1000 picture in a
            // 1000x1000 view is scaled by 0.5 and moved down 250.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom pivots and pan distances are in
        // view pixels, the same coordinates as the touch events.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the current draw matrix, giving where the picture
        // sits in the view; it relies on apply having run after the last change.
        drawMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed, the parent is asked not to intercept, so a drag pans the picture instead
        // of being taken by the parent.
        if (getScale() > 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps the pinch's finger moves from also
        // panning or counting as taps.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
