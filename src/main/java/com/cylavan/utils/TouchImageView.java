/*
 * A pinch detector receives every touch and, on each scale step, rebuilds the image matrix from
 * the fitted placement and the accumulated zoom factor.
 */
package com.cylavan.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user zooms by pinching, between its fitted size and four times that.
 */
public class TouchImageView extends ImageView {

    /**
     * Zoom factor kept across gestures; 1 is the fitted size.
     */
    float scale = 1f;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Drawable picture = getDrawable();
                if (picture == null) return true;
                // Clamped to 1..4: at 3.5, a pinch factor of 1.5 gives 5.25, which is stored as 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                // The fitted picture (fit-centre within the view), then the pinch's scale around the centre.
                Matrix matrix = new Matrix();
                // The matrix is rebuilt from scratch on each step, so only the scale accumulates
                // and zoom always stays centred, with no panning.
                matrix.setRectToRect(new RectF(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
                matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Always consumes the event and skips the superclass handler, so the gesture keeps
        // receiving its later events, but click listeners never fire from touches.
        return true;
    }
}
