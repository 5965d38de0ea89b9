/*
 * Switch handler that shows exactly one of two panels. When checked, the grid layout is visible
 * and the tune layout is gone; when unchecked, the reverse. GONE rather than INVISIBLE lets the
 * visible panel take up the freed space.
 */
package app.editor;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class PanelToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RelativeLayout tuneLayout;
    final RelativeLayout gridLayout;

    public PanelToggleCheckListener(Main3Activity activity, RelativeLayout tuneLayout, RelativeLayout gridLayout) {
        this.tuneLayout = tuneLayout;
        this.gridLayout = gridLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        if (state) {
            tuneLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.VISIBLE);
        } else {
            tuneLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
        }
    }
}
