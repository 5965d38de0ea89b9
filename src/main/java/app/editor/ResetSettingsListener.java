/*
 * Click handler that resets the text shadow. It spins the loading icon as feedback, returns the
 * activity's shadow fields to their defaults, pushes those values into the three seek bars and the
 * color picker, and reapplies the shadow. Offsets and radius go to zero and the color to black,
 * while both offset seek bars go to the middle of their ranges.
 */
package app.editor;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.larswerkman.holocolorpicker.ColorPicker;

public class ResetSettingsListener implements View.OnClickListener {

    Main3Activity activity;
    private ImageView loadingImage;
    private SeekBar topDownSeekBar;
    private SeekBar leftRightSeekBar;
    private SeekBar radiusSeekBar;
    private ColorPicker colorPicker;

    public ResetSettingsListener(Main3Activity activity, ImageView loadingImage, SeekBar topDownSeekBar, SeekBar leftRightSeekBar, SeekBar radiusSeekBar, ColorPicker colorPicker) {
        this.activity = activity;

        this.loadingImage = loadingImage;
        this.topDownSeekBar = topDownSeekBar;
        this.leftRightSeekBar = leftRightSeekBar;
        this.radiusSeekBar = radiusSeekBar;
        this.colorPicker = colorPicker;

    }

    @Override
    public void onClick(View v) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(
                activity.getApplicationContext(), R.anim.rotate_around_center_point);
        // The icon switches to one drawable when the rotation starts and back to the selector
        // drawable when it ends.
        rotateAnimation.setAnimationListener(
                new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_loading));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        loadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.vec_loding_select));
                    }
                });
        loadingImage.startAnimation(rotateAnimation);

        activity.shadowDx =0;
        activity.shadowDy = 0;
        activity.shadowColor = Color.BLACK;
        activity.shadowRadius = 0;
        // The midpoint matches a zero offset under SeekBarProgressListener's mapping dy =
        // progress/10 - 10 only when the max is 200: progress 100 gives 100/10 - 10 = 0.
        activity.shadowTopDownProgress=activity.shadowTopDownMax / 2;
        activity.shadowLeftRightProgress=activity.shadowLeftRightMax / 2;
        activity.shadowRadiusProgress = 0;

        // setProgress calls any attached OnSeekBarChangeListener when the value changes, so shadow
        // fields can be recomputed from progress before applyShadow(true) runs at the end.
        topDownSeekBar.setProgress(activity.shadowTopDownProgress);
        leftRightSeekBar.setProgress(activity.shadowLeftRightProgress);
        radiusSeekBar.setProgress(activity.shadowRadiusProgress);
        colorPicker.setColor(activity.shadowColor);
        activity.applyShadow(true);
    }
}
