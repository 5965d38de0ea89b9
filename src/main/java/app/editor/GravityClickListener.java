/*
 * Click handler that left-aligns the quote text by passing Gravity.LEFT to the activity's
 * setTextGravity.
 */
package app.editor;

import android.view.Gravity;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class GravityClickListener implements View.OnClickListener {

    final Main3Activity activity;

    public GravityClickListener(Main3Activity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.setTextGravity(Gravity.LEFT);
    }
}
