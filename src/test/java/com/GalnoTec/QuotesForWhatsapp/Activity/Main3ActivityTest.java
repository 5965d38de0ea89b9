/*
 * Drives Main3Activity, the quote image editor, under Robolectric. Each test opens it with three
 * quotes and a click position, or with a shared-text intent, then idles the main looper. It clicks
 * toolbar items, works the dialogs they open and reads the activity's fields directly. setUp
 * grants storage and makes paused AsyncTasks run inline, so work the editor hands to AsyncTask is
 * done when the call that started it returns. Helpers build touch sequences: tap, and press for
 * held repeat buttons. Other helpers read the colour span at a character and reach private fields
 * by reflection.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.grantStorage;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.idle;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.png;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.model.Quote;
import app.storage.FavoriteStore;

import com.GalnoTec.QuotesForWhatsapp.Helper.DrawingView;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.CropUtills.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {
    /**
     * Tests compare the canvas text against these by index; the text must stay in step with what
     * quotes() builds.
     */
    static final String[] QUOTES = {"Be kind to yourself", "Dream big and dare to fail", "Less is more"};
    Application app;
    /**
     * Set by open(Intent), so click(int) and colorAt work on the activity the test last opened.
     */
    Main3Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        grantStorage();
        // Every task is run on the calling thread as soon as it is executed, rather than waiting
        // for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static ArrayList<Quote> quotes() {
        ArrayList<Quote> list = new ArrayList<>();
        for (int i = 0; i < QUOTES.length; i++) {
            Quote quote = new Quote();
            // Sub-category ids run 1, 2, 3 by index, so QUOTES[0] gets id 1.
            quote.subCategoryId = i + 1;
            quote.quotes = QUOTES[i];
            list.add(quote);
        }
        return list;
    }

    // as the quote list, pager and cards open the editor
    Main3Activity open(int position) {
        Intent intent = new Intent(app, Main3Activity.class);
        // The same extra keys as the list, pager and card screens; the position picks which quote
        // opens on the canvas.
        intent.putParcelableArrayListExtra("intent_array_list", quotes());
        intent.putExtra("intent_click_position_key", position);
        return open(intent);
    }

    Main3Activity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so views and dialogs exist
        // when it returns.
        activity = Robolectric.buildActivity(Main3Activity.class, intent).setup().get();
        idle();
        return activity;
    }

    Dialog click(int id) {
        activity.findViewById(id).performClick();
        idle();
        // Returns the newest dialog, which is the one the click opened if it opened one; otherwise
        // it is an older dialog.
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, now);
        // The up comes 30 ms after the down at the same point, so the gesture reads as a tap; idle
        // then delivers the resulting click.
        touch(view, MotionEvent.ACTION_UP, x, y, now + 30);
        idle();
    }

    // holds a repeat button down for the given time
    static void press(View view, long ms) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
        // idleFor moves the looper clock forward, so repeats the button posts while held fire
        // during the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        touch(view, MotionEvent.ACTION_UP, 5, 5, SystemClock.uptimeMillis());
    }

    int colorAt(int index) {
        // The last span returned for the character is taken as the colour in effect; if no span
        // covers the index, the array is empty and this throws.
        ForegroundColorSpan[] spans = ((Spannable) activity.quoteTextView.getText()).getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void opensWithTheChosenQuoteOnASeededTemplate() {
        open(1);
        assertEquals(QUOTES[1], activity.quoteTextView.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.noTextView).getVisibility());
        // six seeded templates between the colour-picker and settings entries
        assertEquals(8, activity.templates.size());
        // The store holds exactly the six seeded styles after the first open.
        assertEquals(6, new FavoriteStore(app).getAllStyles().size());
    }

    @Test
    public void sharedTextOpensTheTextDialogWithAQuoteListFromTheDatabase() {
        // One stored row, so quoteList having size 1 shows that the list came from the database.
        new FavoriteStore(app).insertHtmlString(1, 7, "Life", "Life", "Stored quote", "<b>Stored quote</b>", "", "", "");
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(app, Main3Activity.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Shared words");
        open(intent);
        // The shared-text intent opens the text dialog during start-up, with no click.
        Dialog dialog = activity.currentDialog;
        assertEquals("Shared words", ((EditText) dialog.findViewById(R.id.textViewQuoteSelection)).getText().toString());
        assertEquals(1, activity.quoteList.size());
        // Closing the dialog copies the shared text onto the canvas.
        click(dialog, R.id.btn_close_dialog);
        assertEquals("Shared words", activity.quoteTextView.getText().toString());
    }

    @Test
    public void templateStripAppliesATemplateAndOpensColourAndStyleManager() {
        open(0);
        click(R.id.tv_style);
        AdapterView<?> strip = activity.findViewById(R.id.hlv_quote);
        assertEquals(View.VISIBLE, strip.getVisibility());
        View third = strip.getChildAt(2);
        // getLeft converts the child's centre into strip coordinates; index 0 of templates is the
        // colour entry, so the third child is template index 2.
        tap(strip, third.getLeft() + third.getWidth() / 2f, third.getHeight() / 2f);
        assertEquals(2, activity.themeIndex);
        // Applying the template sets the colour parsed from its string, its font and the span at
        // character 0.
        assertEquals(Color.parseColor(activity.templates.get(2).getColor()), activity.textColor);
        assertEquals(activity.templates.get(2).getFont(), activity.primaryFontName);
        assertEquals(activity.textColor, colorAt(0));

        // The first entry opens the background colour dialog, which holds cpv_background.
        tap(strip, strip.getChildAt(0).getWidth() / 2f, 10);
        assertNotNull(activity.currentDialog.findViewById(R.id.cpv_background));
        activity.currentDialog.dismiss();
        // The last entry opens the style manager panel instead of applying a template.
        strip.performItemClick(null, activity.templates.size() - 1, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_rv_style).getVisibility());
    }

    @Test
    public void backgroundColourDialogFillsTheBackground() {
        open(0);
        activity.showBackgroundColorDialog();
        // Switching the picker on shows the grid; grid item 2 is the same colour #F44336 that the
        // text test expects.
        Dialog dialog = activity.currentDialog;
        ((Switch) dialog.findViewById(R.id.switchColorPicker)).setChecked(true);
        ((AdapterView<?>) dialog.findViewById(R.id.colorGrid)).performItemClick(null, 2, 2);
        // The chosen colour is written to a JPEG, and that file becomes the background image URI.
        assertTrue(activity.imageUri.endsWith("QuotesCreatorColoredImage.jpg"));
        Bitmap background = activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        // a JPEG: the colour comes back within a few steps
        int pixel = background.getPixel(1, 1);
        assertEquals(0xF4, Color.red(pixel), 3);
        assertEquals(0x43, Color.green(pixel), 3);
        assertEquals(0x36, Color.blue(pixel), 3);
    }

    @Test
    public void addQuoteStripPutsTheTappedQuoteOnTheCanvas() {
        open(0);
        click(R.id.tv_add_quote);
        AdapterView<?> strip = activity.findViewById(R.id.hlv_more_quote);
        assertEquals(View.VISIBLE, strip.getVisibility());
        View item = strip.getChildAt(2);
        // Tapping 5 px inside item 2 hits that quote, which replaces the canvas text.
        tap(strip, item.getLeft() + 5, 5);
        assertEquals(QUOTES[2], activity.quoteTextView.getText().toString());
    }

    @Test
    public void colourDialogSetsTextAndPunchedColours() {
        open(0);
        Dialog dialog = click(R.id.tv_color_change);
        ((Switch) dialog.findViewById(R.id.switchColorPicker)).setChecked(true);
        // Turning the switch on shows the colour grid layout.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutColorGrid).getVisibility());
        AdapterView<?> grid = dialog.findViewById(R.id.colorGrid);
        grid.performItemClick(null, 2, 2);
        assertEquals(Color.parseColor("#F44336"), activity.textColor);
        assertEquals(activity.textColor, colorAt(0));

        ((RadioButton) dialog.findViewById(R.id.punched_color)).setChecked(true);
        // With punched_color checked, grid item 3 (#E91E63) goes to punchedColor while textColor
        // keeps #F44336.
        grid.performItemClick(null, 3, 3);
        assertEquals(Color.parseColor("#E91E63"), activity.punchedColor);
        assertEquals(Color.parseColor("#F44336"), activity.textColor);

        // the Holo wheel, then the flower wheel, on the text colour
        ((RadioButton) dialog.findViewById(R.id.text_color)).setChecked(true);
        ((com.larswerkman.holocolorpicker.ColorPicker) dialog.findViewById(R.id.picker))
                .getOnColorChangedListener().onColorChanged(Color.BLUE);
        // The Holo picker's listener, called directly, writes straight into textColor.
        assertEquals(Color.BLUE, activity.textColor);
        View wheel = dialog.findViewById(R.id.color_picker_view);
        // A tap near the right edge at mid height must give hue about 0 (within 1 degree) at full
        // saturation.
        tap(wheel, wheel.getWidth() - 2, wheel.getHeight() / 2f);
        float[] hsv = new float[3];
        Color.colorToHSV(activity.textColor, hsv);
        assertEquals(0f, hsv[0], 1f);
        assertEquals(1f, hsv[1], 0.01f);
    }

    @Test
    public void fontDialogSetsTextAndPunchedFonts() {
        open(0);
        Dialog dialog = click(R.id.tv_font);
        AdapterView<?> list = dialog.findViewById(R.id.font_listview);
        // List position 2 is DejaVu Serif; the typeface must be loaded as well as the name set.
        list.performItemClick(null, 2, 2);
        assertEquals("DejaVu Serif.ttf", activity.primaryFontName);
        assertNotNull(activity.primaryTypeface);
        ((RadioButton) dialog.findViewById(R.id.punched_font)).setChecked(true);
        // After punched_font is checked, position 4 sets the secondary font and the dialog closes.
        list.performItemClick(null, 4, 4);
        assertEquals("DejaVu Sans Mono.ttf", activity.secondaryFontName);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textDialogSetsSizeAlignmentSpacingAndWidthWithinLimits() {
        open(0);
        Dialog dialog = click(R.id.tv_custom_text);
        // Each pair is a button and its gravity; the loop index also becomes the template's
        // alignment string, so right is stored as "2".
        int[][] alignments = {{R.id.textAlignLeft, Gravity.LEFT}, {R.id.textAlignMiddle, Gravity.CENTER_HORIZONTAL}, {R.id.textAlignRight, Gravity.RIGHT}};
        for (int i = 0; i < alignments.length; i++) {
            click(dialog, alignments[i][0]);
            // The mask drops the vertical part of the gravity before comparing.
            assertEquals(alignments[i][1], activity.quoteTextView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            assertEquals(String.valueOf(i), activity.templates.get(activity.themeIndex).getTextAlignment());
        }
        float size = activity.quoteTextView.getTextSize();
        // A 120 ms hold must raise the size at least once.
        press(dialog.findViewById(R.id.textSizeIncrease), 120);
        assertTrue(activity.quoteTextView.getTextSize() > size);
        float spacing = activity.lineSpacingMultiplier;
        press(dialog.findViewById(R.id.textLineSpacingDecrease), 120);
        assertTrue(activity.lineSpacingMultiplier < spacing);
        press(dialog.findViewById(R.id.textLetterSpacingIncrease), 120);
        assertTrue(activity.letterSpacing > 0f);
        int width = activity.quoteTextView.getWidth();
        // One click narrows the frame by 10 px from the measured width.
        click(dialog, R.id.textFrameWidthDecrease);
        assertEquals(width - 10, activity.quoteLayoutParams.width);

        // out of range: refused, the value stays
        float letterSpacing = activity.letterSpacing;
        // Both 0.75 and 0 are refused, so letterSpacing keeps the value the held button gave it.
        activity.setLetterSpacingValue(0.75f);
        activity.setLetterSpacingValue(0f);
        assertEquals(letterSpacing, activity.letterSpacing, 0f);
        size = activity.quoteTextView.getTextSize();
        // Both the reported minimum and the maximum plus 20 must leave the size unchanged.
        activity.setQuoteTextSize(activity.quoteTextView.getMinTextSize());
        activity.setQuoteTextSize(activity.quoteTextView.getMaxTextSize() + 20);
        assertEquals(size, activity.quoteTextView.getTextSize(), 0f);
        // Widening to the full screen width and a spacing of 0.1 are both refused: the width stays
        // at width - 10 and the multiplier stays above 0.2.
        activity.resizeQuoteWidth(activity.screenWidth, true);
        activity.setLineSpacingValue(0.1f, false);
        assertEquals(width - 10, activity.quoteLayoutParams.width);
        assertTrue(activity.lineSpacingMultiplier > 0.2f);
    }

    @Test
    public void shadowDialogSetsOffsetsRadiusAndResets() {
        open(0);
        Dialog dialog = click(R.id.tv_shadow);
        ((SeekBar) dialog.findViewById(R.id.seekTextShadowLeftRight)).setProgress(150);
        ((SeekBar) dialog.findViewById(R.id.seekTextShadowTopDown)).setProgress(40);
        ((SeekBar) dialog.findViewById(R.id.seekTextShadowRedius)).setProgress(30);
        // The expected values fit offset = (progress - 100) / 10 and radius = progress / 10: 150
        // gives 5, 40 gives -6 and 30 gives 3.
        assertEquals(5f, activity.quoteTextView.getShadowDx(), 0.001f);
        assertEquals(-6f, activity.quoteTextView.getShadowDy(), 0.001f);
        assertEquals(3f, activity.quoteTextView.getShadowRadius(), 0.001f);
        dialog.dismiss();
        // reopened, each bar is where it was left
        dialog = click(R.id.tv_shadow);
        // The dialog reads its bars back from the activity's current shadow values.
        assertEquals(150, ((SeekBar) dialog.findViewById(R.id.seekTextShadowLeftRight)).getProgress());
        assertEquals(40, ((SeekBar) dialog.findViewById(R.id.seekTextShadowTopDown)).getProgress());
        ((com.larswerkman.holocolorpicker.ColorPicker) dialog.findViewById(R.id.picker))
                .getOnColorChangedListener().onColorChanged(Color.RED);
        // The Holo picker in this dialog sets the shadow colour.
        assertEquals(Color.RED, activity.quoteTextView.getShadowColor());
        // Reset returns offsets and radius to 0 and the colour to black; bar 100 is the zero
        // offset.
        click(dialog, R.id.imageViewResetShadow);
        assertEquals(0f, activity.shadowDx, 0f);
        assertEquals(0f, activity.shadowRadius, 0f);
        assertEquals(Color.BLACK, activity.shadowColor);
        assertEquals(100, ((SeekBar) dialog.findViewById(R.id.seekTextShadowLeftRight)).getProgress());
    }

    @Test
    public void cameraAndGalleryPicturesBecomeTheBackgroundThroughCropImage() throws Exception {
        open(0);
        click(click(R.id.tv_background), R.id.btn_camera);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the picture must already be in tempPhotoFile: 40
        // by 20 gives a 20-pixel square.
        png(activity.tempPhotoFile, 40, 20);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndReturn(20);

        click(click(R.id.tv_background), R.id.btn_photo_gallery);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = png(new File(app.getCacheDir(), "picked.png"), 30, 60);
        // The gallery result carries a file URI; a 30 by 60 picture gives a 30-pixel square.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndReturn(30);
    }

    void cropAndReturn(int side) {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // Robolectric does not pass results between activities, so the crop screen is built from
        // the intent and its result is fed back by hand.
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropImage.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropImage).getResultCode());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("file://" + crop.getStringExtra("image-path"), activity.imageUri);
        Bitmap background = activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        // The filtered bitmap must be a square of the expected side.
        assertEquals(side, background.getWidth());
        assertEquals(side, background.getHeight());
    }

    @Test
    public void effectsSetTheFiltersAndReset() {
        open(0);
        Dialog dialog = click(R.id.tv_effect);
        ((RadioButton) dialog.findViewById(R.id.radiobutton_brightness)).setChecked(true);
        // Checking the brightness tab shows its bar and hides the blur bar.
        SeekBar brightness = dialog.findViewById(R.id.brightnessSeekBar);
        assertEquals(View.VISIBLE, brightness.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.blurSeekBar).getVisibility());
        brightness.setProgress(75);
        ((SeekBar) dialog.findViewById(R.id.blurSeekBar)).setProgress(20);
        ((SeekBar) dialog.findViewById(R.id.saturationSeekBar)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.contrastSeekBar)).setProgress(50);
        ((SeekBar) dialog.findViewById(R.id.hueSeekBar)).setProgress(100);
        // Brightness fits (progress - 50) / 50, so 75 gives 0.5 and the reset's 50 gives 0.
        assertEquals(0.5f, activity.brightnessFilter.getBrightness(), 0.001f);
        assertEquals(2f, activity.saturationFilter.getSaturation(), 0.001f);
        assertEquals(2f, activity.contrastFilter.getContrast(), 0.001f);
        assertEquals(180f, activity.hueFilter.getHue(), 0.001f);
        assertTrue(activity.blurFilter.getBlurSize() > 0f);
        // All the filters act through filterGroup, which must be the filter set on the GPU image.
        assertEquals(activity.filterGroup, activity.gpuImageView.getGPUImage().getFilter());
        click(dialog, R.id.imageViewResetBackgroundEffects);
        assertEquals(0f, activity.brightnessFilter.getBrightness(), 0.001f);
        assertEquals(1f, activity.contrastFilter.getContrast(), 0.001f);
        assertEquals(0f, activity.blurFilter.getBlurSize(), 0.001f);
        assertEquals(50, brightness.getProgress());
    }

    @Test
    public void drawUndoRedoClearAndDone() throws Exception {
        open(0);
        click(R.id.tv_draw);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_paint).getVisibility());
        // The drawing view is the last child that tv_draw added to canvasFrame.
        DrawingView paint = (DrawingView) activity.canvasFrame.getChildAt(activity.canvasFrame.getChildCount() - 1);
        ((SeekBar) activity.findViewById(R.id.sb_paint_strock)).setProgress(30);
        // The seek bar progress becomes the stroke width unchanged.
        assertEquals(30, paint.getStrockWidth());
        // Each pass of down, move and up draws one horizontal stroke 20 px below the last, giving
        // two paths.
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            touch(paint, MotionEvent.ACTION_DOWN, 10, 10 + i * 20, now);
            touch(paint, MotionEvent.ACTION_MOVE, 60, 10 + i * 20, now + 10);
            touch(paint, MotionEvent.ACTION_UP, 60, 10 + i * 20, now + 20);
        }
        // The list is read by reflection; later size checks see undo and redo change it.
        List<?> paths = (List<?>) field(paint, "paths");
        assertEquals(2, paths.size());
        click(R.id.tv_paint_undo);
        assertEquals(1, paths.size());
        click(R.id.tv_paint_redo);
        assertEquals(2, paths.size());

        click(R.id.tv_paint_color);
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the colour dialog without picking sets the stroke colour to red.
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, field(paint, "strokeColor"));
        click(R.id.tv_paint_clear_all);
        // After clear-all the list must hold one entry.
        assertEquals(1, paths.size());
        click(R.id.tv_paint_done);
        // Done hides the panel only after time passes, so one second of looper time is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_paint).getVisibility());
    }

    @Test
    public void arrangeReordersTheCanvasLayers() {
        open(0);
        click(R.id.tv_draw);
        click(R.id.tv_arrange);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recycler_view).getVisibility());
        RecyclerView layers = activity.findViewById(R.id.rv_arrangement);
        // The layer list shows one fewer item than the frame has children.
        assertEquals(activity.canvasFrame.getChildCount() - 1, layers.getAdapter().getItemCount());
        View top = activity.canvasFrame.getChildAt(2);
        // Moving adapter item 1 to 0 must move the frame's child 2 down to index 1 and put
        // quoteTextView at index 2.
        activity.arrangeAdapter.onItemMove(1, 0);
        assertEquals(top, activity.canvasFrame.getChildAt(1));
        assertEquals(activity.quoteTextView, activity.canvasFrame.getChildAt(2));
    }

    @Test
    public void styleManagerHidesAndReordersTemplates() {
        open(0);
        activity.showStyleList();
        idle();
        RecyclerView styles = activity.findViewById(R.id.rv_style);
        // The manager lists all six stored styles, visible or not.
        assertEquals(6, styles.getAdapter().getItemCount());
        FavoriteStore store = new FavoriteStore(app);
        String second = ((app.model.QuoteDetails) store.getAllStyles().get(1)).getTitle();
        ((CheckBox) styles.getChildAt(0).findViewById(R.id.cb_is_visible)).setChecked(false);
        // Unchecking the first style hides it; the move is saved in the store, so the old second
        // title comes first.
        activity.styleAdapter.onItemMove(0, 1);
        assertEquals(second, ((app.model.QuoteDetails) store.getAllStyles().get(0)).getTitle());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_rv_style).getVisibility());
        // Leaving the manager rebuilds the strip from the five styles still visible, plus the two
        // fixed entries.
        assertEquals(5 + 2, activity.templates.size());
    }

    @Test
    public void textPickerClearsFillsFromTheListAndApplies() {
        open(0);
        // An empty quote shows the noTextView hint.
        activity.setQuoteAndAuthor("", "");
        View hint = activity.findViewById(R.id.noTextView);
        assertEquals(View.VISIBLE, hint.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Two taps 80 ms apart on the hint must open the text dialog as a double tap.
        touch(hint, MotionEvent.ACTION_DOWN, 20, 20, now);
        touch(hint, MotionEvent.ACTION_UP, 20, 20, now + 20);
        touch(hint, MotionEvent.ACTION_DOWN, 20, 20, now + 80);
        touch(hint, MotionEvent.ACTION_UP, 20, 20, now + 100);
        idle();
        Dialog dialog = activity.currentDialog;
        assertTrue(dialog.isShowing());
        EditText quote = dialog.findViewById(R.id.textViewQuoteSelection);
        EditText author = dialog.findViewById(R.id.textViewAuthor);
        // imageView fills the field with one of the three quotes, and imageView3 clears both
        // fields.
        click(dialog, R.id.imageView);
        assertTrue(java.util.Arrays.asList(QUOTES).contains(quote.getText().toString()));
        author.setText("Anon");
        click(dialog, R.id.imageView3);
        assertEquals("", quote.getText().toString() + author.getText());

        click(dialog, R.id.iv_list);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rv_text_list);
        // The list dialog's RecyclerView is measured and laid out by hand, so its rows exist to be
        // clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 300, 600);
        rows.getChildAt(1).findViewById(R.id.tv_simple).performClick();
        idle();
        android.support.v7.app.AlertDialog use = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the use dialog copies row 1's quote into the field and closes the list.
        use.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(QUOTES[1], quote.getText().toString());
        assertFalse(list.isShowing());
        author.setText("Anon");
        // imageView4 puts the quote on the canvas with the author at the end.
        click(dialog, R.id.imageView4);
        assertTrue(activity.quoteTextView.getText().toString().startsWith(QUOTES[1]));
        assertTrue(activity.quoteTextView.getText().toString().endsWith("Anon"));
    }

    @Test
    public void tappingAWordTogglesItsPunchedStyleAndDraggingMovesTheText() {
        open(0);
        TextView text = activity.quoteTextView;
        Layout layout = text.getLayout();
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(1);
        float y = text.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        Spannable spannable = (Spannable) text.getText();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        text.getMovementMethod().onTouchEvent(text, spannable, down);
        // Tapping the word marks span "0=2" as punched and paints it in punchedColor.
        assertTrue(activity.isSpanSelected("0=2"));
        assertEquals(activity.punchedColor, colorAt(0));
        // a redraw (text colour change) keeps the punched word punched
        activity.textColor = Color.GREEN;
        activity.refreshSpannedText(false);
        assertEquals(activity.punchedColor, colorAt(0));
        // Character 4 lies in "kind", outside the punched word, so it takes the new text colour.
        assertEquals(Color.GREEN, colorAt(4));

        int left = activity.quoteLayoutParams.leftMargin;
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + 40, y + 30, 0);
        text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(), move);
        // A move of 40 px right shifts the left margin by the same 40 px.
        assertEquals(left + 40, activity.quoteLayoutParams.leftMargin);

        // A fresh down on the same word, 900 ms later, turns its punched state off.
        text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(), MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_DOWN, x, y, 0));
        assertFalse(activity.isSpanSelected("0=2"));
    }

    @Test
    public void saveImageWritesAPngAndOpensTheShareScreen() {
        open(0);
        Dialog dialog = click(R.id.lt_ivRight);
        // Saving writes a PNG into a folder named after app_name, then opens ShareActivity with
        // that path.
        click(dialog, R.id.buttonSaveImage);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("intent_save_path"));
        assertTrue(saved.getParentFile().getName().equals(app.getString(R.string.app_name)));
        assertTrue(saved.getName().endsWith(".png"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertEquals(app.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveTemplateNeedsThreeToSixCharactersAndShowsInTheStrip() {
        open(0);
        String[] names = {"ab", "abcdefg", "Mine"};
        for (String name : names) {
            Dialog dialog = click(R.id.lt_ivRight);
            click(dialog, R.id.buttonSaveTemplate);
            EditText field = dialog.findViewById(R.id.editTextTemplateName);
            assertEquals(View.VISIBLE, field.getVisibility());
            field.setText(name);
            click(dialog, R.id.buttonSave);
            // Only a name of 3 to 6 characters is saved and closes the dialog: "ab" has 2,
            // "abcdefg" has 7 and "Mine" has 4.
            assertEquals(name.equals("Mine"), !dialog.isShowing());
            dialog.dismiss();
        }
        assertEquals(app.getString(R.string.saved_templete), ShadowToast.getTextOfLatestToast());
        // Six seeded styles plus "Mine" are visible; the strip counts 9 with the colour and
        // settings entries.
        assertEquals(7, new FavoriteStore(app).getVisibleStyles().size());
        // The new template comes just before the settings entry and gets a nonzero image type.
        assertEquals("Mine", activity.templates.get(activity.templates.size() - 2).getTitle());
        assertEquals(9, ((AdapterView<?>) activity.findViewById(R.id.hlv_quote)).getAdapter().getCount());
        assertNotEquals(0, activity.templates.get(activity.templates.size() - 2).getImageType());
    }

    @Test
    public void repeatButtonsStopWhenTheirTouchIsCancelled() {
        open(0);
        Dialog dialog = click(R.id.tv_custom_text);
        for (int id : new int[]{R.id.textSizeIncrease, R.id.textLineSpacingDecrease, R.id.textLetterSpacingIncrease}) {
            View button = dialog.findViewById(id);
            touch(button, MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
            // The values are read right after the cancel; 200 ms more of looper time must leave
            // them unchanged, so repeats stop on cancel as well as on release.
            touch(button, MotionEvent.ACTION_CANCEL, 5, 5, SystemClock.uptimeMillis());
            String values = activity.quoteTextView.getTextSize() + " " + activity.lineSpacingMultiplier + " " + activity.letterSpacing;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(values, activity.quoteTextView.getTextSize() + " " + activity.lineSpacingMultiplier + " " + activity.letterSpacing);
        }
    }

    @Test
    public void effectsShowTheSixthPanelWhenItsTabIsChecked() {
        open(0);
        Dialog dialog = click(R.id.tv_effect);
        ((RadioButton) dialog.findViewById(R.id.radiobutton_vintage)).setChecked(true);
        // Checking the vintage radio selects it and shows its seek bar.
        assertTrue(dialog.findViewById(R.id.radiobutton_vintage).isSelected());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.vintageSeekBar).getVisibility());
    }

    @Test
    public void undoAfterClearAllTakesBackTheNextStroke() throws Exception {
        open(0);
        click(R.id.tv_draw);
        DrawingView paint = (DrawingView) activity.canvasFrame.getChildAt(activity.canvasFrame.getChildCount() - 1);
        click(R.id.tv_paint_clear_all);
        long now = SystemClock.uptimeMillis();
        touch(paint, MotionEvent.ACTION_DOWN, 10, 10, now);
        touch(paint, MotionEvent.ACTION_MOVE, 60, 10, now + 10);
        touch(paint, MotionEvent.ACTION_UP, 60, 10, now + 20);
        // After clear-all, undo of the one stroke drawn next must leave the list empty.
        click(R.id.tv_paint_undo);
        assertTrue(((List<?>) field(paint, "paths")).isEmpty());
    }

    @Test
    public void aQuoteStartingWithASpaceIsRedrawnInTheNewColour() {
        open(0);
        activity.setQuoteAndAuthor(" Be kind", "");
        activity.textColor = Color.GREEN;
        activity.refreshSpannedText(false);
        // Character 1 is the "B" after the leading space; it must take the new colour as well.
        assertEquals(Color.GREEN, colorAt(1));
    }
}
