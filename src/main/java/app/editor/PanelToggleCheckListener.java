package app.editor;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class PanelToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RelativeLayout firstPanel;
    final RelativeLayout secondPanel;

    public PanelToggleCheckListener(Main3Activity activity, RelativeLayout alignPanel, RelativeLayout stylePanel) {
        this.firstPanel = alignPanel;
        this.secondPanel = stylePanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        if (state) {
            firstPanel.setVisibility(View.GONE);
            secondPanel.setVisibility(View.VISIBLE);
        } else {
            firstPanel.setVisibility(View.VISIBLE);
            secondPanel.setVisibility(View.GONE);
        }
    }
}
