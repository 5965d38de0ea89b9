/*
 * On click, opens an image picker for a result when QuoteShareUtils reports that storage
 * permission is available. It then dismisses the current dialog whether or not the picker was
 * launched.
 */
package app.editor;

import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ImagePickerIntents;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

/**
 * Requests storage permission (if required) and opens the image picker,
 * then dismisses the current dialog.
 */
public class ImagePickClickListener implements View.OnClickListener {

    private final Main3Activity activity;

    public ImagePickClickListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (QuoteShareUtils.requestStoragePermission(activity, 6)) {
            // The picked image's result comes back to the activity tagged with request code 60.
            activity.startActivityForResult(ImagePickerIntents.getPickImageIntent(activity), 60);
        }
        activity.currentDialog.dismiss();
    }
}
