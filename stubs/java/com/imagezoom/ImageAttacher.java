// Stand-in for the ImageAttacher zoom library: fits the image in its ImageView, zooms by pinch or double tap within MIN_ZOOM..MAX_ZOOM, drags when zoomed, and reports matrix changes and taps.
package com.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageAttacher implements View.OnTouchListener {

    public static float MAX_ZOOM = 3.0f;
    public static float MIN_ZOOM = 1.0f;

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix base = new Matrix(), zoom = new Matrix(), shown = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnMatrixChangedListener matrixChangeListener;
    private OnPhotoTapListener photoTapListener;

    public ImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = scale();
                zoomBy((scale < MAX_ZOOM ? MAX_ZOOM : MIN_ZOOM) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scaleDetector.isInProgress() && scale() > MIN_ZOOM) {
                    zoom.postTranslate(-dx, -dy);
                    update();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = displayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(ImageAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
        imageView.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (fit()) {
                update();
            }
            return true;
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    // Fits the drawable in the view (centred); true when that fit changed.
    private boolean fit() {
        Drawable d = imageView.getDrawable();
        if (d == null || imageView.getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return false;
        }
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        if (m.equals(base)) {
            return false;
        }
        base.set(m);
        zoom.reset();
        return true;
    }

    private float scale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = scale();
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * factor));
        zoom.postScale(target / scale, target / scale, x, y);
        update();
    }

    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        shown.set(base);
        shown.postConcat(zoom);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        shown.mapRect(rect);
        return rect;
    }

    // Keeps the image centred when smaller than the view and edge to edge when larger, then shows it.
    private void update() {
        RectF rect = displayRect();
        if (rect == null) {
            return;
        }
        float w = imageView.getWidth(), h = imageView.getHeight();
        float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
        float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
        zoom.postTranslate(dx, dy);
        rect.offset(dx, dy);
        shown.postTranslate(dx, dy);
        imageView.setImageMatrix(shown);
        if (matrixChangeListener != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }
}
