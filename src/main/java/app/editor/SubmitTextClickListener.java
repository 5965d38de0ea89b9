/*
 * Always applies the trimmed quote and author to the activity on click, then refreshes style-list
 * visibility and closes the current dialog, as DialogConfirmListener does with saving enabled.
 */
package app.editor;

import android.view.View;
import android.widget.EditText;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Applies the edited quote and author, updates the style list visibility and
 * dismisses the current dialog.
 */
public class SubmitTextClickListener implements View.OnClickListener {

    final EditText quoteInput;
    final EditText authorInput;
    final Main3Activity activity;

    public SubmitTextClickListener(Main3Activity activity, EditText quoteInput, EditText authorInput) {
        this.activity = activity;
        this.quoteInput = quoteInput;
        this.authorInput = authorInput;
    }

    @Override
    public void onClick(View v) {
        // trim strips surrounding spaces and newlines, so "  Hi \n" is stored as "Hi".
        activity.setQuoteAndAuthor(quoteInput.getText().toString().trim(), authorInput.getText().toString().trim());
        activity.updateStyleListVisibility();
        activity.currentDialog.dismiss();
    }
}
