/*
 * Handles a tap on a palette swatch. The swatch's color goes to whichever target the segmented
 * group has checked: the quote text or the punched color. The chosen color is stored on the
 * activity with its list index, copied into that target's label and into the color picker, and the
 * adapter then highlights the tapped position.
 */
package app.editor;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.ColorAdapter;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.SegmentedGroup;
import com.larswerkman.holocolorpicker.ColorPicker;

public class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final Main3Activity activity;
    final SegmentedGroup group;
    final TextView textColorLabel;
    final ColorPicker colorPicker;
    final TextView punchedColorLabel;
    final ColorAdapter adapter;

    public ColorItemClickListener(Main3Activity activity, SegmentedGroup group, TextView textColorLabel, ColorPicker colorPicker, TextView punchedColorLabel, ColorAdapter adapter) {
        this.activity = activity;
        this.group = group;
        this.textColorLabel = textColorLabel;
        this.colorPicker = colorPicker;
        this.punchedColorLabel = punchedColorLabel;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // If neither known radio id is checked, no color is stored, but the swatch is still marked
        // visible and highlighted below.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.text_color:
                activity.textColorSelected = true;
                // Color.parseColor throws IllegalArgumentException if the swatch text is not a
                // color string it recognizes. Only this text branch calls refreshSpannedText; the
                // punched branch does not.
                activity.textColor = Color.parseColor(activity.colorList.get(position).getText());
                textColorLabel.setTextColor(activity.textColor);
                colorPicker.setColor(activity.textColor);
                activity.refreshSpannedText(false);
                // The saved index lets ColorTargetCheckListener re-highlight this swatch when the
                // user switches back to the text target.
                activity.textColorIndex = position;
                break;
            case R.id.punched_color:
                activity.textColorSelected = false;
                activity.punchedColor = Color.parseColor(activity.colorList.get(position).getText());
                colorPicker.setColor(activity.punchedColor);
                punchedColorLabel.setTextColor(activity.punchedColor);
                activity.punchedColorIndex = position;
                break;
        }
        activity.colorList.get(position).setVisible(true);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }
}
