package app.editor;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class ShowKeyboardClickListener implements View.OnClickListener {

    final Main3Activity activity;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;
    final EditText textInput;

    public ShowKeyboardClickListener(Main3Activity activity, Button firstButton, Button secondButton, Button thirdButton, EditText textInput) {
        this.activity=activity;
        this.firstButton=firstButton;
        this.secondButton=secondButton;
        this.thirdButton=thirdButton;
        this.textInput=textInput;
    }

    @Override
    public void onClick(View view) {
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.VISIBLE);
        textInput.setVisibility(View.VISIBLE);
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.currentDialog.getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
    }
}
