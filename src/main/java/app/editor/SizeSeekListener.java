/*
 * Drives the blur filter from a seek bar. Each progress value is saved on the activity, passed to
 * interpolate with the range 0 to 25, and applied immediately.
 */
package app.editor;

import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Blur seek bar.
 */
public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final Main3Activity activity;

    public SizeSeekListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.blurProgress = progress;
        activity.blurFilter.setBlurSize(activity.interpolate(activity.blurProgress, 0.0F, 25.0F));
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
