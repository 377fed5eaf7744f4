package com.zenrelor.manshirtphotoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.zenrelor.manshirtphotoeditor.EraseActivity;

import java.util.ArrayList;

/**
 * The erase view: shows the picture centred in the view and edits it by touch. Mode 0 erases a
 * brush along the finger's path, UNERASE_MODE paints the original back, MAGIC_MODE clears every
 * pixel near the touched colour (MAGIC_MODE_RESTORE brings such pixels back), MOVING_MODE pans and
 * pinch-zooms. Each edit can be undone and redone.
 */
public class HoverView extends View {

    public static final int MAGIC_MODE = 1;
    public static final int MAGIC_MODE_RESTORE = 2;
    public static final int UNERASE_MODE = 3;
    public static final int MOVING_MODE = 4;

    private final Bitmap original;
    private Bitmap bitmap;
    /** The picture as it was before the last magic touch, which every threshold is applied to. */
    private Bitmap magicBase;
    private int magicColor;
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();

    private int mode = 0;
    private int circleSpace;
    private int eraseOffset = 1;
    private int magicThreshold;

    /** Maps the picture onto the view. */
    private final Matrix matrix = new Matrix();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint repairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY, lastSpan;
    private boolean painting;

    public HoverView(Context context, Bitmap bitmap, int width, int height, int viewWidth, int viewHeight) {
        super(context);
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        original = this.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        matrix.setTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        repairPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        repairPaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        for (Paint paint : new Paint[]{erasePaint, repairPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setColor(Color.RED);
    }

    /** A new mode also ends the last magic touch, so the threshold bar no longer acts on it. */
    public void switchMode(int mode) {
        this.mode = mode;
        magicBase = null;
    }

    public int getMode() {
        return mode;
    }

    /** How far above the finger the brush sits, in view pixels. */
    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    /** The brush's width, in view pixels. */
    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = Math.max(1, eraseOffset);
    }

    /** 0 to 100: how far, in percent of a channel's range, a colour may lie from the touched one. */
    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    public void magicEraseBitmap() {
        applyMagic(false);
    }

    public void magicRestoreBitmap() {
        applyMagic(true);
    }

    /**
     * Starts again from the picture before the magic touch and clears (or restores from the
     * original) each pixel whose colour is within the threshold of the touched colour.
     */
    private void applyMagic(boolean restore) {
        if (magicBase == null) {
            return;
        }
        int width = magicBase.getWidth(), height = magicBase.getHeight();
        int[] pixels = new int[width * height];
        int[] source = new int[width * height];
        magicBase.getPixels(pixels, 0, width, 0, 0, width, height);
        (restore ? original : magicBase).getPixels(source, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = source[i];
            int distance = Math.max(Math.abs(Color.red(c) - Color.red(magicColor)),
                    Math.max(Math.abs(Color.green(c) - Color.green(magicColor)), Math.abs(Color.blue(c) - Color.blue(magicColor))));
            if (Color.alpha(c) != 0 && distance * 100 < magicThreshold * 255) {
                pixels[i] = restore ? c : Color.TRANSPARENT;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void invalidateView() {
        invalidate();
    }

    public void undo() {
        step(undoList, redoList);
    }

    public void redo() {
        step(redoList, undoList);
    }

    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (!from.isEmpty()) {
            to.add(bitmap);
            bitmap = from.remove(from.size() - 1);
            magicBase = null;
            invalidate();
        }
    }

    public boolean checkUndoEnable() {
        return !undoList.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoList.isEmpty();
    }

    /** The edited picture. */
    public Bitmap save() {
        return bitmap;
    }

    /**
     * Keeps the picture as it is now for undo, before an edit changes it, and has the erase screen
     * show that Undo is on and Redo off.
     */
    private void keepForUndo() {
        undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        redoList.clear();
        magicBase = null;
        if (getContext() instanceof EraseActivity) {
            ((EraseActivity) getContext()).updateUndoButton();
            ((EraseActivity) getContext()).updateRedoButton();
        }
    }

    private float[] toPicture(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    private void paintStroke(float fromX, float fromY, float toX, float toY) {
        float[] from = toPicture(fromX, fromY - circleSpace);
        float[] to = toPicture(toX, toY - circleSpace);
        Paint paint = mode == UNERASE_MODE ? repairPaint : erasePaint;
        paint.setStrokeWidth(eraseOffset / matrix.mapRadius(1f));
        new Canvas(bitmap).drawLine(from[0], from[1], to[0], to[1], paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the first finger of a pinch lifts, the next move comes from the finger that stays.
        int stays = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(stays), y = event.getY(stays);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
                    float[] point = toPicture(x, y);
                    if (point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight()) {
                        keepForUndo();
                        magicBase = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        magicColor = original.getPixel((int) point[0], (int) point[1]);
                        applyMagic(mode == MAGIC_MODE_RESTORE);
                    }
                } else if (mode != MOVING_MODE) {
                    keepForUndo();
                    painting = true;
                    paintStroke(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVING_MODE) {
                    if (event.getPointerCount() > 1) {
                        float span = span(event);
                        float scale = span / lastSpan;
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        lastSpan = span;
                    } else {
                        matrix.postTranslate(x - lastX, y - lastY);
                    }
                } else if (painting) {
                    paintStroke(lastX, lastY, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                painting = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (painting) {
            canvas.drawCircle(lastX, lastY - circleSpace, eraseOffset / 2f, brushPaint);
        }
    }
}
