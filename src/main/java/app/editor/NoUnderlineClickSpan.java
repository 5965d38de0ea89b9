/*
 * A clickable span for the activity's text whose tap does nothing and which draws without an
 * underline.
 */
package app.editor;

import android.text.TextPaint;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.TextUtil.SpanBase;

public class NoUnderlineClickSpan extends SpanBase {

    public NoUnderlineClickSpan(Main3Activity activity, int normalColor, int selectedColor, int selectedBackgroundColor) {
        super(activity, normalColor, selectedColor, selectedBackgroundColor);
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets the paint without calling super, so only these two settings are applied here.
        ds.setUnderlineText(false);
        ds.setAntiAlias(true);
    }

}
