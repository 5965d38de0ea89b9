/*
 * Applies a font picked from the activity's font list to either the primary (quote) text or the
 * secondary (punched) text, depending on which segmented radio button is checked. The name is read
 * from activity.fontAdapter at the tapped position. FontUtil.loadTypeface then loads it from the
 * path "fonts/" plus that name.
 */
package app.editor;

import android.view.View;
import android.widget.AdapterView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.FontUtil;
import com.GalnoTec.QuotesForWhatsapp.Utilities.SegmentedGroup;

/**
 * Handles taps on the font list. Applies the picked font to the currently
 * selected text (primary or secondary) depending on the segmented-radio
 * selection, then dismisses the dialog for the secondary font.
 */
public class FontItemClickListener implements AdapterView.OnItemClickListener {

    final Main3Activity activity;
    final SegmentedGroup group;

    public FontItemClickListener(Main3Activity activity, SegmentedGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's toString is used as the file name, so an item "A.ttf" loads "fonts/A.ttf".
        String currentFontName = activity.fontAdapter.getItem(position).toString();
        switch (group.getCheckedRadioButtonId()) {
            case R.id.text_font:
                activity.textFontSelected = true;
                activity.primaryFontName = currentFontName;
                activity.primaryTypeface = FontUtil.loadTypeface(activity.getApplicationContext(), "fonts/" + activity.primaryFontName);
                activity.refreshSpannedText(false);
                break;
            case R.id.punched_font:
                activity.textFontSelected = false;
                activity.secondaryFontName = currentFontName;
                activity.secondaryTypeface = FontUtil.loadTypeface(activity.getApplicationContext(), "fonts/" + activity.secondaryFontName);
                // Only the secondary-font branch closes the dialog; the primary branch re-renders
                // the text and leaves the dialog open.
                activity.currentDialog.dismiss();
                break;
        }
    }

}
