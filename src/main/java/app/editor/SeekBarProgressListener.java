/*
 * Turns the top-down seek bar's progress into the shadow's vertical offset and redraws the shadow.
 */
package app.editor;

import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    final Main3Activity activity;

    public SeekBarProgressListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.shadowTopDownProgress = progress;
        // dy = progress/10 - 10, so progress 0 gives -10, 100 gives 0 and 150 gives 5. fromUser is
        // ignored, so changes made in code apply as well.
        activity.shadowDy = activity.shadowTopDownProgress/10f - 10f;
        activity.applyShadow(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
