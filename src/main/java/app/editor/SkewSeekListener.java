/*
 * Drives the hue filter from a seek bar. Each progress value is saved on the activity, passed to
 * interpolate with the range -180 to 180, and applied immediately.
 */
package app.editor;

import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Hue seek bar.
 */
public class SkewSeekListener implements SeekBar.OnSeekBarChangeListener {

    final Main3Activity activity;

    public SkewSeekListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.hueProgress = progress;
        activity.hueFilter.setHue(activity.interpolate(activity.hueProgress, -180.0F, 180.0F));
        activity.applyFilters();
    }

    /**
     * Touch start and stop are ignored, because each progress step is already applied.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
