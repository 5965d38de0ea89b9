/*
 * Empties the quote and author input fields when its view is clicked, leaving the dialog open and
 * applying nothing to the activity.
 */
package app.editor;

import android.view.View;
import android.widget.EditText;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Clears both quote and author fields in the text dialog.
 */
public class ClearTextClickListener implements View.OnClickListener {

    /**
     * Both fields must be non-null, since onClick uses them without checks.
     */
    final EditText quoteInput;
    final EditText authorInput;

    public ClearTextClickListener(Main3Activity activity, EditText quoteInput, EditText authorInput) {
        this.quoteInput = quoteInput;
        this.authorInput = authorInput;
    }

    @Override
    public void onClick(View v) {
        quoteInput.setText("");
        authorInput.setText("");
    }
}
