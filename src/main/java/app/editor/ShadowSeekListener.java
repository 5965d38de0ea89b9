/*
 * Drives the saturation filter from a seek bar. Each progress value is saved on the activity,
 * passed to interpolate with the range 0 to 2, and applied immediately.
 */
package app.editor;

import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Saturation seek bar.
 */
public class ShadowSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final Main3Activity activity;

    public ShadowSeekListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.saturationProgress = progress;
        activity.saturationFilter.setSaturation(activity.interpolate(activity.saturationProgress, 0.0F, 2.0F));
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
