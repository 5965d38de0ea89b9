/*
 * A finger-drawing view that turns touch gestures into smoothed Path strokes and redraws them all
 * on each frame. Each stroke keeps its own colour and width in a map keyed by its Path object.
 * Touches go down, move and up through onTouch, which builds currentPath and then swaps in a fresh
 * Path when the stroke ends. Undo and redo move whole strokes between paths and undonePaths.
 * Changing the colour or width affects only the stroke that has not started yet.
 */
package com.GalnoTec.QuotesForWhatsapp.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawingView extends View implements View.OnTouchListener {

    private float lastX;
    private float lastY;

    int strokeColor;
    int strokeWidth;
    /**
     * Each value is a two-item list: the colour at index 0 and the width at index 1, both written
     * by storeStyle.
     */
    private Map<Path, List<Integer>> pathStyles;
    Bitmap bitmap;
    Canvas canvas;
    Path currentPath;
    Paint basePaint;
    Paint highlightPaint;
    /**
     * Strokes in drawing order, drawn first to last by onDraw; undo and redo work on its tail.
     */
    ArrayList<Path> paths = new ArrayList();
    /**
     * Strokes removed by undo, most recent last; only clear() empties it.
     */
    private ArrayList<Path> undonePaths = new ArrayList();
    Paint strokePaint;

    public DrawingView(Context context) {
        super(context);
        this.pathStyles = new HashMap();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        this.basePaint = new Paint();
        this.basePaint.setAntiAlias(true);
        this.basePaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(Color.GREEN);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setStrokeWidth(10.0f);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.GREEN);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeWidth(15.0f);
        this.canvas = new Canvas();
        this.currentPath = new Path();
        this.strokeColor = Color.GREEN;
        this.strokeWidth = 12;
        // Registers a style for the first path so finishStroke and onDraw can find an entry for
        // it.
        this.storeStyle(this.currentPath, this.strokeColor, this.strokeWidth);
    }

    protected void onDraw(Canvas canvas) {
        // Each stroke is painted with its own stored colour and width; if its entry is missing,
        // the exception is logged and the paint keeps whatever it last held.
        for (Path p : this.paths) {
            try {
                this.strokePaint.setColor(this.pathStyles.get(p).get(0));
                this.strokePaint.setStrokeWidth((float) this.pathStyles.get(p).get(1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            canvas.drawPath(p, this.strokePaint);
        }

        this.strokePaint.setColor(this.strokeColor);
        canvas.drawPath(this.currentPath, this.strokePaint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Backing bitmap matching the new view size; finishStroke renders each completed stroke
        // into it through this canvas.
        this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
    }

    public boolean onTouch(View arg0, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                finishStroke();
                invalidate();
                break;
        }
        // Consuming every event keeps the move and up events of the same gesture coming to this
        // listener.
        return true;
    }

    private void touchDown(float x, float y) {
        this.currentPath.reset();
        this.currentPath.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
        // The check stops the same Path being listed twice, for example after clear() has already
        // re-added currentPath.
        if (!this.paths.contains(this.currentPath)) {
            this.paths.add(this.currentPath);
        }
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        if (dx >= 0.0f || dy >= 0.0f) {
            // The previous point is the control point and the midpoint is the end point, which
            // smooths the line; from (0,0) to (10,20), the curve ends at (5,10).
            this.currentPath.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0f, (y + this.lastY) / 2.0f);
            this.lastX = x;
            this.lastY = y;
        }
    }

    private void finishStroke() {
        // Closes the gap between the last midpoint and the actual last touch point.
        this.currentPath.lineTo(this.lastX, this.lastY);
        this.strokePaint.setColor(this.pathStyles.get(this.currentPath).get(0));
        this.strokePaint.setStrokeWidth((float) this.pathStyles.get(this.currentPath).get(1));
        this.canvas.drawPath(this.currentPath, this.strokePaint);
        // The finished Path stays in paths with its own style entry, and a new Path with the
        // current colour and width takes over for the next stroke.
        this.currentPath = new Path();
        this.storeStyle(this.currentPath, this.strokeColor, this.strokeWidth);
        invalidate();
    }

    public void clear() {
        this.undonePaths.clear();
        this.paths.clear();
        // Keeps the in-progress path listed so the stroke after clearing is drawn.
        this.paths.add(this.currentPath);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        this.strokePaint.setColor(strokeColor);
        // Only the in-progress path's style changes, so finished strokes keep their colours.
        this.storeStyle(this.currentPath, this.strokeColor, this.strokeWidth);
        this.invalidate();
    }

    public void setStrokWidth(int strokWidth) {
        this.strokeWidth = strokWidth;
        this.strokePaint.setStrokeWidth((float) strokWidth);
        this.storeStyle(this.currentPath, this.strokeColor, this.strokeWidth);
        this.invalidate();
    }

    public void redo() {
        if (this.undonePaths.size() > 0) {
            // Takes the most recently undone stroke and appends it to the end of paths again.
            this.paths.add(this.undonePaths.remove(this.undonePaths.size() - 1));
            invalidate();
        }
    }

    public void enableDrawing() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);

        invalidate();

    }

    public void disableDrawing() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        // With no listener, onTouch is no longer called, so touches stop adding strokes.
        setOnTouchListener(null);
        invalidate();

    }

    public void undo() {
        // The in-progress path is dropped first so that undo removes a real stroke rather than the
        // empty placeholder.
        this.paths.remove(this.currentPath);

        if (this.paths.size() > 0) {
            this.undonePaths.add(this.paths.remove(this.paths.size() - 1));
            invalidate();
        }

    }

    public int getStrockWidth() {
        return this.strokeWidth;
    }

    private void storeStyle(Path path, int strokeColor, int strokeWidth) {
        // A new entry for the same path replaces the old one, so the latest colour and width win.
        List style = new ArrayList();
        style.add(strokeColor);
        style.add(strokeWidth);
        this.pathStyles.put(path, style);
    }
}
