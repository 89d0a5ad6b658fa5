/*
 * A touch listener for an ImageView that edits the view's image matrix directly. ACTION_DOWN and
 * ACTION_POINTER_DOWN record a starting matrix and point or finger spacing, and each ACTION_MOVE
 * rebuilds the matrix from that start plus the whole movement so far. The mode field carries the
 * gesture between events, and lifting any finger ends it until the next press.
 */
package com.lanvalor.clockphotoframe.touch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the photo of an ImageView with scaleType matrix: one finger drags it, two fingers pinch
 * it larger or smaller about their middle.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final Matrix matrix = new Matrix(), startMatrix = new Matrix();
    private final PointF start = new PointF(), middle = new PointF();
    private float startSpacing;
    private int mode = NONE;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView image = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the matrix the image already has, so earlier drags and zooms are
                // kept.
                matrix.set(image.getImageMatrix());
                startMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                // Rebases on the current matrix, so a zoom that follows a drag continues from
                // where the drag left the photo.
                startMatrix.set(matrix);
                middle.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Resets and applies the total movement rather than adding small steps, so
                    // rounding cannot build up: a press at (10, 10) moved to (40, 30) always gives
                    // a shift of (30, 20).
                    matrix.set(startMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && startSpacing > 0) {
                    float scale = spacing(event) / startSpacing;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, middle.x, middle.y);
                }
                image.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers stops the zoom and does not go back to dragging;
                // moves are ignored until a new press.
                mode = NONE;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
