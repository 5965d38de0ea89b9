/*
 * Confirms the template name. The trimmed input is stored in the activity's currentName. Only a
 * name of 3 to 6 characters closes the dialog and starts SaveTemplateTask; any other length,
 * including empty, shows the template hint toast.
 */
package app.editor;

import android.view.View;
import android.widget.EditText;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;

public class TemplateInputClickListener implements View.OnClickListener {
    Main3Activity activity;
    private EditText input;

    public TemplateInputClickListener(Main3Activity activity, EditText input) {
        this.activity = activity;

        this.input = input;

    }

    @Override
    public void onClick(View view) {
        activity.currentName = this.input.getText().toString().trim();
        // Example: "ab" (length 2) and "abcdefg" (length 7) are both rejected.
        if (activity.currentName.length() >= 3 && activity.currentName.length() < 7) {
            activity.currentDialog.dismiss();
            new SaveTemplateTask(activity).execute(new Void[0]);
        } else
            activity.showToast(activity.getString(R.string.template_hint));
    }
}
