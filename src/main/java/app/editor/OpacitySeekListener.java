/*
 * Drives the contrast filter from a seek bar. Each progress value is stored on the activity,
 * passed to interpolate with the range 0 to 4, and applied at once.
 */
package app.editor;

import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Contrast seek bar.
 */
public class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {

    private final Main3Activity activity;

    public OpacitySeekListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.contrastProgress = progress;
        activity.contrastFilter.setContrast(activity.interpolate(activity.contrastProgress, 0.0F, 4.0F));
        activity.applyFilters();
    }

    /**
     * Touch start and stop need no handling, since every progress change is already applied.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
