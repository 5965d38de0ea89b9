/*
 * Turns seek bar progress into the activity's horizontal shadow offset and reapplies the shadow on
 * every change.
 */
package app.editor;

import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

    final Main3Activity activity;

    public OffsetSeekListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.shadowLeftRightProgress = progress;
        // Progress is read in tenths and shifted by 10: 0 gives -10, 100 gives 0 and 200 gives 10.
        activity.shadowDx = ((float) progress / 10) - 10;
        activity.applyShadow(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
