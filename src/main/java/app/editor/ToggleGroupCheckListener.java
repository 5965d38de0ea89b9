package app.editor;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

/**
 * Keeps a six-option adjustment selector in sync. When the checked id changes, only the matching
 * radio button is marked selected, the description label shows that button's content description,
 * and only the matching seek bar stays visible. Each radio button is paired with a seek bar by
 * position in the constructor's arguments, so both groups must be passed in the same order.
 */
public class ToggleGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final RadioButton blurRadio;
    final RadioButton brightnessRadio;
    final RadioButton saturationRadio;
    final RadioButton contrastRadio;
    final RadioButton hueRadio;
    final RadioButton vintageRadio;
    final TextView descriptionText;
    final SeekBar blurSeekBar;
    final SeekBar brightnessSeekBar;
    final SeekBar saturationSeekBar;
    final SeekBar contrastSeekBar;
    final SeekBar hueSeekBar;
    final SeekBar vintageSeekBar;

    public ToggleGroupCheckListener(Main3Activity activity, RadioButton blurRadio, RadioButton brightnessRadio, RadioButton saturationRadio, RadioButton contrastRadio, RadioButton hueRadio, RadioButton vintageRadio, TextView descriptionText, SeekBar blurSeekBar, SeekBar brightnessSeekBar, SeekBar saturationSeekBar, SeekBar contrastSeekBar, SeekBar hueSeekBar, SeekBar vintageSeekBar) {
        this.blurRadio = blurRadio;
        this.brightnessRadio = brightnessRadio;
        this.saturationRadio = saturationRadio;
        this.contrastRadio = contrastRadio;
        this.hueRadio = hueRadio;
        this.vintageRadio = vintageRadio;
        this.descriptionText = descriptionText;
        this.blurSeekBar = blurSeekBar;
        this.brightnessSeekBar = brightnessSeekBar;
        this.saturationSeekBar = saturationSeekBar;
        this.contrastSeekBar = contrastSeekBar;
        this.hueSeekBar = hueSeekBar;
        this.vintageSeekBar = vintageSeekBar;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // setSelected sets the selected view state, which is separate from checked and can drive
        // selector drawables. Comparing each id gives true for one button and false for the other
        // five.
        blurRadio.setSelected(id == blurRadio.getId());
        brightnessRadio.setSelected(id == brightnessRadio.getId());
        saturationRadio.setSelected(id == saturationRadio.getId());
        contrastRadio.setSelected(id == contrastRadio.getId());
        hueRadio.setSelected(id == hueRadio.getId());
        vintageRadio.setSelected(id == vintageRadio.getId());
        // For id -1 from a cleared group, findViewById returns null and getContentDescription then
        // throws NullPointerException.
        RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(id);
        descriptionText.setText(checkedRadioButton.getContentDescription());

        // If the id matches none of the six buttons, all six seek bars end up GONE.
        blurSeekBar.setVisibility(id == blurRadio.getId() ? View.VISIBLE : View.GONE);
        brightnessSeekBar.setVisibility(id == brightnessRadio.getId() ? View.VISIBLE : View.GONE);
        saturationSeekBar.setVisibility(id == saturationRadio.getId() ? View.VISIBLE : View.GONE);
        contrastSeekBar.setVisibility(id == contrastRadio.getId() ? View.VISIBLE : View.GONE);
        hueSeekBar.setVisibility(id == hueRadio.getId() ? View.VISIBLE : View.GONE);
        vintageSeekBar.setVisibility(id == vintageRadio.getId() ? View.VISIBLE : View.GONE);
    }
}
