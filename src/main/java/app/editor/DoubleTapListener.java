package app.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Double tap on the "no text" hint: opens the text dialog, as a double tap on the quote does.
 */
public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final Main3Activity activity;

    public DoubleTapListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.showTextPicker(false);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
