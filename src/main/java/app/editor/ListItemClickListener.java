package app.editor;

import android.view.View;
import android.widget.AdapterView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Logger;

/**
 * Handles taps on the style list items. The first item opens the
 * background-colour picker, the last opens the style list, and any
 * other item applies that template and updates the line spacing.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {

    final Main3Activity activity;

    public ListItemClickListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("", "pos:"+position+" size:"+activity.templates.size());
        if (position == 0) {

            if(activity.currentDialog!=null&&activity.currentDialog.isShowing()){
                activity.currentDialog.dismiss();
            }
            activity.showBackgroundColorDialog();
            return;
        }

        if (position == activity.templates.size() - 1) {
            activity.showStyleList();
        } else {
            activity.themeIndex = position;
            try {
                activity.lineSpacingMultiplier = Float.parseFloat(activity.templates.get(activity.themeIndex).getLineSpacing());
                activity.applyTemplateStyle(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
