/*
 * Runs the quote image editor screen. A quote is drawn as word-by-word spanned text over a square
 * background image, and that image passes through a GPUImage filter chain; sheets adjust color,
 * font, shadow, spacing, background and effects, and there is a freehand paint layer plus lists
 * for reordering layers and styles. onCreate loads templates and defaults in initData, wires views
 * and reads the launching intent in bindViews, then applies the chosen template. Most state lives
 * in public fields, and each sheet passes this activity, together with its widgets, to listener
 * classes from app.editor. A new photo goes through the gallery or camera, then a crop screen,
 * then onActivityResult, which records a template copy and reloads the background.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.AlbumDragCallback;
import app.adapter.ArrangeAdapter;
import app.adapter.ArrangeAdapter2;
import app.adapter.ColorAdapter;
import app.adapter.ColorDragCallback;
import app.adapter.FontAdapter;
import app.adapter.QuoteAdapter;
import app.adapter.StyleAdapter;
import app.adapter.TextListAdapter;
import app.editor.CenterAlignClickListener;
import app.editor.ClearTextClickListener;
import app.editor.ColorItemClickListener;
import app.editor.BackgroundColorItemClickListener;
import app.editor.ColorModeListener;
import app.editor.ColorPickedListener;
import app.editor.ColorSelectListener;
import app.editor.ColorTargetCheckListener;
import app.editor.DebugLog;
import app.editor.DialogConfirmListener;
import app.editor.DialogDismissListener;
import app.editor.DoubleTapListener;
import app.editor.FontItemClickListener;
import app.editor.GravityClickListener;
import app.editor.ImagePickClickListener;
import app.editor.LetterSpacingRepeatTouchListener;
import app.editor.ListItemClickListener;
import app.editor.NoOpGestureListener;
import app.editor.NoUnderlineClickSpan;
import app.editor.OffsetSeekListener;
import app.editor.OpacitySeekListener;
import app.editor.PanelToggleCheckListener;
import app.editor.PermissionClickListener;
import app.editor.PickerColorListener;
import app.editor.ResetClickListener;
import app.editor.ResetSettingsListener;
import app.editor.RotationSeekListener;
import app.editor.SaveClickListener;
import app.editor.ScaleRepeatTouchListener;
import app.editor.ScaleSeekListener;
import app.editor.SeekBarProgressListener;
import app.editor.ShadowPanelCheckListener;
import app.editor.ShadowSeekListener;
import app.editor.ShowKeyboardClickListener;
import app.editor.SizeSeekListener;
import app.editor.SkewSeekListener;
import app.editor.StyleClickListener;
import app.editor.SubmitTextClickListener;
import app.editor.TappableSpan;
import app.editor.TemplateInputClickListener;
import app.editor.TextDragTouchListener;
import app.editor.TextSizeRepeatTouchListener;
import app.editor.ToggleGroupCheckListener;
import app.editor.WidthDecreaseClickListener;
import app.editor.WidthIncreaseClickListener;
import app.listeners.ItemMoveListener;
import app.model.Label;
import app.model.Quote;
import app.model.QuoteDetails;
import app.model.TextStyle;
import app.storage.FavoriteStore;

import com.GalnoTec.QuotesForWhatsapp.Application.MyApplication;
import com.GalnoTec.QuotesForWhatsapp.CustomClass.SquareFrameLayout;
import com.GalnoTec.QuotesForWhatsapp.CustomClass.SquareGPUImageView;
import com.GalnoTec.QuotesForWhatsapp.CustomClass.vertical_seekbar.VerticalSeekBar;
import com.GalnoTec.QuotesForWhatsapp.Helper.CustomTypefaceSpan;
import com.GalnoTec.QuotesForWhatsapp.Helper.DrawingView;
import com.GalnoTec.QuotesForWhatsapp.Helper.HorizontalListView;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.TextUtil.AutoResizeTextView;
import com.GalnoTec.QuotesForWhatsapp.TextUtil.SpanBase;
import com.GalnoTec.QuotesForWhatsapp.TextUtil.SpanMovementMethod;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AssetDataLoader;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.ColorPickerView;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.OnColorChangedListener;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.OnColorSelectedListener;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.builder.ColorPickerClickListener;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.builder.ColorPickerDialogBuilder;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider.AlphaSlider;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider.LightnessSlider;
import com.GalnoTec.QuotesForWhatsapp.Utilities.CropUtills.CropImage;
import com.GalnoTec.QuotesForWhatsapp.Utilities.FontUtil;
import com.GalnoTec.QuotesForWhatsapp.Utilities.ImageSharer;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.GalnoTec.QuotesForWhatsapp.Utilities.SegmentedGroup;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

public class Main3Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult and the permission callback; the crop screen uses
     * the literal code 21, which is distinct from all of these.
     */
    private static final int RESULT_FROM_GALLERY = 4;
    private static final int START_STYLE_ACTIVITY = 5;
    private static final int CAMERA_GALLERY_REQUEST = 6;
    private static final int CAMERA_REQUEST = 51;
    private static final int GALLERY_REQUEST = 60;

    /**
     * A second StyleAdapter over the same templates list as templateAdapter; both are notified
     * together whenever a template is added.
     */
    public StyleAdapter previewAdapter;
    public int textColor;
    RecyclerView arrangeRecyclerView;
    QuoteAdapter moreQuotesAdapter;
    public int punchedColor;
    RecyclerView styleRecyclerView;
    /**
     * Position in templateAdapter of the template being edited. initData picks it at random
     * between 1 and size - 2, so when the list has more than two items the default entries at both
     * ends are never chosen.
     */
    public int themeIndex;
    ArrayList<Quote> quoteList;
    public String imageUri;
    public SquareGPUImageView gpuImageView;
    View[] styleTabViews;
    public GPUImageBoxBlurFilter blurFilter;
    View[] quoteListViews;
    public jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter brightnessFilter;
    /**
     * Palette loaded from assets; each Label's text is parsed with Color.parseColor, and
     * selectedColorIndex points into this list.
     */
    public ArrayList<Label> colorList;
    public jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter saturationFilter;
    /**
     * Keys of words chosen for the punched style, each written as "start=end" character offsets
     * such as "3=7". buildQuoteSpans, buildSpannedQuote and toggleSpanSelection all use this
     * format.
     */
    ArrayList selectedSpanKeys;
    public InterstitialAd interstitialAd;
    public jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter contrastFilter;
    /**
     * One TextStyle per word span made by buildQuoteSpans. findTextSpan, toggleSpanSelection and
     * applySpanStyle match entries by exact start and end offsets.
     */
    ArrayList textSpans;
    public GPUImageHueFilter hueFilter;
    public FontAdapter fontAdapter;
    GPUImageFilterGroup filterGroup;
    public FavoriteStore templateStore;
    public float shadowDx;
    public ImageSharer imageSharer;
    public float shadowDy;
    public AssetDataLoader assetDataLoader;
    public float shadowRadius;
    public float letterSpacing;
    /**
     * Seek bar positions for the shadow sheet. initData puts both offset bars in the middle at max
     * / 2 (100 of 200) and starts the radius at 0.
     */
    public int shadowTopDownProgress;
    public Bitmap coloredBitmap;
    public int shadowLeftRightProgress;
    public SpanBase touchedSpan;
    public int shadowRadiusProgress;
    public int dragOffsetY;
    public int shadowTopDownMax;
    public int dragOffsetX;
    public int shadowLeftRightMax;
    public float defaultTextSize;
    int shadowRadiusMax;
    /**
     * Multiplier argument for setLineSpacing(1.2f, ...); initData and setLineSpacingValue assign
     * it, and applyTemplateStyle reapplies it.
     */
    public float lineSpacingMultiplier;
    public int shadowColor;
    public SquareFrameLayout canvasFrame;
    GestureDetector gestureDetector;
    /**
     * The quote view's own FrameLayout params. applyGravityLayout and resizeQuoteWidth change them
     * in place and then set them back on the view.
     */
    public FrameLayout.LayoutParams quoteLayoutParams;
    SpannableString spannedText;
    TextView noTextView;
    public String selectedFontName;
    public String currentName;
    TextView colorChangeButton;
    TextView customTextButton;
    TextView fontButton;
    TextView shadowButton;
    TextView backgroundButton;
    TextView effectButton;
    TextView drawButton;
    TextView arrangeButton;
    TextView styleButton;
    TextView addQuoteButton;
    ImageView saveButton;
    RelativeLayout paintPanel;
    public Dialog currentDialog;
    /**
     * File that camera captures and gallery copies land in before cropping. onActivityResult reads
     * it again when the crop result with code 21 comes back.
     */
    File tempPhotoFile;
    QuoteShareUtils fadeHelper;
    ArrangeAdapter arrangeAdapter;
    DrawingView paintView;
    public AutoResizeTextView quoteTextView;
    public Typeface primaryTypeface;
    TextView paintDoneButton;
    HorizontalListView quoteListView;
    public Typeface secondaryTypeface;
    TextView paintUndoButton;
    HorizontalListView moreQuoteListView;
    public String primaryFontName;
    TextView paintClearButton;
    HorizontalScrollView bottomButtonScroll;
    public String secondaryFontName;
    TextView paintRedoButton;
    ImageView backIcon;
    /**
     * Smaller of the display width and height after initData; used as the side of the square
     * canvas and as the limit for the quote frame.
     */
    int screenWidth;
    TextView paintColorButton;
    LinearLayout editLayout;
    int screenHeight;
    VerticalSeekBar strokeSeekBar;
    /**
     * Visible styles from the store, with a default template added at both ends when the store
     * list lacks it.
     */
    public List<QuoteDetails> templates;
    ImageView paintPreviewDot;
    /**
     * Templates made from photos the user adds; the code here only appends to it.
     */
    List userTemplates;
    /**
     * True while no quote text is shown. refreshSpannedText and applyTemplateStyle skip all text
     * work while it is set.
     */
    boolean noQuoteSelected;
    RelativeLayout.LayoutParams dotLayoutParams;
    ArrangeAdapter2 styleAdapter;
    LinearLayout arrangeLayout;
    public StyleAdapter templateAdapter;
    LinearLayout styleLayout;
    /**
     * Target that the color sheet opens on: true for normal words, false for punched ones.
     * textFontSelected plays the same role for the font sheet.
     */
    public boolean textColorSelected = true;
    public boolean textFontSelected = true;
    int blurMax = 25;
    int brightnessMax = 100;
    int saturationMax = 100;
    int contrastMax = 100;
    int hueMax = 100;
    public int blurDefault = 0;
    public int brightnessDefault = 50;
    public int saturationDefault = 50;
    public int contrastDefault = 25;
    public int hueDefault = 50;
    /**
     * Current effect positions on a 0 to 100 scale. They are put back into the seek bars each time
     * the effects sheet opens, and loadTemplateImage resets them to the defaults above.
     */
    public int blurProgress = 0;
    public int brightnessProgress = 50;
    public int saturationProgress = 50;
    public int contrastProgress = 25;
    public int hueProgress = 50;
    /**
     * Quote plus author, with spaces placed so its offsets match the displayed text, and ending in
     * a space. The trailing space matters because the word scan only closes a word when it reaches
     * a space, so without it the last word would get no span.
     */
    String fullQuoteText = "";
    String quote = "";
    String author = "";
    public boolean templateEdited = false;
    public int textColorIndex = 0;
    public int punchedColorIndex = 0;
    public int selectedColorIndex = 0;
    Random random = new Random();
    /**
     * Destination for a gallery image waiting to be cropped. An empty value means a new path is
     * generated; it is cleared once the crop result is handled.
     */
    String pendingCropPath = "";
    /**
     * Drag helper shared by the layer list and the style list. Whichever list was set up last
     * replaces the other here, and both onStartDrag callbacks start drags through this field.
     */
    ItemTouchHelper arrangeTouchHelper = null;
    /**
     * Index into quoteList of the quote to show. It comes from the intent and is updated by taps
     * in the more-quotes list.
     */
    int clickedQuotePosition = 0;
    /**
     * Counts runs of the hint scroll in bindViews: even steps scroll right, odd steps scroll left,
     * and the hint stops when it reaches 2.
     */
    int scrollStep = 0;

    /**
     * When the intent's isFrom extra is "camera_gallery" and image_path is non-empty, this points
     * imageUri at that file. It then appends a copy of the current template, with source "Abc" and
     * image type 1, to userTemplates and reloads the background from imageUri. With no isFrom
     * extra, the call on null throws and the catch ends the method, so nothing on screen changes.
     */
    private void loadImageFromIntent() {
        try {
            String openType = getIntent().getStringExtra("isFrom");
            if (openType.equals("camera_gallery")) {
                Toast.makeText(this, "from gallery", Toast.LENGTH_SHORT).show();

                String imagePath = getIntent().getStringExtra("image_path");
                if (imagePath != null && imagePath.length() > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inSampleSize = 1;

                    imageUri = "file://" + imagePath;

                    QuoteDetails currentTemplate = (QuoteDetails) templateAdapter.getItem(themeIndex);

                    QuoteDetails newTemplate = new QuoteDetails(currentTemplate.getTitle(), currentTemplate.getTextSize(), "Abc", currentTemplate.getColor(), currentTemplate.getPunchColor(), currentTemplate.getFont(), currentTemplate.getFontMin(), currentTemplate.getFontMax(), currentTemplate.getPunchFont(), currentTemplate.getPunchFontMin(), currentTemplate.getPunchFontMax(), currentTemplate.getTextAlignment(), 1, currentTemplate.getOrder(), currentTemplate.getLineSpacing(), currentTemplate.getShadowRadius(), currentTemplate.getShadowDx(), currentTemplate.getShadowDy(), currentTemplate.getShadowColor(), currentTemplate.getLetterSpacing(), currentTemplate.getVisible());

                    userTemplates.add(newTemplate);

                    templateAdapter.notifyDataSetChanged();
                    previewAdapter.notifyDataSetChanged();
                    pendingCropPath = "";
                    refreshQuoteState();
                    // true makes loadTemplateImage load imageUri as set just above, rather than
                    // resolving the template's own source.
                    loadTemplateImage(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the quote view to the full square frame with centred gravity and the template's text
     * size. AutoResizeTextView may then fit the text anywhere between 20 and 1000, and
     * setQuoteTextSize checks later requests against these same limits.
     */
    private void configureQuoteText() {
        applyGravityLayout(Gravity.CENTER);
        quoteTextView.setLineSpacing(1.2F, 1.0F);
        // The template stores its text size as a string such as "30", so it is parsed here; a
        // non-numeric value throws NumberFormatException.
        quoteTextView.setTextSize(Float.parseFloat(templates.get(themeIndex).getTextSize()));
        quoteTextView.setMinTextSize(20.0F);
        quoteTextView.setMaxTextSize(1000.0F);
        quoteTextView.setNeedsResize(true);
    }

    /**
     * Opens the bottom effects sheet with one seek bar per filter. The ToggleGroupCheckListener
     * receives every radio button, every bar and the preview label, and the reset button's
     * listener receives the five filter bars. Each bar's maximum is set before its progress,
     * because SeekBar clamps progress to its current maximum.
     */
    private void showEffectsDialog() {

        currentDialog = new Dialog(this, R.style.PauseDialog);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_background_effects);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The window attributes are edited in place: the sheet sits at the bottom at full width,
        // and the dim behind it is cleared so the canvas stays fully visible while editing. The
        // other sheets in this class repeat this pattern.
        WindowManager.LayoutParams wmlp = currentDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(currentDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(wmlp);
        currentDialog.show();
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);
        final TextView tv_effect_show = (TextView) currentDialog.findViewById(R.id.text_background_preview);
        RadioGroup groupToggle = (RadioGroup) currentDialog.findViewById(R.id.radiogroup_background_effects);
        ImageView reset = (ImageView) currentDialog.findViewById(R.id.imageViewResetBackgroundEffects);
        final SeekBar blurSeekBar = (SeekBar) currentDialog.findViewById(R.id.blurSeekBar);
        final SeekBar brightnessSeekBar = (SeekBar) currentDialog.findViewById(R.id.brightnessSeekBar);
        final SeekBar saturationSeekBar = (SeekBar) currentDialog.findViewById(R.id.saturationSeekBar);
        final SeekBar contrastSeekBar = (SeekBar) currentDialog.findViewById(R.id.contrastSeekBar);
        final SeekBar hueSeekBar = (SeekBar) currentDialog.findViewById(R.id.hueSeekBar);
        final SeekBar vintageSeekBar = (SeekBar) currentDialog.findViewById(R.id.vintageSeekBar);

        reset.setOnClickListener(new ResetClickListener(this, reset, blurSeekBar,
                brightnessSeekBar,
                saturationSeekBar,
                contrastSeekBar,
                hueSeekBar));
        blurSeekBar.setMax(blurMax);
        blurSeekBar.setProgress(blurProgress);

        brightnessSeekBar.setMax(brightnessMax);
        brightnessSeekBar.setProgress(brightnessProgress);

        saturationSeekBar.setMax(saturationMax);
        saturationSeekBar.setProgress(saturationProgress);

        contrastSeekBar.setMax(contrastMax);
        contrastSeekBar.setProgress(contrastProgress);

        hueSeekBar.setMax(hueMax);
        hueSeekBar.setProgress(hueProgress);

        final RadioButton rb_blur = (RadioButton) currentDialog.findViewById(R.id.radiobutton_blur);
        final RadioButton rb_brightness = (RadioButton) currentDialog.findViewById(R.id.radiobutton_brightness);
        final RadioButton rb_saturation = (RadioButton) currentDialog.findViewById(R.id.radiobutton_saturation);
        final RadioButton rb_contrast = (RadioButton) currentDialog.findViewById(R.id.radiobutton_contrast);
        final RadioButton rb_hue = (RadioButton) currentDialog.findViewById(R.id.radiobutton_hue);
        final RadioButton rb_vintage = (RadioButton) currentDialog.findViewById(R.id.radiobutton_vintage);

        // Only the blur button starts out marked as selected.
        rb_blur.setSelected(true);
        groupToggle.setOnCheckedChangeListener(new ToggleGroupCheckListener(Main3Activity.this, rb_blur, rb_brightness,
                rb_saturation, rb_contrast, rb_hue, rb_vintage, tv_effect_show,
                blurSeekBar,
                brightnessSeekBar,
                saturationSeekBar,
                contrastSeekBar,
                hueSeekBar,
                vintageSeekBar));

        // Each bar's listener is constructed with this activity alone, not with the bar it is
        // attached to.
        blurSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(Main3Activity.this));

        brightnessSeekBar.setOnSeekBarChangeListener(new RotationSeekListener(Main3Activity.this));

        saturationSeekBar.setOnSeekBarChangeListener(new ShadowSeekListener(Main3Activity.this));

        contrastSeekBar.setOnSeekBarChangeListener(new OpacitySeekListener(Main3Activity.this));

        hueSeekBar.setOnSeekBarChangeListener(new SkewSeekListener(Main3Activity.this));
    }

    /**
     * Bottom sheet offering the camera or the gallery as the source of a new background. The
     * camera button goes through PermissionClickListener and the gallery button through
     * ImagePickClickListener, each given this activity.
     */
    private void showBackgroundDialog() {
        currentDialog = new Dialog(this, R.style.PauseDialog);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_background_picker);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = currentDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(currentDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(wmlp);
        currentDialog.show();
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        final Button btn_camera = (Button) currentDialog.findViewById(R.id.btn_camera);
        final Button btn_photo = (Button) currentDialog.findViewById(R.id.btn_photo_gallery);
        currentDialog.findViewById(R.id.buttonCancel).setOnClickListener(new DialogDismissListener(this));
        btn_camera.setOnClickListener(new PermissionClickListener(this));

        btn_photo.setOnClickListener(new ImagePickClickListener(this));
    }

    /**
     * Creates the DrawingView on first use and adds it as a child of canvasFrame; later calls
     * re-enable drawing on that same instance. bringToFront moves it above the quote view and any
     * layers reordered since.
     */
    private void showPaintPanel() {
        if (paintView == null) {
            paintView = new DrawingView(this);
            canvasFrame.addView(paintView);
        } else {
            paintView.enableDrawing();
        }

        paintView.bringToFront();
        paintPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the text color sheet, which has two pickers: the ColorPickerView wheel with lightness
     * and alpha sliders, and a holo ColorPicker with saturation-value and opacity bars, both
     * seeded with textColor. The tuning layout starts visible and the switch toggles it with the
     * swatch grid. The segmented control decides whether a change goes to textColor or
     * punchedColor, and its starting choice comes from textColorSelected.
     */
    private void showColorDialog() {
        currentDialog = new Dialog(this, R.style.PauseDialog);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_color);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = currentDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(currentDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(wmlp);

        final RelativeLayout layoutColorGrid = (RelativeLayout) currentDialog.findViewById(R.id.layoutColorGrid);
        final RelativeLayout layoutColorTune = (RelativeLayout) currentDialog.findViewById(R.id.layoutColorTune);

        ColorPickerView pickerView = (ColorPickerView) currentDialog.findViewById(R.id.color_picker_view);
        LightnessSlider lightnessSlider = (LightnessSlider) currentDialog.findViewById(R.id.lightness_slider);
        AlphaSlider alphaSlider = (AlphaSlider) currentDialog.findViewById(R.id.alpha_slider);

        lightnessSlider.setColor(textColor);
        pickerView.setColor(textColor, false);
        pickerView.setAlphaSlider(alphaSlider);
        pickerView.setLightnessSlider(lightnessSlider);
        pickerView.addOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                DebugLog.logMessage("Color select:" + color);
            }
        });

        final ColorPicker picker = (ColorPicker) currentDialog.findViewById(R.id.picker);
        final SVBar svBar = (SVBar) currentDialog.findViewById(R.id.svbar);
        final OpacityBar opacityBar = (OpacityBar) currentDialog.findViewById(R.id.opacitybar);

        layoutColorTune.setVisibility(View.VISIBLE);
        layoutColorGrid.setVisibility(View.GONE);

        final GridView gridview = (GridView) currentDialog.findViewById(R.id.colorGrid);
        final ColorAdapter colorAdapter = new ColorAdapter(getApplicationContext(), colorList);
        gridview.setAdapter(colorAdapter);

        final SegmentedGroup segmented2 = (SegmentedGroup) currentDialog.findViewById(R.id.segmented2);
        final TextView textView = (TextView) currentDialog.findViewById(R.id.textview_preview_color);
        final TextView punchTextView = (TextView) currentDialog.findViewById(R.id.textview_preview_punch_color);

        Switch toggle = (Switch) currentDialog.findViewById(R.id.switchColorPicker);
        toggle.setOnCheckedChangeListener(new PanelToggleCheckListener(this, layoutColorTune, layoutColorGrid));

        // Grid taps get the segmented control, both preview labels, the holo picker and the
        // adapter, so a swatch can be applied to whichever target is checked.
        gridview.setOnItemClickListener(new ColorItemClickListener(this, segmented2, textView, picker, punchTextView, colorAdapter));

        textView.setTextColor(textColor);
        punchTextView.setTextColor(punchedColor);

        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.getColor();
        picker.setColor(textColor);

        final RadioButton textColorRadio = (RadioButton) currentDialog.findViewById(R.id.text_color);
        final RadioButton punchedColorRadio = (RadioButton) currentDialog.findViewById(R.id.punched_color);

        segmented2.setOnCheckedChangeListener(new ColorTargetCheckListener(this, picker, textView, colorAdapter, punchTextView));

        if (textColorSelected) {
            textColorRadio.setChecked(true);
            punchedColorRadio.setChecked(false);
        } else {
            textColorRadio.setChecked(false);
            punchedColorRadio.setChecked(true);
        }

        picker.setOnColorChangedListener(new ColorPickedListener(this, segmented2, textView, punchTextView));

        // In the holo picker, the old center color shows the color at opening time next to the new
        // one for comparison.
        picker.setOldCenterColor(picker.getColor());

        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        currentDialog.show();

        // Added after show, this listener routes wheel changes by the checked segment. A text
        // color change also rebuilds the spans with refreshSpannedText(false), which leaves the
        // stored TextStyle entries as they are; a punched color change only updates its preview
        // label.
        pickerView.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                DebugLog.logMessage("Color changed:" + color);

                int id = segmented2.getCheckedRadioButtonId();

                if (id == R.id.text_color) {
                    textColorSelected = true;
                    textColor = color;
                    textView.setTextColor(textColor);

                    refreshSpannedText(false);
                } else if (id == R.id.punched_color) {
                    textColorSelected = false;
                    punchedColor = color;
                    punchTextView.setTextColor(punchedColor);
                }
            }
        });
    }

    /**
     * Font sheet covering half the screen height and listing fontAdapter. The segmented control,
     * whose starting choice comes from textFontSelected, is passed to FontItemClickListener
     * together with this activity.
     */
    private void showFontDialog() {

        currentDialog = new Dialog(this, R.style.PauseDialog);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_fonts);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = currentDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(currentDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = screenHeight / 2;
        currentDialog.getWindow().setAttributes(wmlp);

        SegmentedGroup segmented2 = (SegmentedGroup) currentDialog.findViewById(R.id.segmented2);

        final RadioButton textFontRadio = (RadioButton) currentDialog.findViewById(R.id.text_font);
        final RadioButton punchedFontRadio = (RadioButton) currentDialog.findViewById(R.id.punched_font);

        if (textFontSelected) {
            textFontRadio.setChecked(true);
            punchedFontRadio.setChecked(false);
        } else {
            textFontRadio.setChecked(false);
            punchedFontRadio.setChecked(true);
        }

        ListView listView = (ListView) currentDialog.findViewById(R.id.font_listview);
        listView.setAdapter(fontAdapter);

        listView.setOnItemClickListener(new FontItemClickListener(this, segmented2));

        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.show();
    }

    /**
     * Centred dialog with Save image and Save template buttons. The template button's listener
     * receives both buttons, the confirm button and the name field, and the confirm button's
     * listener receives the name field.
     */
    private void showSaveDialog() {
        currentDialog = new Dialog(this, 0);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_save);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = currentDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(currentDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(wmlp);
        currentDialog.show();
        currentDialog.setCancelable(true);

        final Button buttonSave = (Button) currentDialog.findViewById(R.id.buttonSave);
        final EditText editTextTemplateName = (EditText) currentDialog.findViewById(R.id.editTextTemplateName);
        final Button buttonSaveImage = (Button) currentDialog.findViewById(R.id.buttonSaveImage);
        final Button buttonSaveTemplate = (Button) currentDialog.findViewById(R.id.buttonSaveTemplate);

        currentDialog.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });

        buttonSaveImage.setOnClickListener(new SaveClickListener(this));

        buttonSaveTemplate.setOnClickListener(new ShowKeyboardClickListener(this, buttonSaveImage, buttonSaveTemplate, buttonSave, editTextTemplateName));

        buttonSave.setOnClickListener(new TemplateInputClickListener(this, editTextTemplateName));
    }

    /**
     * Sheet for text size, alignment, line and letter spacing and frame width. Unlike the other
     * sheets it is held in a local variable rather than currentDialog, so the dismiss checks in
     * onClick and showTextPicker do not see it. Size and spacing buttons use repeat touch
     * listeners with a direction flag, while alignment and width buttons use click listeners.
     */
    private void showTextAttributesDialog() {

        Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_text_attributes_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);

        ImageView textMinusSize = (ImageView) dialog.findViewById(R.id.textSizeDecrease);
        ImageView textPlusSize = (ImageView) dialog.findViewById(R.id.textSizeIncrease);
        ImageView centerText = (ImageView) dialog.findViewById(R.id.textAlignMiddle);
        ImageView leftText = (ImageView) dialog.findViewById(R.id.textAlignLeft);
        ImageView rightText = (ImageView) dialog.findViewById(R.id.textAlignRight);
        ImageView lineSpaceMinus = (ImageView) dialog.findViewById(R.id.textLineSpacingDecrease);
        ImageView widthIncrease = (ImageView) dialog.findViewById(R.id.textFrameWidthIncrease);
        ImageView widthDecrease = (ImageView) dialog.findViewById(R.id.textFrameWidthDecrease);

        // TextView.setLetterSpacing exists only from API 21, so on older devices the letter
        // spacing row is hidden instead of wired.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dialog.findViewById(R.id.layout_letter_spacing).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.textLetterSpacingIncrease)
                    .setOnTouchListener(new LetterSpacingRepeatTouchListener(this, true));
            dialog.findViewById(R.id.textLetterSpacingDecrease)
                    .setOnTouchListener(new LetterSpacingRepeatTouchListener(this, false));
        }

        dialog.findViewById(R.id.textLineSpacingIncrease).setOnTouchListener(new ScaleRepeatTouchListener(this, true));
        lineSpaceMinus.setOnTouchListener(new ScaleRepeatTouchListener(this, false));

        centerText.setOnClickListener(new CenterAlignClickListener(this));

        leftText.setOnClickListener(new GravityClickListener(this));

        rightText.setOnClickListener(new StyleClickListener(this));

        textMinusSize.setOnTouchListener(new TextSizeRepeatTouchListener(this, true));
        textPlusSize.setOnTouchListener(new TextSizeRepeatTouchListener(this, false));
        widthIncrease.setOnClickListener(new WidthIncreaseClickListener(this));
        widthDecrease.setOnClickListener(new WidthDecreaseClickListener(this));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * Shadow sheet with a size panel (two offset bars and a radius bar, all out of 200) and a
     * color panel; the size panel starts visible. Both color pickers start from shadowColor.
     * Changes on the wheel picker write shadowColor and redraw the shadow at once.
     */
    private void showShadowDialog() {

        currentDialog = new Dialog(this, R.style.PauseDialog);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_text_shadow);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = currentDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(currentDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(wmlp);

        final LinearLayout layoutSize = (LinearLayout) currentDialog.findViewById(R.id.layout_shadow_size);
        final LinearLayout layoutColor = (LinearLayout) currentDialog.findViewById(R.id.layout_shadow_color);

        RadioGroup segmented2 = (SegmentedGroup) currentDialog.findViewById(R.id.segmented2);
        ColorPicker picker = (ColorPicker) currentDialog.findViewById(R.id.picker);
        OpacityBar opacityBar = (OpacityBar) currentDialog.findViewById(R.id.opacitybar);
        picker.addSVBar((SVBar) currentDialog.findViewById(R.id.svbar));
        picker.addOpacityBar(opacityBar);
        picker.getColor();
        picker.setColor(shadowColor);

        layoutColor.setVisibility(View.GONE);
        layoutSize.setVisibility(View.VISIBLE);

        final RadioButton shadowColorRadio = (RadioButton) currentDialog.findViewById(R.id.text_shadow_color);
        final RadioButton shadowSizeRadio = (RadioButton) currentDialog.findViewById(R.id.text_shadow_size);
        TextView t_blur = (TextView) currentDialog.findViewById(R.id.text_blur);
        TextView t_left = (TextView) currentDialog.findViewById(R.id.text_left_right);
        TextView t_up = (TextView) currentDialog.findViewById(R.id.text_up_down);
        // On screens narrower than 540 px the labels are set to 12 raw pixels (COMPLEX_UNIT_PX,
        // not sp).
        if (screenWidth < 540) {
            shadowColorRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f);
            shadowSizeRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f);
            t_blur.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f);
            t_up.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f);
            t_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f);
        }
        segmented2.setOnCheckedChangeListener(new ShadowPanelCheckListener(this, layoutColor, layoutSize));

        picker.setOnColorChangedListener(new PickerColorListener(this));

        SeekBar leftRightSeekBar = (SeekBar) currentDialog.findViewById(R.id.seekTextShadowLeftRight);
        SeekBar topDownSeekBar = (SeekBar) currentDialog.findViewById(R.id.seekTextShadowTopDown);
        SeekBar reduisSeekBar = (SeekBar) currentDialog.findViewById(R.id.seekTextShadowRedius);
        ImageView reset = (ImageView) currentDialog.findViewById(R.id.imageViewResetShadow);

        reset.setOnClickListener(new ResetSettingsListener(this, reset, topDownSeekBar, leftRightSeekBar, reduisSeekBar, picker));

        topDownSeekBar.setMax(shadowTopDownMax);
        topDownSeekBar.setProgress(shadowTopDownProgress);

        leftRightSeekBar.setMax(shadowLeftRightMax);
        leftRightSeekBar.setProgress(shadowLeftRightProgress);

        reduisSeekBar.setMax(shadowRadiusMax);
        reduisSeekBar.setProgress(shadowRadiusProgress);

        leftRightSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener(this));

        topDownSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));

        reduisSeekBar.setOnSeekBarChangeListener(new ScaleSeekListener(this));

        // The holo picker shows the shadow color from opening time as its old center color.
        picker.setOldCenterColor(shadowColor);

        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        currentDialog.show();

        ColorPickerView pickerView = (ColorPickerView) currentDialog.findViewById(R.id.color_picker_view);
        LightnessSlider slider = (LightnessSlider) currentDialog.findViewById(R.id.lightness_slider);
        AlphaSlider alphaSlider = (AlphaSlider) currentDialog.findViewById(R.id.alpha_slider);

        pickerView.setLightnessSlider(slider);
        pickerView.setAlphaSlider(alphaSlider);
        // applyShadow(false) redraws with the new color while keeping the current radius and
        // offsets.
        pickerView.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                shadowColor = color;
                applyShadow(false);
            }
        });
    }

    /**
     * Fills the layer list with the canvasFrame children after index 0 and adds drag reordering
     * that moves the real child views. It is rebuilt on each Arrange tap, so a new adapter and a
     * new ItemTouchHelper replace the previous ones.
     */
    private void setupArrangeList() {

        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < canvasFrame.getChildCount(); i++) {
            if (i > 0) {
                list.add(canvasFrame.getChildAt(i));
            }
        }

        arrangeRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        arrangeRecyclerView.setLayoutManager(mLayoutManager);
        ItemMoveListener moveListener = new ItemMoveListener() {
            @Override
            public void onItemMoved(int from, int to) {
                View move = canvasFrame.getChildAt(from);
                View non = canvasFrame.getChildAt(to);

                if (from > to) {
                    canvasFrame.removeViewAt(from);
                    canvasFrame.removeViewAt(to);
                    canvasFrame.addView(move, to);
                    canvasFrame.addView(non, from);
                } else {
                    canvasFrame.removeViewAt(to);
                    canvasFrame.removeViewAt(from);
                    canvasFrame.addView(non, from);
                    canvasFrame.addView(move, to);
                }
            }

            // The four-argument callback has no body for this list.
            @Override
            public void onItemMoved(int fromPosition, int fromId, int toPosition, int toId) {
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
                if (arrangeTouchHelper != null)
                    arrangeTouchHelper.startDrag(holder);
            }
        };

        arrangeAdapter = new ArrangeAdapter(this, list, moveListener);
        ColorDragCallback callback = new ColorDragCallback(arrangeAdapter);
        arrangeTouchHelper = new ItemTouchHelper(callback);
        arrangeTouchHelper.attachToRecyclerView(arrangeRecyclerView);

        arrangeRecyclerView.setAdapter(arrangeAdapter);
    }

    /**
     * Color dialog with a flower wheel at density 12, starting at red and with no hex field. Ok
     * sets paintView's stroke color; the color button sits in the paint panel, which only shows
     * after showPaintPanel has created paintView.
     */
    private void showPaintColorPicker() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.create(this);
        builder.setTitle("Choose color");
        builder.setInitialColor(Color.RED);
        builder.setWheelType(ColorPickerView.WheelType.FLOWER);
        builder.setDensity(12);
        builder.setPositiveButton("Ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                paintView.setStrokeColor(selectedColor);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setEditable(false);
        builder.build().show();
    }

    /**
     * Matches the vertical bar to paintView's stroke width and wires it; onClick runs it right
     * after showPaintPanel, so paintView exists. The preview dot is sized progress + 5 px (a width
     * of 20 gives a 25 px dot) and is visible only while the thumb is held.
     */
    private void setupStrokeSlider() {
        strokeSeekBar.setProgress(paintView.getStrockWidth());

        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                paintView.setStrokWidth(progress);
                dotLayoutParams.width = progress + 5;
                dotLayoutParams.height = progress + 5;
                paintPreviewDot.setLayoutParams(dotLayoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                paintPreviewDot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                paintPreviewDot.setVisibility(View.GONE);
            }
        });
    }

    /**
     * App-private directory for the name "gallery", which Context.getDir creates if missing.
     * loadTemplateImage reads templates of image type 2 from here.
     */
    private String getGalleryDir() {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("gallery", Context.MODE_PRIVATE);
        return directory.getAbsolutePath();
    }

    /**
     * Empty; onCreate calls it and the two methods below after the template is applied.
     */
    private void initReservedOne() {
    }

    private void initReservedTwo() {
    }

    private void initReservedThree() {
    }

    /**
     * Builds the displayed text and one TextStyle per word. With an author, the shown text is the
     * quote, a blank line and the author, at relative size 1 for the quote, 0.8 for the break, and
     * 0.6 from the break to the end. Each space in fullQuoteText closes a word, which gets a
     * TappableSpan plus a color span and a typeface span chosen by whether its "start=end" key is
     * selected.
     */
    private SpannableString buildQuoteSpans(String quoteText, String authorText, boolean setDefaultBorder) {
        int i = 0;
        if (author.trim().length() > 0) {
            fullQuoteText = quote + " \n\n" + author + " ";
            // Example: quote "Be kind" and author "Ann" give the shown text "Be kind\n\n Ann" and
            // fullQuoteText "Be kind \n\nAnn ". The scan yields words 0=2, 3=7 and 10=13, and
            // offsets 10 to 13 are "Ann" in the shown text as well.
            spannedText = new SpannableString(quote + "\n\n " + author);
            spannedText.setSpan(new RelativeSizeSpan(1f), 0, quoteText.length(), 0);
            spannedText.setSpan(new RelativeSizeSpan(0.80f), quoteText.length(), quoteText.length() + 3, 0);
            spannedText.setSpan(new RelativeSizeSpan(0.60f), quoteText.length(), quoteText.length() + authorText.length() + 3, 0);
        } else {
            fullQuoteText = quote + " ";
            spannedText = new SpannableString(quoteText);
            spannedText.setSpan(new RelativeSizeSpan(1f), 0, quoteText.length(), 0);
        }

        // Earlier TextStyle entries are dropped here; selection survives only in selectedSpanKeys,
        // which setQuoteAndAuthor clears before calling this.
        textSpans.clear();
        int spaceStart = 0;
        for (; i < fullQuoteText.length(); i++) {
            if (fullQuoteText.charAt(i) == ' ') {
                // A gap that is a single earlier space, meaning two spaces in a row, only moves
                // the start forward, so runs of spaces produce no empty words.
                if (fullQuoteText.substring(spaceStart, i).equals(" ")) {
                    spaceStart = i;
                } else {
                    // Leading spaces and then leading newlines are skipped to find the word's
                    // first character; the word ends at the current space i, which becomes the
                    // start of the next gap.
                    while (fullQuoteText.charAt(spaceStart) == ' ') {
                        spaceStart++;
                    }
                    int wordEnd = i;
                    while (fullQuoteText.charAt(spaceStart) == ' ') {
                        wordEnd--;
                    }
                    int wordStart = spaceStart;
                    while (fullQuoteText.charAt(wordStart) == '\n') {
                        wordStart++;
                    }
                    spaceStart = wordEnd;
                    while (fullQuoteText.charAt(wordStart) == '\n') {
                        spaceStart--;
                    }
                    // A space at index 0 makes the gap empty, and the space skip runs past i; that
                    // case fails this check and adds no span.
                    if (wordStart <= spaceStart) {
                        spannedText.setSpan(new TappableSpan(this, Color.RED, Color.RED, Color.RED), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                        // Selected words get punchedColor and secondaryTypeface, the others
                        // textColor and primaryTypeface. The TextStyle added below always starts
                        // out unpunched.
                        if (isSpanSelected(wordStart + "=" + spaceStart)) {
                            spannedText.setSpan(new ForegroundColorSpan(punchedColor), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                            spannedText.setSpan(new CustomTypefaceSpan("", secondaryTypeface), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                        } else {
                            spannedText.setSpan(new ForegroundColorSpan(textColor), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                            spannedText.setSpan(new CustomTypefaceSpan("", primaryTypeface), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                        }
                        textSpans.add(new TextStyle(primaryTypeface, secondaryTypeface, textColor, punchedColor, wordStart, spaceStart, false));
                    } else {
                        spaceStart = wordEnd;
                    }
                }
            }
        }
        return spannedText;
    }

    /**
     * Launches the crop screen for a square 1:1 crop, with scaling on, of the file at the URI's
     * path; the result comes back as request 21. Both callers pass tempPhotoFile's URI, because
     * the request 21 handler builds imageUri from tempPhotoFile and not from the returned data.
     */
    private void cropImage(Uri photoUri) {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", photoUri.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        startActivityForResult(intent, 21);
    }

    /**
     * Copies the template's shadow radius, offsets and color into the shadow fields and draws
     * them; on API 21 and above it also sets the template's letter spacing on the view.
     */
    private void applyTemplate(QuoteDetails template) {
        shadowRadius = template.getShadowRadius();
        shadowDx = template.getShadowDx();
        shadowDy = template.getShadowDy();
        shadowColor = template.getShadowColor();
        applyShadow(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            quoteTextView.setLetterSpacing(template.getLetterSpacing());
        }
    }

    /**
     * Copies the picked content URI into tempPhotoFile. Both streams are closed in finally even if
     * copying throws, the output first. A failure to open either stream propagates to
     * onActivityResult, whose catch logs it.
     */
    private void copyPickedImage(Intent data) throws IOException {
        InputStream inputStream = getContentResolver().openInputStream(data.getData());
        FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
        try {
            QuoteShareUtils.copyStream(inputStream, fileOutputStream);
        } finally {
            fileOutputStream.close();
            inputStream.close();
        }
    }

    /**
     * Briefly tints the quote view's background, dark for an accepted change and red for a
     * rejected one, then fades to transparent over 300 ms. ArgbEvaluator is needed because ofInt
     * would otherwise interpolate the packed color ints as plain numbers and pass through
     * unrelated colors midway.
     */
    private void flashBackground(boolean success) {
        ObjectAnimator animator;
        if (success) {
            int[] colors = new int[2];
            // An alpha of 100 out of 255 is about 39% opacity.
            colors[0] = Color.argb(100, 0, 0, 0);
            colors[1] = Color.TRANSPARENT;
            animator = ObjectAnimator.ofInt(quoteTextView, "backgroundColor", colors);
        } else {
            int[] colors = new int[2];
            colors[0] = Color.argb(100, 255, 0, 0);
            colors[1] = Color.TRANSPARENT;
            animator = ObjectAnimator.ofInt(quoteTextView, "backgroundColor", colors);
        }
        animator.setDuration(300L);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    /**
     * Marks one bottom tab as selected: 0 is Style, 1 is Add Quote, and a negative index clears
     * both. The two views are looked up once and cached.
     */
    private void selectTab(int index) {
        if (styleTabViews == null) {
            styleTabViews = new View[2];
            styleTabViews[0] = findViewById(R.id.tv_style);
            styleTabViews[1] = findViewById(R.id.tv_add_quote);
        }

        for (View view : styleTabViews)
            view.setSelected(false);

        if (index >= 0)
            styleTabViews[index].setSelected(true);
    }

    /**
     * Sets the background and resets all effects. With true it reloads imageUri as the caller set
     * it. With false it resolves the current template's source by image type: 0 is a drawable
     * named by the source, 1 a file in the saved template directory, and 2 a file in the gallery
     * directory.
     */
    private void loadTemplateImage(boolean computePosition) {
        if (computePosition) {
            gpuImageView.setImage(Uri.parse(imageUri));
        } else {
            QuoteDetails template = (QuoteDetails) templateAdapter.getItem(themeIndex);

            // A type 0 drawable is decoded and shown as a bitmap, then set again below through its
            // android.resource URI.
            if (template.getImageType() == 0) {
                imageUri = "android.resource://" + getPackageName() + "/drawable/" + template.getSource();
                String newImageSource = "@drawable/" + template.getSource();
                int resImageID = getResources().getIdentifier(newImageSource, null, getPackageName());

                Bitmap myImage = BitmapFactory.decodeResource(getResources(), resImageID);
                gpuImageView.setImage(myImage);
                refreshQuoteState();
            } else if (template.getImageType() == 1) {
                imageUri = "file://" + getSavedTemplateDir() + "/" + template.getSource();
                refreshQuoteState();
            } else if (template.getImageType() == 2) {
                imageUri = "file://" + getGalleryDir() + "/" + template.getSource();
                refreshQuoteState();
            }

            // Image types other than 0, 1 and 2 leave imageUri unchanged, so the previous image is
            // loaded again; a failing load is only logged.
            try {
                gpuImageView.setImage(Uri.parse(imageUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every call puts the five effect positions back to their defaults, whichever branch ran
        // above.
        brightnessProgress = brightnessDefault;
        hueProgress = hueDefault;
        contrastProgress = contrastDefault;
        saturationProgress = saturationDefault;
        blurProgress = blurDefault;

        // Values at the defaults: blur 0 gives 0.0, brightness 50 gives 0.0, saturation 50 gives
        // 1.0, contrast 25 gives 4 × 25 / 100 = 1.0, and hue 50 gives 0.0.
        blurFilter.setBlurSize(interpolate(blurProgress, 0.0f, 25f));
        brightnessFilter.setBrightness(interpolate(brightnessProgress, -1f, +1f));
        saturationFilter.setSaturation(interpolate(saturationProgress, 0, 2f));
        contrastFilter.setContrast(interpolate(contrastProgress, 0.0f, 4f));
        hueFilter.setHue(interpolate(hueProgress, -180f, 180f));

        applyFilters();
    }

    /**
     * Hides both horizontal quote lists; the two views are found on the first call and cached.
     */
    private void hideQuoteLists(int index) {
        if (quoteListViews == null) {
            quoteListViews = new View[2];
            quoteListViews[0] = findViewById(R.id.hlv_quote);
            quoteListViews[1] = findViewById(R.id.hlv_more_quote);
        }

        for (int i = 0; i < quoteListViews.length; i++) {
            quoteListViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Shown after a denied storage request, but the dialog is built only when
     * shouldShowRequestPermissionRationale is false. On Android that covers both the never-asked
     * state and the don't-ask-again state. Ok opens this app's system settings page with the same
     * request code and shows a toast explaining what to grant.
     */
    private void showStoragePermissionDialog(final int requestCode) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission)).setMessage(getString(R.string.storage_permission))
                    .setCancelable(true)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, requestCode);
                            Toast.makeText(Main3Activity.this,
                                    getString(R.string.grant_storage),
                                    Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.show();
        }
    }

    /**
     * Loads everything later steps need before any view is bound: quotes from the intent or the
     * store, fonts, colors, the visible styles with default templates, a random starting template
     * with its typefaces and colors, the square size, shadow defaults and the GPUImage filter
     * group. bindViews and applyTemplateStyle read these fields, so onCreate calls this first.
     */
    private void initData() {
        quoteList = getIntent().getParcelableArrayListExtra("intent_array_list");
        clickedQuotePosition = getIntent().getIntExtra("intent_click_position_key", 0);

        fadeHelper = new QuoteShareUtils(this);
        assetDataLoader = new AssetDataLoader(getApplicationContext());
        imageSharer = new ImageSharer(getApplicationContext());
        fontAdapter = new FontAdapter(getApplicationContext(), assetDataLoader.loadFonts());
        MyApplication application = (MyApplication) getApplication();
        templateStore = new FavoriteStore(getApplicationContext());
        if (quoteList == null) {
            // Falls back to the store when the intent carried no quote list.
            quoteList = templateStore.getHtmlStrings();
        }
        templates = new ArrayList<>();
        userTemplates = new ArrayList<>();

        // When the table is empty, loadQuotes runs before the visible styles are read.
        if (templateStore.isTableEmpty(FavoriteStore.tableName)) {
            assetDataLoader.loadQuotes();
        }

        templates = templateStore.getVisibleStyles();

        // Built-in fallback template with image type 4, alignment "1" (centre) and zero shadow;
        // the contains check below relies on QuoteDetails equality.
        QuoteDetails defaultTemplate = new QuoteDetails("", "30", "ic_color_picker.png", "#605063", "#A40052", "Century Gothic.ttf", "25", "60", "Century Gothic Bold.ttf", "25", "60", "1", 4, 0, "5", 0.0, 0.0, 0.0, Color.BLACK, 0.0, 0);

        // the default template is put at both ends of the list
        if (!templates.contains(defaultTemplate)) {
            templates.add(0, defaultTemplate);
            templates.add(defaultTemplate);
        }

        templateAdapter = new StyleAdapter(this, templates);
        previewAdapter = new StyleAdapter(this, templates);

        textSpans = new ArrayList<>();
        selectedSpanKeys = new ArrayList<>();
        colorList = new ArrayList<>();
        fullQuoteText = "";
        quote = "";
        author = "";
        noQuoteSelected = true;
        defaultTextSize = 30.0f;
        lineSpacingMultiplier = 1.0f;
        // Example: six templates give nextInt(4) + 1, an index from 1 to 4 that skips both ends.
        // With two or fewer templates the index is always 1.
        themeIndex = new Random().nextInt(templates.size() > 2 ? templates.size() - 2 : 1) + 1;

        DebugLog.logMessage("Theme no: " + themeIndex);

        QuoteDetails template = (QuoteDetails) templateAdapter.getItem(themeIndex);
        primaryFontName = template.getFont();
        secondaryFontName = template.getPunchFont();

        primaryTypeface = FontUtil.loadTypeface(getApplicationContext(), "fonts/" + template.getFont());
        secondaryTypeface = FontUtil.loadTypeface(getApplicationContext(), "fonts/" + template.getPunchFont());
        // Template colors are hex strings; Color.parseColor throws IllegalArgumentException on a
        // malformed one.
        textColor = Color.parseColor(template.getColor());
        punchedColor = Color.parseColor(template.getPunchColor());

        DisplayMetrics display = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        // Using the shorter side keeps the square canvas and the quote frame inside the screen in
        // landscape too.
        if (screenWidth > screenHeight)
            screenWidth = screenHeight;

        colorList = assetDataLoader.loadColors();
        shadowTopDownMax = 200;
        shadowLeftRightMax = 200;
        shadowRadiusMax = 200;

        shadowDx = 0.0f;
        shadowDy = 0.0f;
        shadowColor = Color.BLACK;
        shadowRadius = 0.0f;
        letterSpacing = 0.0f;

        // Offset bars start at 100 of 200, the middle, and the radius bar at 0, matching the zero
        // offsets and radius set just above.
        shadowTopDownProgress = shadowTopDownMax / 2;
        shadowLeftRightProgress = shadowLeftRightMax / 2;
        shadowRadiusProgress = 0;

        blurFilter = new GPUImageBoxBlurFilter(0.0f);
        brightnessFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter();
        saturationFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter();
        contrastFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter();
        hueFilter = new GPUImageHueFilter();

        // The filters run in insertion order: blur, brightness, saturation, contrast, hue. The
        // fields keep a reference to each filter, so values set on them later take effect when
        // applyFilters triggers a render.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(blurFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(hueFilter);
    }

    /**
     * Stops drawing and fades the panel to INVISIBLE over 800 ms. Before the paint view has ever
     * been created it does nothing and leaves the panel as it is.
     */
    private void hidePaintPanel() {
        if (paintView != null) {
            paintView.disableDrawing();
            fadeHelper.hideWithAnimation(paintPanel, View.INVISIBLE, 800L);
        }
    }

    /**
     * Finds and wires the screen's views, reads the incoming quote, and starts a one-time hint
     * scroll. It runs after initData (which supplies the adapters and screenWidth) and after
     * setupGestures (whose detector the placeholder's touch listener uses). Most buttons route to
     * onClick; the template list, the quote list and the canvas have their own listeners.
     */
    private void bindViews() {

        backIcon = (ImageView) findViewById(R.id.lt_ivIcon);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        gpuImageView = (SquareGPUImageView) findViewById(R.id.square_gpu_iv);
        quoteListView = (HorizontalListView) findViewById(R.id.hlv_quote);
        bottomButtonScroll = (HorizontalScrollView) findViewById(R.id.hsv_bottom_btn);
        moreQuoteListView = (HorizontalListView) findViewById(R.id.hlv_more_quote);
        paintDoneButton = (TextView) findViewById(R.id.tv_paint_done);
        saveButton = (ImageView) findViewById(R.id.lt_ivRight);
        colorChangeButton = (TextView) findViewById(R.id.tv_color_change);
        effectButton = (TextView) findViewById(R.id.tv_effect);
        shadowButton = (TextView) findViewById(R.id.tv_shadow);
        backgroundButton = (TextView) findViewById(R.id.tv_background);
        styleButton = (TextView) findViewById(R.id.tv_style);
        paintPanel = (RelativeLayout) findViewById(R.id.rl_paint);
        drawButton = (TextView) findViewById(R.id.tv_draw);
        arrangeButton = (TextView) findViewById(R.id.tv_arrange);
        fontButton = (TextView) findViewById(R.id.tv_font);
        addQuoteButton = (TextView) findViewById(R.id.tv_add_quote);
        customTextButton = (TextView) findViewById(R.id.tv_custom_text);
        noTextView = (TextView) findViewById(R.id.noTextView);

        quoteListView.setAdapter(templateAdapter);

        noTextView.setVisibility(View.VISIBLE);
        // Touches on the placeholder go to gestureDetector, so setupGestures must already have
        // run.
        noTextView.setOnTouchListener(new GestureTouchListener(this));

        strokeSeekBar = (VerticalSeekBar) findViewById(R.id.sb_paint_strock);
        paintPreviewDot = (ImageView) findViewById(R.id.iv_preview_dot);
        canvasFrame = (SquareFrameLayout) findViewById(R.id.square_frame_layout);
        quoteTextView = (AutoResizeTextView) findViewById(R.id.ar_tv);
        paintUndoButton = (TextView) findViewById(R.id.tv_paint_undo);
        paintRedoButton = (TextView) findViewById(R.id.tv_paint_redo);
        paintClearButton = (TextView) findViewById(R.id.tv_paint_clear_all);
        paintColorButton = (TextView) findViewById(R.id.tv_paint_color);

        // A transparent highlight hides the default tint that appears when a clickable word span
        // is pressed.
        quoteTextView.setHighlightColor(Color.TRANSPARENT);
        quoteLayoutParams = (FrameLayout.LayoutParams) quoteTextView.getLayoutParams();

        arrangeLayout = (LinearLayout) findViewById(R.id.ll_recycler_view);
        styleLayout = (LinearLayout) findViewById(R.id.ll_rv_style);
        arrangeRecyclerView = (RecyclerView) findViewById(R.id.rv_arrangement);
        styleRecyclerView = (RecyclerView) findViewById(R.id.rv_style);

        backIcon.setOnClickListener(this);
        paintDoneButton.setOnClickListener(this);

        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        colorChangeButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        shadowButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        arrangeButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        addQuoteButton.setOnClickListener(this);
        customTextButton.setOnClickListener(this);
        quoteListView.setOnItemClickListener(new ListItemClickListener(this));
        paintUndoButton.setOnClickListener(this);
        paintRedoButton.setOnClickListener(this);
        paintClearButton.setOnClickListener(this);
        paintColorButton.setOnClickListener(this);

        // The dot gets a copy of its params, centred and 160 px from the start edge.
        // setMarginStart needs API 17, so older devices use the left margin instead.
        dotLayoutParams = new RelativeLayout.LayoutParams(paintPreviewDot.getLayoutParams());
        dotLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        dotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dotLayoutParams.setMarginStart(160);
        } else {
            dotLayoutParams.setMargins(160, 0, 0, 0);
        }

        canvasFrame.setOnTouchListener(new TextDragTouchListener(this));

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A text/plain share becomes the quote, with no author, and opens the text picker. With no
        // EXTRA_TEXT the quote stays empty but noQuoteSelected is still false, so onCreate does
        // not substitute a quote from the list.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = String.valueOf(intent.getCharSequenceExtra(Intent.EXTRA_TEXT));

                if (intent.getCharSequenceExtra(Intent.EXTRA_TEXT) == null) {
                    quote = "";
                    author = "";
                    fullQuoteText = "";
                    noQuoteSelected = false;
                } else {
                    quote = sharedText;
                    author = "";
                    fullQuoteText = quote;
                    noQuoteSelected = false;
                    showTextPicker(true);
                }
            }
        } else {
            // Otherwise a "quote" extra supplies the text, either alone or joined to "author" by a
            // blank line. An empty quote leaves noQuoteSelected true, so onCreate can fall back to
            // quoteList.
            Bundle args = getIntent().getExtras();
            if (args == null || !getIntent().hasExtra("quote")) {
                fullQuoteText = "";
                quote = "";
                author = "";
                noQuoteSelected = true;
            } else if (!getIntent().hasExtra("author")) {
                quote = String.valueOf(args.getString("quote", ""));
                author = "";
                fullQuoteText = quote;
                if (!fullQuoteText.equals("")) {
                    noQuoteSelected = false;
                    showTextPicker(true);
                } else {
                    noQuoteSelected = true;
                }
            } else {
                quote = String.valueOf(args.getString("quote", ""));
                author = String.valueOf(args.getString("author", ""));
                if (!quote.equals("")) {
                    if (author.equals("")) {
                        fullQuoteText = quote;
                    } else {
                        fullQuoteText = quote + "\n\n " + author;
                    }
                    noQuoteSelected = false;
                    showTextPicker(true);
                } else {
                    fullQuoteText = "";
                    noQuoteSelected = true;
                }
            }
        }

        // Restores the template list's visibility by screen width.
        updateStyleListVisibility();

        moreQuotesAdapter = new QuoteAdapter(this, quoteList);
        moreQuoteListView.setAdapter(moreQuotesAdapter);
        // Tapping another quote replaces the text with it and clears the author.
        moreQuoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                clickedQuotePosition = position;
                setQuoteAndAuthor(quoteList.get(clickedQuotePosition).getText(), "");

            }
        });

        // scrolls the bottom buttons right and back once as a hint
        Runnable startAnimation = new Runnable() {

            @Override
            public void run() {

                bottomButtonScroll.fullScroll(scrollStep % 2 == 0 ? View.FOCUS_RIGHT : View.FOCUS_LEFT);

                scrollStep++;

                // Step 0 scrolls right and reposts after 500 ms; step 1 scrolls left, and the
                // count reaching 2 ends the hint.
                if (scrollStep < 2) {
                    bottomButtonScroll.postDelayed(this, 500L);
                }

            }
        };

        bottomButtonScroll.postDelayed(startAnimation, 1000L);
    }

    /**
     * Maps a 0 to 100 progress linearly onto minv..maxv; for example, 25 over 0..4 gives 4 × 25 /
     * 100 + 0 = 1.0. Progress above 100 extrapolates past maxv, since nothing clamps it.
     */
    public float interpolate(int progress, float minv, float maxv) {
        return (maxv - minv) * progress / 100.0f + minv;
    }

    /**
     * Returns the tight bounds height of the text at the paint's settings plus bounds.bottom, the
     * part below the baseline; for example, top -40 and bottom 10 give 50 + 10 = 60.
     */
    public int measureTextHeight(String strText, Paint textPaint) {
        Rect bounds = new Rect();

        textPaint.getTextBounds(strText, 0, strText.length(), bounds);

        return bounds.height() + bounds.bottom;
    }

    /**
     * Linear search for the TextStyle with exactly these offsets; returns null when none matches,
     * for example after textSpans was cleared.
     */
    public TextStyle findTextSpan(int start, int end) {

        for (Object obj : textSpans) {
            TextStyle span = (TextStyle) obj;

            if (span.getStart() == start && span.getEnd() == end) {
                return span;
            }
        }

        return null;
    }

    /**
     * Accepts letter spacing, in ems, strictly between 0.00005 and 0.70 and stores it in
     * letterSpacing. Any other value, including 0, is rejected with a red flash.
     * TextView.setLetterSpacing needs API 21, and showTextAttributesDialog wires these controls
     * only from that level.
     */
    public void setLetterSpacingValue(float val) {
        if (val > 0.00005 && val < 0.70) {
            quoteTextView.setLetterSpacing(val);

            letterSpacing = val;
        } else {
            flashBackground(false);
        }
    }

    /**
     * Accepts a multiplier above 0.2. With checkMargin the current text must also fit, meaning
     * line count × line height is below the view height; for example, 5 lines of 60 px is 300 px,
     * which passes in a 1000 px view. Rejected values flash red and change nothing.
     */
    public void setLineSpacingValue(float val, boolean checkMargin) {
        int lineCount = quoteTextView.getLineCount();
        int tvHeight = quoteTextView.getHeight();
        int singleLineHeight = quoteTextView.getLineHeight();

        int allTextHeight = lineCount * singleLineHeight;

        if (checkMargin ? allTextHeight < tvHeight && val > 0.2 : val > 0.2) {
            lineSpacingMultiplier = val;
            quoteTextView.setLineSpacing(1.2f, lineSpacingMultiplier);
        } else {
            flashBackground(false);
        }
    }

    /**
     * Sets the frame width when dimension lies strictly between a fifth of screenWidth and
     * screenWidth (217 to 1079 px for 1080); otherwise it flashes red. The left margin moves 5 px
     * from the view's current x, left when reduce and right otherwise, and auto-resize is turned
     * off so the text size stays.
     */
    public void resizeQuoteWidth(int dimension, boolean reduce) {
        if (dimension >= screenWidth || dimension <= screenWidth / 5) {
            flashBackground(false);
        } else {
            flashBackground(true);
            quoteTextView.setNeedsResize(false);
            quoteLayoutParams.width = dimension;
            int px = (int) quoteTextView.getX();

            if (reduce) {
                px = px - 5;
            } else {
                px = px + 5;
            }

            quoteLayoutParams.leftMargin = px;
            quoteTextView.setLayoutParams(quoteLayoutParams);
            quoteTextView.setNeedsResize(false);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Main entry for changing the text. Blank text after trimming shows the placeholder and clears
     * the quote state. Otherwise it resets selections and word styles, installs
     * SpanMovementMethod, builds the spans, resets size and frame through configureQuoteText, and
     * redraws the current shadow.
     */
    public void setQuoteAndAuthor(String quoteText, String authorText) {

        if (quoteText.trim().equals("")) {
            noTextView.setVisibility(View.VISIBLE);
            quoteTextView.setVisibility(View.GONE);
            fullQuoteText = "";
            quote = "";
            author = "";
            noQuoteSelected = true;
        } else {
            noTextView.setVisibility(View.GONE);
            quoteTextView.setVisibility(View.VISIBLE);

            selectedSpanKeys.clear();
            textSpans.clear();

            quote = quoteText;
            author = authorText;

            quoteTextView.setMovementMethod(new SpanMovementMethod(this));

            spannedText = buildQuoteSpans(quote, author, true);

            quoteTextView.setText(spannedText, TextView.BufferType.SPANNABLE);

            configureQuoteText();

            noQuoteSelected = false;

            applyShadow(false);
        }
    }

    /**
     * Sets a pixel text size above the view's minimum and below maximum + 20. With
     * configureQuoteText's limits of 20 and 1000, both 20 and 1020 are rejected with a red flash,
     * while 21 through 1019 are accepted.
     */
    public void setQuoteTextSize(float textSize) {
        float minSize = quoteTextView.getMinTextSize();
        float maxSize = quoteTextView.getMaxTextSize();

        if ((textSize >= maxSize + 20) || (textSize <= minSize)) {
            flashBackground(false);
        } else {
            quoteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * true draws no shadow, using radius 0, which Android treats as removing the shadow layer;
     * false draws the stored radius, offsets and color.
     */
    public void applyShadow(boolean disable) {
        if (disable) {
            quoteTextView.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
        } else {
            quoteTextView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    public boolean isSpanSelected(String id) {
        return selectedSpanKeys.contains(id);
    }

    /**
     * Flips a word between normal and punched: its "start=end" key is added or removed, and the
     * matching TextStyle gets the current typefaces and colors and the new punched flag. The key
     * must be two integers joined by "=", or parsing throws. The view is not redrawn here.
     */
    public void toggleSpanSelection(String id) {
        boolean status;
        if (isSpanSelected(id)) {
            selectedSpanKeys.remove(id);
            status = false;
        } else {
            selectedSpanKeys.add(id);
            status = true;
        }

        String[] indice = id.split("=");
        int start = Integer.parseInt(indice[0]);
        int end = Integer.parseInt(indice[1]);

        for (Object obj : textSpans) {
            TextStyle span = (TextStyle) obj;

            if (span.getStart() == start && span.getEnd() == end) {
                span.setTypeface(primaryTypeface);
                span.setPunchedTypeface(secondaryTypeface);
                span.setColor(textColor);
                span.setPunchedColor(punchedColor);
                span.setPunched(status);
                break;
            }
        }
    }

    /**
     * Applies the template at themeIndex: the background and effects reset through
     * loadTemplateImage, then fonts and colors. When a quote is shown, the spans are rebuilt with
     * every TextStyle refreshed and the frame is reset. Shadow and letter spacing then come from
     * the template, and alignment code 0, 1 or 2 picks left, centre or right, with any other value
     * centred.
     */
    public void applyTemplateStyle(boolean computePosition) {
        QuoteDetails template = (QuoteDetails) templateAdapter.getItem(themeIndex);
        loadTemplateImage(computePosition);

        primaryTypeface = FontUtil.loadTypeface(getApplicationContext(), "fonts/" + template.getFont());
        secondaryTypeface = FontUtil.loadTypeface(getApplicationContext(), "fonts/" + template.getPunchFont());
        primaryFontName = template.getFont();
        secondaryFontName = template.getPunchFont();

        textColor = Color.parseColor(template.getColor());
        punchedColor = Color.parseColor(template.getPunchColor());

        if (!noQuoteSelected) {
            refreshSpannedText(true);
            configureQuoteText();
            applyTemplate(template);

            quoteTextView.setLineSpacing(1.2f, lineSpacingMultiplier);

            if (Integer.parseInt(template.getTextAlignment()) == 0) {
                applyGravityLayout(Gravity.LEFT);
            } else if (Integer.parseInt(template.getTextAlignment()) == 1) {
                applyGravityLayout(Gravity.CENTER);
            } else if (Integer.parseInt(template.getTextAlignment()) == 2) {
                applyGravityLayout(Gravity.RIGHT);
            } else {
                applyGravityLayout(Gravity.CENTER);
            }
        }
    }

    /**
     * Writes the current typefaces and colors into the TextStyle whose offsets match the
     * "start=end" key, leaving its punched flag as it was.
     */
    public void applySpanStyle(String id) {
        String[] indice = id.split("=");
        int start = Integer.parseInt(indice[0]);
        int end = Integer.parseInt(indice[1]);

        for (Object obj : textSpans) {
            TextStyle span = (TextStyle) obj;

            if (span.getStart() == start && span.getEnd() == end) {
                span.setTypeface(primaryTypeface);
                span.setPunchedTypeface(secondaryTypeface);
                span.setColor(textColor);
                span.setPunchedColor(punchedColor);
                break;
            }
        }
    }

    /**
     * Top sheet for typing or picking the quote and author, prefilled with the current ones and
     * opening the keyboard. It returns early while currentDialog is showing, so two sheets never
     * stack. With firstQuote, back and outside taps cannot cancel it, and the close button's
     * listener also receives that flag. The template list is hidden while the sheet is open and
     * restored on dismiss.
     */
    public void showTextPicker(boolean firstQuote) {

        if (this.currentDialog != null && this.currentDialog.isShowing()) {
            return;
        }

        this.currentDialog = new Dialog(this, R.style.PauseDialog);
        this.currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.currentDialog.setContentView(R.layout.dialog_text_picker);
        this.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = this.currentDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(this.currentDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Below 480 px of height the sheet wraps its content; otherwise it takes half the screen
        // height.
        wmlp.height = screenHeight < 480 ? WindowManager.LayoutParams.WRAP_CONTENT : screenHeight / 2;
        this.currentDialog.getWindow().setAttributes(wmlp);

        final EditText quoteEdit = (EditText) currentDialog.findViewById(R.id.textViewQuoteSelection);
        final EditText authorEdit = (EditText) currentDialog.findViewById(R.id.textViewAuthor);
        ImageView closeButton = (ImageView) currentDialog.findViewById(R.id.btn_close_dialog);
        ImageView clearButton = (ImageView) currentDialog.findViewById(R.id.imageView3);
        ImageView okButton = (ImageView) currentDialog.findViewById(R.id.imageView4);
        ImageView randomButton = (ImageView) currentDialog.findViewById(R.id.imageView);
        ImageView listButton = (ImageView) currentDialog.findViewById(R.id.iv_list);

        quoteEdit.setText(quote);
        authorEdit.setText(author);

        quoteEdit.requestFocus();
        currentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (firstQuote) {
            currentDialog.setCancelable(false);
        } else {
            currentDialog.setCancelable(true);
        }

        quoteListView.setVisibility(View.GONE);
        closeButton.setOnClickListener(new DialogConfirmListener(this, firstQuote, quoteEdit, authorEdit));
        clearButton.setOnClickListener(new ClearTextClickListener(this, quoteEdit, authorEdit));
        okButton.setOnClickListener(new SubmitTextClickListener(this, quoteEdit, authorEdit));
        // Fills only the quote field, with a random entry from quoteList; nextInt(0) throws
        // IllegalArgumentException when the list is empty.
        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quote randomQuote = quoteList.get(new Random().nextInt(quoteList.size()));
                quoteEdit.setText(randomQuote.getText());
            }
        });

        this.currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateStyleListVisibility();
            }
        });

        // Opens a second dialog listing all quotes; TextListAdapter receives the quote field and
        // that dialog.
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Main3Activity.this, R.style.PauseDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_text_list);
                RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_text_list);
                ImageView closeListButton = (ImageView) dialog.findViewById(R.id.iv_close_list_dialog);
                TextListAdapter adapter = new TextListAdapter(Main3Activity.this, quoteList, quoteEdit, dialog);
                list.setLayoutManager(new LinearLayoutManager(Main3Activity.this));
                list.setAdapter(adapter);
                closeListButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        this.currentDialog.show();
    }

    /**
     * Rebuilds the displayed text with the same layout and word offsets as buildQuoteSpans but
     * keeps textSpans, and gives each word a NoUnderlineClickSpan. With setDefaultBorder, words
     * are colored by whether their key is selected and each TextStyle is refreshed. Without it, a
     * selected word whose TextStyle is punched uses the color and typeface stored there, while
     * other selected words use the punched color and font. An exception at one character is logged
     * and the scan moves on.
     */
    public SpannableString buildSpannedQuote(boolean setDefaultBorder) {
        int i = 0;
        if (author.trim().length() > 0) {
            fullQuoteText = quote + " \n\n" + author + " ";
            spannedText = new SpannableString(quote + "\n\n " + author);
            spannedText.setSpan(new RelativeSizeSpan(1f), 0, quote.length(), 0);
            spannedText.setSpan(new RelativeSizeSpan(0.80f), quote.length(), quote.length() + 3, 0);
            spannedText.setSpan(new RelativeSizeSpan(0.60f), quote.length(), quote.length() + author.length() + 3, 0);
        } else {
            fullQuoteText = quote + " ";
            spannedText = new SpannableString(quote);
            spannedText.setSpan(new RelativeSizeSpan(1f), 0, quote.length(), 0);
        }

        int spaceStart = 0;

        // Same scan as in buildQuoteSpans: a space closes a word that runs from the first
        // character after the gap that is neither a space nor a newline up to that space.
        while (i < fullQuoteText.length()) {
            try {
                if (fullQuoteText.charAt(i) == ' ') {
                    String substring = fullQuoteText.substring(spaceStart, i);
                    if (substring.equals(" ")) {
                        spaceStart = i;
                    } else {
                        int wordStart = spaceStart;
                        while (fullQuoteText.charAt(wordStart) == ' ') {
                            wordStart++;
                        }

                        spaceStart = i;

                        while (fullQuoteText.charAt(wordStart) == ' ') {
                            spaceStart--;
                        }

                        while (fullQuoteText.charAt(wordStart) == '\n') {
                            wordStart++;
                        }

                        while (fullQuoteText.charAt(wordStart) == '\n') {
                            spaceStart--;
                        }

                        NoUnderlineClickSpan span = new NoUnderlineClickSpan(this, Color.RED, Color.RED, Color.RED);
                        spannedText.setSpan(span, wordStart, spaceStart, Spanned.SPAN_COMPOSING);

                        if (setDefaultBorder) {
                            if (isSpanSelected(wordStart + "=" + spaceStart)) {
                                spannedText.setSpan(new ForegroundColorSpan(punchedColor), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                                spannedText.setSpan(new CustomTypefaceSpan("", secondaryTypeface), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                            } else {
                                spannedText.setSpan(new ForegroundColorSpan(textColor), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                                spannedText.setSpan(new CustomTypefaceSpan("", primaryTypeface), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                            }

                            applySpanStyle(wordStart + "=" + spaceStart);
                        } else {
                            if (isSpanSelected(wordStart + "=" + spaceStart)) {
                                TextStyle style = findTextSpan(wordStart, spaceStart);
                                if (style.isPunched()) {
                                    spannedText.setSpan(new ForegroundColorSpan(style.getColor()), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                                    spannedText.setSpan(new CustomTypefaceSpan("", style.getTypeface()), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                                } else {
                                    spannedText.setSpan(new ForegroundColorSpan(punchedColor), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                                    spannedText.setSpan(new CustomTypefaceSpan("", secondaryTypeface), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                                }
                            } else {
                                spannedText.setSpan(new ForegroundColorSpan(textColor), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                                spannedText.setSpan(new CustomTypefaceSpan("", primaryTypeface), wordStart, spaceStart, Spanned.SPAN_COMPOSING);
                            }
                        }
                    }
                }
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                i++;
            }
        }
        return spannedText;
    }

    /**
     * Sets the horizontal gravity, always combined with vertical centring, and records it on the
     * current template as "0" for left, "2" for right, or "1" for anything else, both in the
     * adapter and in templates. A failure writing to templates is only logged.
     */
    public void setTextGravity(int gravity) {
        quoteTextView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        String alignment = "1";
        if (gravity == Gravity.LEFT) {
            alignment = "0";
        } else if (gravity == Gravity.RIGHT) {
            alignment = "2";
        }

        templateAdapter.setStyleText(themeIndex, alignment);

        try {
            templates.get(themeIndex).setTextAlignment(alignment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the frame to a square of screenWidth - 20 with 10 px margins (1060 × 1060 at 10,10
     * for a 1080 canvas) and applies the gravity with vertical centring; any width set by
     * resizeQuoteWidth is replaced.
     */
    public void applyGravityLayout(int gravity) {
        measureTextHeight(quoteTextView.getText().toString(), quoteTextView.getPaint());

        quoteLayoutParams.width = screenWidth - 20;
        quoteLayoutParams.height = screenWidth - 20;
        quoteLayoutParams.leftMargin = 10;
        quoteLayoutParams.topMargin = 10;
        quoteTextView.setLayoutParams(quoteLayoutParams);
        quoteTextView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * Rebuilds and shows the spans only while a quote is present; true also refreshes every
     * TextStyle from the current fonts and colors.
     */
    public void refreshSpannedText(boolean setDefaultBorder) {
        if (!noQuoteSelected) {
            spannedText = buildSpannedQuote(setDefaultBorder);
            quoteTextView.setText(spannedText, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Paints a square bitmap, screenWidth on each side, in one color and shows it as the
     * background; the bitmap stays in coloredBitmap so the caller can save it.
     */
    public void fillBackground(int color) {
        Rect rect = new Rect(0, 0, screenWidth, screenWidth);
        coloredBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(coloredBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(rect, paint);

        gpuImageView.setImage(coloredBitmap);
    }

    /**
     * Reattaches the filter group and requests a render so that changed filter values appear.
     */
    public void applyFilters() {
        gpuImageView.setFilter(filterGroup);
        gpuImageView.requestRender();
    }

    /**
     * True below API 23, where storage permission is granted at install time, or once the runtime
     * permission has been granted.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Closes any open sheet and starts the camera, writing to a hidden file in external storage
     * through the app's FileProvider; the result arrives as CAMERA_REQUEST and goes on to
     * cropping. When external storage is not mounted, EXTRA_OUTPUT is null. A failure to start the
     * camera is only logged.
     */
    public void takePhoto() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo.jpg");
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri tempPhotoFileUri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? FileProvider.getUriForFile(this, "com.GalnoTec.QuotesForWhatsapp.provider", tempPhotoFile)
                    : null;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoFileUri);
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the detector that GestureTouchListener feeds, with double taps going to
     * DoubleTapListener; onCreate runs this before bindViews.
     */
    public void setupGestures() {
        gestureDetector = new GestureDetector(this, new NoOpGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
    }

    /**
     * Handles each returning flow: a gallery image path, a changed style list, a camera photo to
     * crop, a gallery pick to copy and crop, and the crop result with code 21. Photo results add a
     * copy of the current template that points at the new image to userTemplates and reload the
     * background from imageUri. Any exception, including null data, is logged and the result
     * dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The new template has image type 2 and only the file name as its source, so later
            // resolution looks in the gallery directory.
            if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK && data.getStringExtra("image_path") != null) {

                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inSampleSize = 1;

                imageUri = "file://" + data.getStringExtra("image_path");

                QuoteDetails currentTemplate = (QuoteDetails) templateAdapter.getItem(themeIndex);

                QuoteDetails newTemplate = new QuoteDetails(currentTemplate.getTitle(), currentTemplate.getTextSize(), new File(data.getStringExtra("image_path")).getName(), currentTemplate.getColor(), currentTemplate.getPunchColor(), currentTemplate.getFont(), currentTemplate.getFontMin(), currentTemplate.getFontMax(), currentTemplate.getPunchFont(), currentTemplate.getPunchFontMin(), currentTemplate.getPunchFontMax(), currentTemplate.getTextAlignment(), 2, currentTemplate.getOrder(), currentTemplate.getLineSpacing(), currentTemplate.getShadowRadius(), currentTemplate.getShadowDx(), currentTemplate.getShadowDy(), currentTemplate.getShadowColor(), currentTemplate.getLetterSpacing(), currentTemplate.getVisible());

                userTemplates.add(newTemplate);

                templateAdapter.notifyDataSetChanged();
                previewAdapter.notifyDataSetChanged();
                refreshQuoteState();
                loadTemplateImage(true);
            }

            // After the style editor reports changes, the list is reloaded with the default added
            // only at the front, new adapters are made, and the list view gets the new
            // templateAdapter.
            if (requestCode == START_STYLE_ACTIVITY && resultCode == RESULT_OK && data.getBooleanExtra("isTemplateChanged", false)) {

                if (templates.size() > 0) {
                    templates.clear();
                }

                templates = templateStore.getVisibleStyles();

                QuoteDetails defaultTemplate = new QuoteDetails("", "30", "ic_color_picker.png", "#605063", "#A40052", "Century Gothic.ttf", "25", "60", "Century Gothic Bold.ttf", "25", "60", "1", 4, 0, "5", 0.0, 0.0, 0.0, Color.BLACK, 0.0, 0);

                if (!templates.contains(defaultTemplate))
                    templates.add(0, defaultTemplate);

                templateAdapter = new StyleAdapter(this, templates);
                previewAdapter = new StyleAdapter(this, templates);

                quoteListView.setAdapter(templateAdapter);
            }

            // The camera wrote to tempPhotoFile, so that file is sent to cropping.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                Uri photoUri = Uri.fromFile(tempPhotoFile);
                cropImage(photoUri);
            }

            if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
                // A pending path is reused so a repeated pick overwrites the same file; otherwise
                // a new random name is made in the saved template directory.
                if (pendingCropPath.equals("")) {
                    pendingCropPath = buildImageFilePath();
                    tempPhotoFile = new File(pendingCropPath);
                } else {
                    tempPhotoFile = new File(pendingCropPath);
                }

                copyPickedImage(data);
                cropImage(Uri.fromFile(tempPhotoFile));
                // The return skips the remaining checks once the copy is done and the crop has
                // been launched.
                return;
            }

            // Crop result: tempPhotoFile now holds the cropped image, and the new template gets
            // image type 1 with that file's name as its source.
            if (requestCode == 21 && resultCode == RESULT_OK) {
                super.onActivityResult(requestCode, resultCode, data);

                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inSampleSize = 1;

                imageUri = "file://" + tempPhotoFile.getAbsolutePath();

                QuoteDetails currentTemplate = (QuoteDetails) templateAdapter.getItem(themeIndex);

                QuoteDetails newTemplate = new QuoteDetails(currentTemplate.getTitle(), currentTemplate.getTextSize(), tempPhotoFile.getName(), currentTemplate.getColor(), currentTemplate.getPunchColor(), currentTemplate.getFont(), currentTemplate.getFontMin(), currentTemplate.getFontMax(), currentTemplate.getPunchFont(), currentTemplate.getPunchFontMin(), currentTemplate.getPunchFontMax(), currentTemplate.getTextAlignment(), 1, currentTemplate.getOrder(), currentTemplate.getLineSpacing(), currentTemplate.getShadowRadius(), currentTemplate.getShadowDx(), currentTemplate.getShadowDy(), currentTemplate.getShadowColor(), currentTemplate.getLetterSpacing(), currentTemplate.getVisible());

                userTemplates.add(newTemplate);

                templateAdapter.notifyDataSetChanged();
                previewAdapter.notifyDataSetChanged();
                pendingCropPath = "";
                refreshQuoteState();
                loadTemplateImage(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes every open bottom panel in one press and leaves the screen only when none was
     * open. Closing the style list also reloads the templates, so any reordering shows up in the
     * template list.
     */
    @Override
    public void onBackPressed() {
        selectTab(-1);
        boolean hideLayout = false;

        if (quoteListView.getVisibility() == View.VISIBLE) {
            quoteListView.setVisibility(View.GONE);
            hideLayout = true;
        }

        if (arrangeLayout.getVisibility() == View.VISIBLE) {
            arrangeLayout.setVisibility(View.GONE);
            hideLayout = true;
        }

        if (styleLayout.getVisibility() == View.VISIBLE) {
            styleLayout.setVisibility(View.GONE);
            reloadTemplates();
            hideLayout = true;
        }

        if (moreQuoteListView.getVisibility() == View.VISIBLE) {
            moreQuoteListView.setVisibility(View.GONE);
            hideLayout = true;
        }

        if (paintPanel.getVisibility() == View.VISIBLE) {
            hidePaintPanel();
            hideLayout = true;
        }

        if (!hideLayout) {
            super.onBackPressed();
        }
    }

    /**
     * Every click first clears the tab highlight and hides both quote lists, then the matching
     * case opens its panel or dialog. Cases that open a sheet dismiss currentDialog first so that
     * only one stays up. The paint undo, redo, clear and color buttons act on paintView and sit
     * inside the paint panel.
     */
    @Override
    public void onClick(View v) {

        selectTab(-1);
        hideQuoteLists(-1);

        switch (v.getId()) {
            case R.id.lt_ivIcon:
                onBackPressed();
                break;
            case R.id.lt_ivRight:
                // A loaded interstitial is shown first, and its onAdClosed opens the save dialog;
                // otherwise the dialog opens directly.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    showSaveDialog();
                }
                break;
            case R.id.tv_add_quote:
                selectTab(1);
                moreQuoteListView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_arrange:
                // The layer list is rebuilt each time so it matches the current children.
                setupArrangeList();
                arrangeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_background:
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                showBackgroundDialog();
                break;
            case R.id.tv_color_change:
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                showColorDialog();
                break;
            case R.id.tv_custom_text:
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                showTextAttributesDialog();
                break;
            case R.id.tv_draw:
                showPaintPanel();
                setupStrokeSlider();
                break;
            case R.id.tv_effect:
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                showEffectsDialog();
                break;
            case R.id.tv_font:
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                showFontDialog();
                break;
            case R.id.tv_paint_clear_all:
                paintView.clear();
                break;
            case R.id.tv_paint_color:
                showPaintColorPicker();
                break;
            case R.id.tv_paint_done:
                hidePaintPanel();
                break;
            case R.id.tv_paint_redo:
                paintView.redo();
                break;
            case R.id.tv_paint_undo:
                paintView.undo();
                break;
            case R.id.tv_shadow:
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                showShadowDialog();
                break;
            case R.id.tv_style:
                selectTab(0);
                if (quoteListView.getVisibility() == View.GONE)
                    quoteListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: ad loading starts, initData fills state, setupGestures runs before
     * bindViews, and applyTemplateStyle(false) needs the bound views. If no quote came in, the
     * quote at clickedQuotePosition is shown when that index is in range. The Style tab is then
     * marked, and any image passed in the intent is applied last, over the template's own
     * background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                reloadAd();
                showSaveDialog();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        hasStoragePermission();

        initData();
        setupGestures();
        bindViews();

        applyTemplateStyle(false);

        initReservedTwo();
        initReservedThree();
        initReservedOne();

        if (noQuoteSelected && clickedQuotePosition < quoteList.size())
            setQuoteAndAuthor(quoteList.get(clickedQuotePosition).getText(), "");
        selectTab(0);
        loadImageFromIntent();
    }

    /**
     * Returns true without inflating anything, so no menu items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The save template item dismisses any showing sheet and opens the save dialog; every item is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_save_template) {
            if (currentDialog != null)
                if (currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
            showSaveDialog();
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For CAMERA_GALLERY_REQUEST, an empty or denied result shows an error toast and calls
     * showStoragePermissionDialog; other request codes go straight to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == CAMERA_GALLERY_REQUEST
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            String message = getString(R.string.txt_external_storage_permission_error);
            showToast(message);
            showStoragePermissionDialog(requestCode);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sheet for a solid background color. The holo picker starts at colorList[selectedColorIndex],
     * and grid taps, the switch and the picker each go to their listener classes. Wheel changes
     * repaint the background, save it as a quality-100 JPEG in the saved template directory,
     * always under the same file name, and point imageUri at that file.
     */
    public void showBackgroundColorDialog() {
        currentDialog = new Dialog(this, R.style.PauseDialog);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_background_color);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = currentDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.copyFrom(currentDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(wmlp);

        final ColorPicker picker = (ColorPicker) currentDialog.findViewById(R.id.picker);
        final OpacityBar opacity = (OpacityBar) currentDialog.findViewById(R.id.opacitybar);

        picker.addSVBar((SVBar) currentDialog.findViewById(R.id.svbar));
        picker.addOpacityBar(opacity);
        picker.getColor();
        picker.setOldCenterColor(picker.getColor());

        final RelativeLayout layoutColorGrid = (RelativeLayout) currentDialog.findViewById(R.id.layoutColorGrid);
        final RelativeLayout layoutColorTune = (RelativeLayout) currentDialog.findViewById(R.id.layoutColorTune);
        layoutColorTune.setVisibility(View.VISIBLE);
        layoutColorGrid.setVisibility(View.GONE);

        final GridView gridview = (GridView) currentDialog.findViewById(R.id.colorGrid);
        final ColorAdapter colorAdapter = new ColorAdapter(getApplicationContext(), colorList);
        gridview.setAdapter(colorAdapter);
        // selectedColorIndex must lie inside colorList, and that entry's text is parsed as a color
        // string.
        int defaultColorVal = Color.parseColor(colorList.get(selectedColorIndex).getText());
        picker.setColor(defaultColorVal);

        Switch toggle = (Switch) currentDialog.findViewById(R.id.switchColorPicker);
        toggle.setOnCheckedChangeListener(new ColorModeListener(this, layoutColorTune, layoutColorGrid, colorAdapter, picker));

        gridview.setOnItemClickListener(new BackgroundColorItemClickListener(this, colorAdapter));

        picker.setOnColorSelectedListener(new ColorSelectListener(this));

        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        currentDialog.show();

        ColorPickerView pickerView = (ColorPickerView) currentDialog.findViewById(R.id.cpv_background);
        LightnessSlider slider = (LightnessSlider) currentDialog.findViewById(R.id.ll_slider);
        AlphaSlider alphaSlider = (AlphaSlider) currentDialog.findViewById(R.id.al_slider);

        pickerView.setLightnessSlider(slider);
        pickerView.setAlphaSlider(alphaSlider);
        pickerView.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                try {
                    fillBackground(color);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    coloredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    File coloredFile = new File(getSavedTemplateDir() + File.separator + "QuotesCreatorColoredImage.jpg");
                    // createNewFile returns false when the file already exists; the stream opened
                    // next then overwrites it.
                    coloredFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(coloredFile);
                    fileOutputStream.write(stream.toByteArray());
                    fileOutputStream.close();

                    gpuImageView.setImage(coloredFile);
                    imageUri = "file://" + coloredFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The app name plus a random int, which can be negative, then ".PNG", in the saved template
     * directory; the name is not checked against existing files.
     */
    public String buildImageFilePath() {
        return getSavedTemplateDir() + File.separator + getString(R.string.app_name) + random.nextInt() + ".PNG";
    }

    /**
     * Private directory named by R.string.dir_saved_template, created by getDir if missing. Type 1
     * templates, the solid-color background and new gallery picks live here.
     */
    public String getSavedTemplateDir() {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir(getString(R.string.dir_saved_template), Context.MODE_PRIVATE);
        return directory.getAbsolutePath();
    }

    /**
     * Shows the template list only when screenWidth is at least 480 px, and hides it otherwise.
     */
    public void updateStyleListVisibility() {
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        quoteListView.setVisibility(screenWidth >= 480 ? View.VISIBLE : View.GONE);
    }

    /**
     * Has no body, so the calls made after image changes have no effect.
     */
    public void refreshQuoteState() {
    }

    /**
     * Reads the visible styles again, adds the default at both ends as initData does, hands the
     * list to templateAdapter, and notifies both adapters.
     */
    public void reloadTemplates() {
        templates = templateStore.getVisibleStyles();

        QuoteDetails defaultTemplate = new QuoteDetails("", "30", "ic_color_picker.png", "#605063", "#A40052", "Century Gothic.ttf", "25", "60", "Century Gothic Bold.ttf", "25", "60", "1", 4, 0, "5", 0.0, 0.0, 0.0, Color.BLACK, 0.0, 0);

        if (!templates.contains(defaultTemplate)) {
            templates.add(0, defaultTemplate);
            templates.add(defaultTemplate);
        }

        templateAdapter.setStyles(templates);
        templateAdapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
    }

    /**
     * Requests a fresh interstitial after one closes, because each loaded interstitial can be
     * shown only once.
     */
    public void reloadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the style reorder panel. The list is built once, from all styles rather than only the
     * visible ones, and later calls just show it again. Drags call swapOrder on the store with
     * both positions and ids, and onBackPressed calls reloadTemplates when the panel closes. Item
     * view caching is turned off.
     */
    public void showStyleList() {
        styleLayout.setVisibility(View.VISIBLE);
        if (styleAdapter == null) {
            styleRecyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            styleRecyclerView.setLayoutManager(llm);
            ItemMoveListener moveListener = new ItemMoveListener() {
                @Override
                public void onItemMoved(int fromPosition, int toPosition) {
                    int fromId = templates.get(fromPosition).getId();
                    int toId = templates.get(toPosition).getId();
                    templateStore.swapOrder(fromPosition, toPosition, fromId, toId);
                }

                @Override
                public void onItemMoved(int fromPosition, int fromId, int toPosition, int toId) {
                    templateStore.swapOrder(fromPosition, toPosition, fromId, toId);
                }

                @Override
                public void onStartDrag(RecyclerView.ViewHolder holder) {
                    if (arrangeTouchHelper != null)
                        arrangeTouchHelper.startDrag(holder);
                }
            };

            styleAdapter = new ArrangeAdapter2(this, templateStore.getAllStyles(), moveListener);
            AlbumDragCallback callback = new AlbumDragCallback(styleAdapter);
            arrangeTouchHelper = new ItemTouchHelper(callback);

            arrangeTouchHelper.attachToRecyclerView(styleRecyclerView);

            styleRecyclerView.setItemViewCacheSize(0);
            styleRecyclerView.setAdapter(styleAdapter);
        }
    }

    /**
     * Forwards every touch to the activity's gestureDetector and returns true, consuming the whole
     * gesture so no other handler gets it.
     */
    class GestureTouchListener implements View.OnTouchListener {
        final Main3Activity activity;

        GestureTouchListener(Main3Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            activity.gestureDetector.onTouchEvent(event);
            return true;
        }
    }
}
