/*
 * Drives the brightness filter from a seek bar. Each progress value is saved on the activity,
 * passed to interpolate with the range -1 to 1, and applied immediately.
 */
package app.editor;

import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Brightness seek bar.
 */
public class RotationSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final Main3Activity activity;

    public RotationSeekListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.brightnessProgress = progress;
        activity.brightnessFilter.setBrightness(activity.interpolate(activity.brightnessProgress, -1.0F, 1.0F));
        activity.applyFilters();
    }

    /**
     * Nothing is done on touch start or stop, because each progress step is already applied.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
