/*
 * Restores brightness, hue, contrast, saturation and blur to the activity's default progress
 * values on click, while a loading icon plays a rotation animation. It writes the defaults to the
 * activity's progress fields and moves each seek bar to match. It then recomputes every filter
 * parameter with the same ranges the per-bar seek listeners use, and re-applies the filters once.
 */
package app.editor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;

/**
 * Resets all image-adjustment filters (brightness, hue, contrast, saturation,
 * blur) and their seek bars back to their default values.
 */
public class ResetClickListener implements View.OnClickListener {
    final Main3Activity activity;
    final ImageView loadingImage;
    final SeekBar blurSeekBar;
    final SeekBar brightnessSeekBar;
    final SeekBar saturationSeekBar;
    final SeekBar contrastSeekBar;
    final SeekBar hueSeekBar;

    public ResetClickListener(Main3Activity activity, ImageView loadingImage, SeekBar blurSeekBar,
                              SeekBar brightnessSeekBar, SeekBar saturationSeekBar, SeekBar contrastSeekBar, SeekBar hueSeekBar) {
        this.activity = activity;
        this.loadingImage = loadingImage;
        this.blurSeekBar = blurSeekBar;
        this.brightnessSeekBar = brightnessSeekBar;
        this.saturationSeekBar = saturationSeekBar;
        this.contrastSeekBar = contrastSeekBar;
        this.hueSeekBar = hueSeekBar;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate_around_center_point);
        // The listener swaps the icon to its selected-state drawable when the spin starts and back
        // to the normal selector when it ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onAnimationEnd(Animation arg0) {
                loadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_loading));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onAnimationStart(Animation arg0) {
                loadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.vec_loding_select));
            }
        });
        loadingImage.startAnimation(animation);
        activity.brightnessProgress = activity.brightnessDefault;
        activity.hueProgress = activity.hueDefault;
        activity.contrastProgress = activity.contrastDefault;
        activity.saturationProgress = activity.saturationDefault;
        activity.blurProgress = activity.blurDefault;
        // When a bar's value changes, setProgress fires that bar's own change listener with
        // fromUser false. The explicit filter updates below also cover bars already at their
        // default, where no callback fires.
        blurSeekBar.setProgress(activity.blurProgress);
        brightnessSeekBar.setProgress(activity.brightnessProgress);
        saturationSeekBar.setProgress(activity.saturationProgress);
        contrastSeekBar.setProgress(activity.contrastProgress);
        hueSeekBar.setProgress(activity.hueProgress);

        // Ranges match the per-bar listeners: blur 0 to 25, brightness -1 to 1, saturation 0 to 2,
        // contrast 0 to 4, hue -180 to 180.
        activity.blurFilter.setBlurSize(activity.interpolate(activity.blurProgress, 0.0F, 25.0F));
        activity.brightnessFilter.setBrightness(activity.interpolate(activity.brightnessProgress, -1.0F, 1.0F));
        activity.saturationFilter.setSaturation(activity.interpolate(activity.saturationProgress, 0.0F, 2.0F));
        activity.contrastFilter.setContrast(activity.interpolate(activity.contrastProgress, 0.0F, 4.0F));
        activity.hueFilter.setHue(activity.interpolate(activity.hueProgress, -180.0F, 180.0F));
        activity.applyFilters();
    }
}
