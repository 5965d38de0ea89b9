/*
 * Routes each colour from the holo colour picker to one of two activity colour settings, chosen by
 * whichever segmented radio button is checked when the colour arrives. The text-colour path stores
 * the colour, tints its preview label and re-renders the quote text. The punched-colour path only
 * stores and previews the colour.
 */
package app.editor;

import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.SegmentedGroup;
import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Receives a colour chosen from the colour picker and applies it to the text
 * or punched colour, depending on which segmented-radio selection is active.
 */
public class ColorPickedListener implements ColorPicker.OnColorChangedListener {

    final Main3Activity activity;
    final SegmentedGroup group;
    final TextView textColorView;
    final TextView punchedColorView;

    public ColorPickedListener(Main3Activity activity, SegmentedGroup group, TextView textColorView, TextView punchedColorView) {
        this.activity = activity;
        this.group = group;
        this.textColorView = textColorView;
        this.punchedColorView = punchedColorView;
    }

    @Override
    public void onColorChanged(int pickedColor) {
        // If neither radio id matches, the picked colour is ignored.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.text_color:
                // This flag records which of the two colour targets was changed last.
                activity.textColorSelected = true;
                activity.textColor = pickedColor;
                textColorView.setTextColor(activity.textColor);
                // Passes false to refreshSpannedText; the punched branch makes no such call.
                activity.refreshSpannedText(false);
                break;
            case R.id.punched_color:
                activity.textColorSelected = false;
                activity.punchedColor = pickedColor;
                punchedColorView.setTextColor(activity.punchedColor);
                break;
        }
    }
}
