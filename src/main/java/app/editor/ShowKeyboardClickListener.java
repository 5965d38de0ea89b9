/*
 * Switches the save dialog from its choice buttons to name entry. It hides the save-image and
 * save-template buttons, shows the name field and the confirm button, focuses the field, and asks
 * the input method to show the soft keyboard.
 */
package app.editor;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class ShowKeyboardClickListener implements View.OnClickListener {

    final Main3Activity activity;
    final Button saveImageButton;
    final Button saveTemplateButton;
    final Button saveButton;
    final EditText nameInput;

    public ShowKeyboardClickListener(Main3Activity activity, Button saveImageButton, Button saveTemplateButton, Button saveButton, EditText nameInput) {
        this.activity=activity;
        this.saveImageButton=saveImageButton;
        this.saveTemplateButton=saveTemplateButton;
        this.saveButton=saveButton;
        this.nameInput=nameInput;
    }

    @Override
    public void onClick(View view) {
        saveImageButton.setVisibility(View.GONE);
        saveTemplateButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        nameInput.setVisibility(View.VISIBLE);
        nameInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The request targets the current dialog's decor view, so currentDialog must be set.
        // SHOW_IMPLICIT marks the request as not coming directly from the user, so the system may
        // decline to show the keyboard.
        imm.showSoftInput(activity.currentDialog.getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
    }
}
