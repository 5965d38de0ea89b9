/*
 * Turns seek bar progress into the activity's shadow radius and reapplies the shadow on every
 * change, storing the raw progress as well.
 */
package app.editor;

import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {

    final Main3Activity activity;

    public ScaleSeekListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.shadowRadiusProgress = progress;
        // Progress is read in tenths: 25 gives a radius of 2.5, and 0 gives 0.
        activity.shadowRadius = ((float) progress / 10);
        activity.applyShadow(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
