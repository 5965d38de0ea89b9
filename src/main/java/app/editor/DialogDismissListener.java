/*
 * Click handler that closes the dialog the activity holds in currentDialog, so that field must be
 * set before the click.
 */
package app.editor;

import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class DialogDismissListener implements View.OnClickListener {
    final Main3Activity activity;

    public DialogDismissListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.currentDialog.dismiss();
    }
}
