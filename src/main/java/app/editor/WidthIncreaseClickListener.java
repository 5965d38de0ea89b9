/*
 * Click handler that widens the quote by 10 pixels from its current laid-out width and passes true
 * to the activity's resizeQuoteWidth.
 */
package app.editor;

import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class WidthIncreaseClickListener implements View.OnClickListener {
    final Main3Activity activity;

    public WidthIncreaseClickListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resizeQuoteWidth(activity.quoteTextView.getWidth() + 10, true);
    }
}
