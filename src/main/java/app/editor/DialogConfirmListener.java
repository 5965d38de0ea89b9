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
    private EditText nameInput;
    private EditText textInput;
    private Main3Activity activity;

    public DialogConfirmListener(Main3Activity activity, boolean shouldSave, EditText nameInput, EditText textInput) {
        this.shouldSave = shouldSave;
        this.activity = activity;
        this.nameInput = nameInput;
        this.textInput = textInput;
    }

    @Override
    public void onClick(View v) {
        if (shouldSave)
            activity.setQuoteAndAuthor(nameInput.getText().toString().trim(), textInput.getText().toString().trim());
        activity.updateStyleListVisibility();
        activity.currentDialog.dismiss();
    }
}
