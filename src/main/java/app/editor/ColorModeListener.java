package app.editor;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import app.adapter.ColorAdapter;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Switches between tuneLayout and gridLayout and syncs the other colour control to
 * selectedColorIndex, which must be a valid colorList index.
 */
public class ColorModeListener implements CompoundButton.OnCheckedChangeListener {

    final Main3Activity activity;
    final RelativeLayout tuneLayout;
    final RelativeLayout gridLayout;
    final ColorAdapter colorAdapter;
    final ColorPicker colorPicker;

    public ColorModeListener(Main3Activity activity, RelativeLayout tuneLayout, RelativeLayout gridLayout, ColorAdapter colorAdapter, ColorPicker colorPicker) {
        this.activity = activity;
        this.tuneLayout = tuneLayout;
        this.gridLayout = gridLayout;
        this.colorAdapter = colorAdapter;
        this.colorPicker = colorPicker;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows gridLayout and highlights the stored index in the list; unchecked shows
        // tuneLayout and moves the picker to that colour.
        if (isChecked) {
            tuneLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.VISIBLE);
            activity.colorList.get(activity.selectedColorIndex)
                    .setVisible(true);
            colorAdapter.setSelectedPosition(activity.selectedColorIndex);
            colorAdapter.notifyDataSetChanged();
        } else {
            tuneLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            // getText() must hold a string Color.parseColor accepts, such as "#RRGGBB", or
            // parseColor throws IllegalArgumentException here.
            colorPicker.setColor(Color.parseColor(activity.colorList.get(activity.selectedColorIndex).getText()));
        }
    }
}
