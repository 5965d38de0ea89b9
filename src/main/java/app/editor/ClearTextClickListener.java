package app.editor;

import android.view.View;
import android.widget.EditText;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Clears both quote and author fields in the text dialog.
 */
public class ClearTextClickListener implements View.OnClickListener {

    final EditText inputOne;
    final EditText inputTwo;

    public ClearTextClickListener(Main3Activity activity, EditText inputOne, EditText inputTwo) {
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
    }

    @Override
    public void onClick(View v) {
        inputOne.setText("");
        inputTwo.setText("");
    }
}
