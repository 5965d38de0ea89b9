/*
 * Closes the text dialog on click. When built with shouldSave true, it first applies the trimmed
 * quote and author to the activity. In both cases it refreshes style-list visibility before
 * dismissing.
 */
package app.editor;

import android.view.View;
import android.widget.EditText;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Confirms the dialog and, when saving, applies the edited quote and
 * author.
 */
public class DialogConfirmListener implements View.OnClickListener {
    private boolean shouldSave;
    private EditText quoteInput;
    private EditText authorInput;
    private Main3Activity activity;

    public DialogConfirmListener(Main3Activity activity, boolean shouldSave, EditText quoteInput, EditText authorInput) {
        this.shouldSave = shouldSave;
        this.activity = activity;
        this.quoteInput = quoteInput;
        this.authorInput = authorInput;
    }

    @Override
    public void onClick(View v) {
        // Because of the trim, whitespace-only input is passed on as an empty string.
        if (shouldSave)
            activity.setQuoteAndAuthor(quoteInput.getText().toString().trim(), authorInput.getText().toString().trim());
        activity.updateStyleListVisibility();
        // currentDialog must be set by the activity before this click happens.
        activity.currentDialog.dismiss();
    }
}
