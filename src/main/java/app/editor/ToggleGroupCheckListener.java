package app.editor;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class ToggleGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final RadioButton radioOne;
    final RadioButton radioTwo;
    final RadioButton radioThree;
    final RadioButton radioFour;
    final RadioButton radioFive;
    final RadioButton radioSix;
    final TextView descriptionText;
    final SeekBar panelOne;
    final SeekBar panelTwo;
    final SeekBar panelThree;
    final SeekBar panelFour;
    final SeekBar panelFive;
    final SeekBar panelSix;

    public ToggleGroupCheckListener(Main3Activity activity, RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree, RadioButton radioFour, RadioButton radioFive, RadioButton radioSix, TextView descriptionText, SeekBar panelOne, SeekBar panelTwo, SeekBar panelThree, SeekBar panelFour, SeekBar panelFive, SeekBar panelSix) {
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioFour = radioFour;
        this.radioFive = radioFive;
        this.radioSix = radioSix;
        this.descriptionText = descriptionText;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.panelSix = panelSix;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        radioOne.getId();
        radioOne.setSelected(id == radioOne.getId());
        radioTwo.setSelected(id == radioTwo.getId());
        radioThree.setSelected(id == radioThree.getId());
        radioFour.setSelected(id == radioFour.getId());
        radioFive.setSelected(id == radioFive.getId());
        radioSix.setSelected(id == radioSix.getId());
        RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(id);
        descriptionText.setText(checkedRadioButton.getContentDescription());

        panelOne.setVisibility(id == radioOne.getId() ? View.VISIBLE : View.GONE);
        panelTwo.setVisibility(id == radioTwo.getId() ? View.VISIBLE : View.GONE);
        panelThree.setVisibility(id == radioThree.getId() ? View.VISIBLE : View.GONE);
        panelFour.setVisibility(id == radioFour.getId() ? View.VISIBLE : View.GONE);
        panelFive.setVisibility(id == radioFive.getId() ? View.VISIBLE : View.GONE);
        panelSix.setVisibility(id == radioSix.getId() ? View.VISIBLE : View.GONE);
    }
}
