/*
 * Takes over an ImageView's touches and draws its picture through a matrix made of two parts: a
 * base that fits the drawable into the view, and a user part changed by drags and pinches. Every
 * touch goes both to a tap detector and to the scale/drag detector, whose callbacks change the
 * user part and reapply the combined matrix. A confirmed single tap is reported as a fraction of
 * the shown picture when it lands on the picture, and in view coordinates otherwise.
 */
package com.zenbedor.ui.emojiview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets an ImageView's picture be dragged and pinch-zoomed, and reports taps on the picture
 * (as fractions of it) or beside it (in view coordinates).
 */
public class PhotoAttacher implements View.OnTouchListener, VersionedGestureDetector.GestureListener {

    public interface PhotoTapCallback {
        void onPhotoTap(View view, float x, float y);
    }

    public interface ViewTapCallback {
        void onViewTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final VersionedGestureDetector scaleDragDetector;
    private final GestureDetector tapDetector;
    /**
     * baseMatrix fits the drawable to the view and suppMatrix holds the user's drags and zooms.
     * drawMatrix is base followed by supp, and it is the matrix actually set on the view.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private PhotoTapCallback photoTapCallback;
    private ViewTapCallback viewTapCallback;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        // Without the MATRIX scale type the view ignores setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = VersionedGestureDetector.create(imageView.getContext(), this);
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoTapCallback callback) {
        photoTapCallback = callback;
    }

    public void setOnViewTapListener(ViewTapCallback callback) {
        viewTapCallback = callback;
    }

    /** The picture changed: fit it into the view again, keeping the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth(), vh = imageView.getHeight();
        baseMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 200x100 drawable in a 400x400 view is scaled by 2
            // to 400x200 and placed 100px down.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Uses drawMatrix, so the rectangle includes the user's zoom and drag as last applied.
        drawMatrix.mapRect(rect);
        return rect;
    }

    void onTap(float x, float y) {
        RectF rect = displayRect();
        if (photoTapCallback != null && rect != null && rect.contains(x, y)) {
            // With the picture at left 0, top 100 and 400x200 in size, a tap at (200, 150) reports
            // (0.5, 0.25).
            photoTapCallback.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else if (viewTapCallback != null) {
            viewTapCallback.onViewTap(imageView, x, y);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        scaleDragDetector.onTouchEvent(ev);
        // Returning true keeps the rest of each gesture coming here and stops the view's own touch
        // handling.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored while a pinch is running, so the two gestures don't move the picture
        // at once.
        if (scaleDragDetector.isScaling()) return;
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Only the scale before this step is checked. At 3.0 only shrinking steps pass and at 1.0
        // only growing ones, but a step of 1.1 from 2.9 still lands at 3.19.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            applyMatrix();
        }
    }
}
