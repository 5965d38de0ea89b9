/*
 * Radio group handler that shows either the shadow size panel or the shadow color panel and hides
 * the other. Any other checked id, including -1 from a cleared group, leaves both panels as they
 * were.
 */
package app.editor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;

public class ShadowPanelCheckListener implements RadioGroup.OnCheckedChangeListener {
    final LinearLayout colorPanel;
    final LinearLayout sizePanel;

    public ShadowPanelCheckListener(Main3Activity activity, LinearLayout colorPanel, LinearLayout sizePanel) {

        this.colorPanel = colorPanel;
        this.sizePanel = sizePanel;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.text_shadow_size) {
            colorPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.text_shadow_color) {
            sizePanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.VISIBLE);
        }
    }
}
