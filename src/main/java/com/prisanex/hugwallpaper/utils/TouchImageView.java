/*
 * Keeps FIT_CENTER until the first pinch, then copies the fitted drawing matrix and switches to
 * MATRIX scaling so that later pinches build on it. zoom holds the total factor relative to the
 * fitted image, clamped to [1, maxZoom], and returning to exactly 1 restores FIT_CENTER. Every
 * touch goes to the scale detector and is consumed.
 */
package com.prisanex.hugwallpaper.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its image fitted and pinch-zooms it between 1x and the factor given to
 * setMaxZoom, around the pinch's focus.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamp applies to the total: with zoom 2.5, maxZoom 3 and a gesture factor of
                // 1.4, min(3, 3.5) gives 3.
                float newZoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted image as it is drawn now.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scaling by newZoom / zoom applies only the change; in the example above that is
                // 3 / 2.5 = 1.2, around the pinch focus.
                matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = newZoom;
                if (zoom == 1f) {
                    // Back at 1x the fitted layout returns and any focus offset is dropped; the
                    // next pinch copies the image matrix again.
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
