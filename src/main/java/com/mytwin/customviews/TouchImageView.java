package com.mytwin.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its picture fitted inside the view; one finger pans, a pinch zooms (1x to 4x of the fit).
 * The image matrix is fit followed by user (pan/zoom in view coordinates).
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    // Field initialisers run after ImageView's constructor, which may already set a drawable.
    private final Matrix fit = new Matrix(), user = new Matrix(), shown = new Matrix();
    private float zoom = 1f, lastX, lastY;
    private final ScaleGestureDetector scaler;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float z = Math.max(1f, Math.min(MAX_ZOOM, zoom * d.getScaleFactor()));
                user.postScale(z / zoom, z / zoom, d.getFocusX(), d.getFocusY());
                zoom = z;
                applyMatrix();
                return true;
            }
        });
    }

    /** Drops the pan and zoom, back to the plain fit. */
    public void resetZoom() {
        user.reset();
        zoom = 1f;
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (fit != null) // still null inside ImageView's constructor
            computeFit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeFit();
    }

    /** Fits the drawable centred inside the view's content area, like fitCenter. */
    private void computeFit() {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        fit.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0)
            fit.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        shown.set(fit);
        shown.postConcat(user);
        setImageMatrix(shown);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaler.isInProgress()) {
                    user.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue from the finger that stays pointer 0, so the picture does not jump.
                int i = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(i);
                lastY = event.getY(i);
                break;
        }
        return true;
    }
}
