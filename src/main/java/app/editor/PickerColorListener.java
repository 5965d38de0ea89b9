/*
 * Passes every color the picker reports into the activity's shadowColor, then redraws the shadow
 * with applyShadow(false).
 */
package app.editor;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.larswerkman.holocolorpicker.ColorPicker;

public class PickerColorListener implements ColorPicker.OnColorChangedListener {

    final Main3Activity activity;

    public PickerColorListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        activity.shadowColor = color;
        activity.applyShadow(false);
    }
}
