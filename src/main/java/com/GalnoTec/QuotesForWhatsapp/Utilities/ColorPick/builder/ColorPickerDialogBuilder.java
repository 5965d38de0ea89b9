/*
 * Creates the picker and both sliders in the private constructor, so each setter forwards at once
 * to the picker view or to the AlertDialog.Builder and returns this builder for chaining. build()
 * creates the dialog from the collected settings. The picked colour is read only when the positive
 * button is clicked.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.ColorPickerView;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider.AlphaSlider;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider.LightnessSlider;

/**
 * Builds an AlertDialog holding a ColorPickerView with its lightness and alpha sliders. The positive button hands the picked colour to its listener.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private final LinearLayout layout;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, for example 32 px at density 2. It pads the top and sides, and doubled
        // it sets each slider's height.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        pickerView = new ColorPickerView(context);
        LightnessSlider lightnessSlider = new LightnessSlider(context, null);
        AlphaSlider alphaSlider = new AlphaSlider(context, null);
        layout.addView(pickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(lightnessSlider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 2));
        layout.addView(alphaSlider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 2));
        // Linking the sliders here lets setInitialColor refresh both of them through the picker.
        pickerView.setLightnessSlider(lightnessSlider);
        pickerView.setAlphaSlider(alphaSlider);
        builder.setView(layout);
    }

    public static ColorPickerDialogBuilder create(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder setInitialColor(int color) {
        // false keeps the change listeners silent, but the sliders still move to the new colour.
        pickerView.setColor(color, false);
        return this;
    }

    public ColorPickerDialogBuilder setWheelType(ColorPickerView.WheelType wheelType) {
        pickerView.setWheelType(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder setDensity(int density) {
        pickerView.setDensity(density);
        return this;
    }

    /** The dialog has no hex field to edit: the colour is picked on the wheel and sliders only. */
    public ColorPickerDialogBuilder setEditable(boolean editable) {
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time, so it is the colour after the last touch.
                int color = pickerView.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        // The title and buttons are taken from the builder at this point, so set them before
        // calling build.
        return builder.create();
    }
}
