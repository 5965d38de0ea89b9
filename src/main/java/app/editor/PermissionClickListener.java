/*
 * On click, starts photo capture through the activity when QuoteShareUtils reports that storage
 * permission is available; otherwise nothing happens here.
 */
package app.editor;

import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

/**
 * Requests storage permission and, if already granted, takes a photo.
 */
public class PermissionClickListener implements View.OnClickListener {

    private final Main3Activity activity;

    public PermissionClickListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (QuoteShareUtils.requestStoragePermission(activity, 6)) {
            activity.takePhoto();
        }
    }
}
