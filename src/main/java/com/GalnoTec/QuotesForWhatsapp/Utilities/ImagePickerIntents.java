package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.content.Context;
import android.content.Intent;

public class ImagePickerIntents {
    /** An intent that lets the user pick one image; the result's data is its content Uri. */
    public static Intent getPickImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
