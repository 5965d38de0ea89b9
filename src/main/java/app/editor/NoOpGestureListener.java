/*
 * Gesture listener whose callbacks all do nothing: every boolean callback returns false and every
 * void one is empty, so a GestureDetector using it handles no gesture. The activity argument is
 * accepted but not stored.
 */
package app.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class NoOpGestureListener implements GestureDetector.OnGestureListener {
    public NoOpGestureListener(Main3Activity activity) {

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


}
