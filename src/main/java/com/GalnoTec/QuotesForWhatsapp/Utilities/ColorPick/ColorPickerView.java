/*
 * Keeps the current colour as an HSV triple plus an alpha byte, and every method reads or writes
 * these in place. A touch on the wheel sets hue and saturation from the finger's angle and
 * distance, and the linked sliders set value and alpha through setLightness and setAlphaValue.
 * Each change redraws the wheel and informs the change listeners, except setColor with callback
 * false. onDraw and onTouchEvent share one geometry: the outermost ring sits (density - 1) * step
 * from the centre, and that distance is saturation 1.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider.AlphaSlider;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider.LightnessSlider;

import java.util.ArrayList;

/**
 * A colour wheel: hue by angle, saturation by distance from the centre, drawn as rings of dots
 * (density rings; FLOWER dots grow towards the rim, CIRCLE dots keep one size). The linked
 * lightness and alpha sliders set the value and the alpha of the colour. Touching the wheel
 * reports each change; lifting the finger reports the selected colour.
 */
public class ColorPickerView extends View {
    public enum WheelType {FLOWER, CIRCLE}

    /**
     * Hue in degrees (0 to 360), then saturation and value (0 to 1); it starts as white, with
     * saturation 0 and value 1. Wheel touches set the first two, setLightness sets the third, and
     * setColor sets all three.
     */
    private final float[] hsv = {0f, 0f, 1f};
    /**
     * Alpha byte, 0 to 255, which getSelectedColor combines with hsv.
     */
    private int alpha = 255;
    /**
     * Number of rings drawn, which is also the divisor for step; density minus one is the divisor
     * for saturation.
     */
    private int density = 10;
    private WheelType wheelType = WheelType.FLOWER;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private final ArrayList<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final ArrayList<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelType(WheelType wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setDensity(int density) {
        // Kept at 2 or more, so density - 1, which onDraw and onTouchEvent divide by, is never
        // zero; 1 or a negative value becomes 2.
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        if (slider != null) {
            // Links back so the slider's drags call setLightness, then puts its handle and
            // gradient at the current colour.
            slider.setColorPicker(this);
            slider.setColor(getSelectedColor());
        }
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        if (slider != null) {
            slider.setColorPicker(this);
            slider.setColor(getSelectedColor());
        }
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public int getSelectedColor() {
        // Rebuilds the ARGB int from hsv and alpha on each call, so it matches the latest touch or
        // slider move.
        return Color.HSVToColor(alpha, hsv);
    }

    /** Sets the colour shown; with callback the change listeners hear of it. */
    public void setColor(int color, boolean callback) {
        // Overwrites hsv in place; the colour's own alpha byte becomes the picker's alpha, so an
        // opaque colour puts the alpha slider at its right end.
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        updateSliders();
        invalidate();
        if (callback) {
            notifyChanged();
        }
    }

    public void setLightness(float lightness) {
        hsv[2] = lightness;
        // Only the alpha slider is refreshed, because its gradient is drawn from the colour that
        // the new value changes.
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
        invalidate();
        notifyChanged();
    }

    public void setAlphaValue(float value) {
        // Maps 0..1 to 0..255: 0.5 gives Math.round(127.5) = 128.
        alpha = Math.round(value * 255);
        invalidate();
        notifyChanged();
    }

    private void updateSliders() {
        if (lightnessSlider != null) {
            lightnessSlider.setColor(getSelectedColor());
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
    }

    private void notifyChanged() {
        int color = getSelectedColor();
        for (OnColorChangedListener listener : changedListeners) {
            listener.onColorChanged(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified height becomes the width, which gives a square; otherwise the height is
        // the smaller of the two sizes. For example, width 600 with height 400 measures 600 by
        // 400, and the wheel fits the 400.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
                : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The wheel fits the shorter side, and step is the spacing between rings: radius 300 with
        // density 10 gives 30 px.
        float radius = Math.min(cx, cy);
        float step = radius / density;
        // Every dot uses the selected value, so the wheel darkens as the lightness slider moves
        // left.
        float[] dot = {0f, 0f, hsv[2]};
        for (int ring = 0; ring < density; ring++) {
            float distance = ring * step;
            // Ring 0 is a single dot at the centre, at saturation 0; ring r has 6r dots, so ring 9
            // has 54.
            int count = Math.max(1, ring * 6);
            // FLOWER dots grow from 0.3 of a step towards 0.7 at the rim (ring 9 of 10: 30 * 0.66
            // = 19.8 px); CIRCLE dots stay at 0.4 of a step.
            float size = wheelType == WheelType.FLOWER ? step * (0.3f + 0.4f * ring / density) : step * 0.4f;
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                dot[0] = (float) Math.toDegrees(angle);
                // The outermost ring, density - 1, gets saturation 1; with density 10, ring 3 gets
                // 3/9, about 0.33.
                dot[1] = (float) ring / (density - 1);
                paint.setColor(Color.HSVToColor(alpha, dot));
                // y is subtracted so angles run counter-clockwise from the right, matching the
                // atan2 of the flipped dy in onTouchEvent.
                canvas.drawCircle(cx + (float) (distance * Math.cos(angle)), cy - (float) (distance * Math.sin(angle)), size, paint);
            }
        }
        double selectedAngle = Math.toRadians(hsv[0]);
        // Uses the same scale as the rings, so saturation 1 lands on the outermost ring.
        float selectedDistance = hsv[1] * (density - 1) * step;
        // A white disc drawn first rings the smaller disc of the selected colour drawn over it.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx + (float) (selectedDistance * Math.cos(selectedAngle)), cy - (float) (selectedDistance * Math.sin(selectedAngle)), step * 0.7f, paint);
        paint.setColor(getSelectedColor());
        canvas.drawCircle(cx + (float) (selectedDistance * Math.cos(selectedAngle)), cy - (float) (selectedDistance * Math.sin(selectedAngle)), step * 0.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - getWidth() / 2f;
                float dy = getHeight() / 2f - event.getY();
                // Equals (density - 1) * step in onDraw, the outermost ring's distance, so a touch
                // there reads as saturation 1; a 600 px square with density 10 gives 270.
                float radius = Math.min(getWidth(), getHeight()) / 2f * (density - 1) / density;
                float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
                // atan2 gives -180 to 180 degrees, and negatives are moved into 0 to 360: a touch
                // straight below the centre (dx 0, dy -150) gives -90 + 360 = 270.
                hsv[0] = hue < 0 ? hue + 360f : hue;
                // Distance over the outer radius, capped at 1 beyond the rings: dx 150, dy 0 with
                // radius 270 gives about 0.556. The radius check covers a view that is not yet
                // laid out.
                hsv[1] = radius > 0 ? Math.min(1f, (float) Math.hypot(dx, dy) / radius) : 0f;
                updateSliders();
                invalidate();
                notifyChanged();
                // Lifting the finger reports the change first and then the selection, both with
                // the same colour.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (OnColorSelectedListener listener : selectedListeners) {
                        listener.onColorSelected(getSelectedColor());
                    }
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, change nothing.
        return super.onTouchEvent(event);
    }
}
