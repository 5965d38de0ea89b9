/*
 * Closes the current dialog and starts SaveImageTask when QuoteShareUtils.requestStoragePermission
 * returns true for the activity.
 */
package app.editor;

import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

public class SaveClickListener implements View.OnClickListener {

    final Main3Activity activity;

    public SaveClickListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentDialog.dismiss();
        // The dialog is already closed, so it stays closed even when the save does not start.
        if (QuoteShareUtils.requestStoragePermission(activity, 6))
            new SaveImageTask(activity).execute();
    }
}
