package com.GalnoTec.QuotesForWhatsapp.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container that zooms its content: pinch to scale between 1x and 4x, double tap to switch
 * between 1x and 2x, drag to pan while zoomed. Single taps reach the content, and swipes go to
 * the parent (a ViewPager) while the content is not zoomed.
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private final int touchSlop;
    private float scale = 1f;
    private float lastX, lastY, downX, downY;
    private boolean dragging;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(scale > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }
        });
    }

    public void setZoom(float zoom) {
        scale = Math.max(1f, Math.min(MAX_SCALE, zoom));
        View content = getContent();
        if (content == null) return;
        content.setScaleX(scale);
        content.setScaleY(scale);
        panBy(0, 0);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Moves the content, keeping its scaled edges outside the view's bounds.
     */
    private void panBy(float dx, float dy) {
        View content = getContent();
        float maxX = (scale - 1f) * content.getWidth() / 2f;
        float maxY = (scale - 1f) * content.getHeight() / 2f;
        content.setTranslationX(Math.max(-maxX, Math.min(maxX, content.getTranslationX() + dx)));
        content.setTranslationY(Math.max(-maxY, Math.min(maxY, content.getTranslationY() + dy)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                // While zoomed, the pager must not take the drag as a page swipe.
                getParent().requestDisallowInterceptTouchEvent(scale > 1f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                        panBy(event.getX() - lastX, event.getY() - lastY);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A pinch or a pan takes the gesture from the content, so it is not taken for a tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragging || scaleDetector.isInProgress() || event.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
