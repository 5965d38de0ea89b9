package app.editor;

import android.view.View;
import android.widget.EditText;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Applies the edited quote and author, updates the style list visibility and
 * dismisses the current dialog.
 */
public class SubmitTextClickListener implements View.OnClickListener {

    final EditText inputOne;
    final EditText inputTwo;
    final Main3Activity activity;

    public SubmitTextClickListener(Main3Activity activity, EditText inputOne, EditText inputTwo) {
        this.activity = activity;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
    }

    @Override
    public void onClick(View v) {
        activity.setQuoteAndAuthor(inputOne.getText().toString().trim(), inputTwo.getText().toString().trim());
        activity.updateStyleListVisibility();
        activity.currentDialog.dismiss();
    }
}
