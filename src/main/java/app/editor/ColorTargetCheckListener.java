/*
 * Runs when the user switches the color target between text and punched color. It restores that
 * target's saved color into the picker and its label, then re-highlights the target's saved swatch
 * in the palette adapter. It only reads the colors and indices that ColorItemClickListener stored
 * on the activity, so it never changes a stored color.
 */
package app.editor;

import android.widget.RadioGroup;
import android.widget.TextView;

import app.adapter.ColorAdapter;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.larswerkman.holocolorpicker.ColorPicker;

public class ColorTargetCheckListener implements RadioGroup.OnCheckedChangeListener {

    final Main3Activity activity;
    final ColorPicker colorPicker;
    final TextView textColorLabel;
    final ColorAdapter adapter;
    final TextView punchedColorLabel;

    public ColorTargetCheckListener(Main3Activity activity, ColorPicker colorPicker, TextView textColorLabel, ColorAdapter adapter, TextView punchedColorLabel) {
        this.activity = activity;
        this.colorPicker = colorPicker;
        this.textColorLabel = textColorLabel;
        this.adapter = adapter;
        this.punchedColorLabel = punchedColorLabel;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.text_color:
                colorPicker.setColor(activity.textColor);
                textColorLabel.setTextColor(activity.textColor);
                // textColorIndex must be a valid position in colorList, or get throws
                // IndexOutOfBoundsException.
                activity.colorList.get(activity.textColorIndex).setVisible(true);
                adapter.setSelectedPosition(activity.textColorIndex);
                // Rebinds the list so the adapter's new selected position is drawn.
                adapter.notifyDataSetChanged();
                break;

            case R.id.punched_color:
                colorPicker.setColor(activity.punchedColor);
                punchedColorLabel.setTextColor(activity.punchedColor);
                activity.colorList.get(activity.punchedColorIndex).setVisible(true);
                adapter.setSelectedPosition(activity.punchedColorIndex);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
