/*
 * Fits a bitmap inside the view and lets the user move and resize a crop frame over it. The frame
 * is kept in bitmap pixels; matrix maps it onto the view for drawing, and touches are mapped back
 * through the inverse, so the frame keeps its place in the picture when the view is resized.
 * setImageBitmap must be called before getCroppedBitmap, which cuts the framed area out.
 */
package com.zenrelor.manshirtphotoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop frame over it; dragging inside the frame moves
 * it, dragging a corner resizes it. The frame never leaves the picture.
 */
public class CropView extends View {

    private Bitmap bitmap;
    /** The frame, in picture pixels. */
    private final RectF frame = new RectF();
    /**
     * Picture-to-view transform built by fit; scale is its uniform factor.
     */
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /** 0 to 3: the corner being dragged (left-top, right-top, right-bottom, left-bottom); 4: the frame. */
    private int dragging = -1;
    /**
     * Last touch point in picture pixels, used to turn each move into a delta.
     */
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    /** Shows the picture with a frame over its middle 80 percent. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Example: a 1000 by 600 picture gets a frame from (100, 60) to (900, 540).
        frame.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        fit();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        // Before layout the view has no size, so fitting waits for onSizeChanged.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a 500 by 800 view and a 1000 by 600 picture give scale min(0.5, 1.33) = 0.5, so
        // the picture shows 500 by 300 and is moved down by (800 - 300) / 2 = 250.
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    /** The part of the picture inside the frame. */
    public Bitmap getCroppedBitmap() {
        // Rounding can put an edge one pixel past the picture, so width and height are capped at
        // what remains after the rounded left and top.
        int left = Math.round(frame.left), top = Math.round(frame.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.min(Math.round(frame.width()), bitmap.getWidth() - left),
                Math.min(Math.round(frame.height()), bitmap.getHeight() - top));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The corner grab distance is 24 dp on screen, divided by scale to turn it into
            // picture pixels.
            float reach = 24 * getResources().getDisplayMetrics().density / scale;
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
            dragging = frame.contains(x, y) ? 4 : -1;
            // Corners are tested after the inside test, so a touch near a corner resizes rather
            // than moves, even just outside the frame; a later corner wins where ranges overlap.
            for (int i = 0; i < 4; i++) {
                if (Math.abs(corners[i][0] - x) < reach && Math.abs(corners[i][1] - y) < reach) {
                    dragging = i;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX, dy = y - lastY;
            // Smallest frame side, a tenth of the picture's shorter side: 60 pixels for 1000 by
            // 600.
            float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
            if (dragging == 4) {
                // Each delta is clamped so the frame stops flush at the picture's edge instead of
                // shrinking.
                frame.offset(Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right)),
                        Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom)));
            } else if (dragging >= 0) {
                // Corners 0 and 3 own the left edge and 1 and 2 the right; corners 0 and 1 own the
                // top, 2 and 3 the bottom.
                if (dragging == 0 || dragging == 3) {
                    frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - min));
                } else {
                    frame.right = Math.min(bitmap.getWidth(), Math.max(frame.right + dx, frame.left + min));
                }
                if (dragging <= 1) {
                    frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - min));
                } else {
                    frame.bottom = Math.min(bitmap.getHeight(), Math.max(frame.bottom + dy, frame.top + min));
                }
            }
            invalidate();
        }
        // Updated on down too, so the first move's delta is measured from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, frame);
        // Four shade bands, above, below, left and right of the frame, darken everything but the
        // framed area.
        canvas.drawRect(0, 0, getWidth(), shown.top, shadePaint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, shadePaint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, shadePaint);
        canvas.drawRect(shown, framePaint);
    }
}
