/*
 * Saves the current editor state as a new style template in the background. onPreExecute runs on
 * the UI thread and captures the filtered image as a bitmap, plus a timestamp. The background step
 * writes that bitmap as a PNG into the activity's template folder, builds a QuoteDetails record,
 * inserts it into templateStore and appends it to activity.templates. If the file cannot be opened
 * or written, it stores a record built mostly from the selected template's values instead, keeping
 * that template's image source. onPostExecute shows a toast and refreshes both adapters and the
 * template list.
 */
package app.editor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.model.QuoteDetails;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SaveTemplateTask extends AsyncTask<Void, Void, Void> {
    private final Main3Activity activity;
    private String fileName;
    private Bitmap bitmap;
    private String timestamp;
    private boolean saved;

    public SaveTemplateTask(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            activity.canvasFrame.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            activity.canvasFrame.setDrawingCacheEnabled(true);
            // If this throws, bitmap and timestamp stay null. The file name then contains "null",
            // and compress throws on the null bitmap, which leads into the second fallback below.
            bitmap = activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            // The pattern gives eight date digits, an underscore and six time digits, so names
            // sort by creation time.
            timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Void saveTemplate(Void... params) {
        // Two saves within the same second get the same name, and FileOutputStream then overwrites
        // the earlier file.
        File file = new File(activity.getSavedTemplateDir(), "Image_Template_" + timestamp + ".PNG");
        fileName = file.getName();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            // File could not be opened: store a template with the selected template's values.
            saved = false;
            // The adapter item at themeIndex is the selected template. In this fallback its text
            // size, font bounds, alignment, line spacing, shadow and letter spacing are copied
            // unchanged.
            QuoteDetails selectedTemplate = (QuoteDetails) activity.templateAdapter.getItem(activity.themeIndex);
            String name = activity.currentName;
            String currentImageUrl = selectedTemplate.getSource();

            // Masking with 0xFFFFFF drops alpha so the value formats as six hex digits: opaque red
            // 0xFFFF0000 becomes 0xFF0000, giving "#FF0000".
            String textColorValue = String.format("#%06X",
                    (0xFFFFFF & activity.textColor));
            String punchedColorValue = String.format("#%06X",
                    (0xFFFFFF & activity.punchedColor));
            if (saved)
                currentImageUrl = fileName;

            QuoteDetails newTemplate = new QuoteDetails(name, selectedTemplate.getTextSize(), currentImageUrl, textColorValue, punchedColorValue, activity.primaryFontName,
                    selectedTemplate.getFontMin(), selectedTemplate.getFontMax(), activity.secondaryFontName, selectedTemplate.getPunchFontMin()
                    , selectedTemplate.getPunchFontMax(), selectedTemplate.getTextAlignment(), 1, activity.templateStore.getMaxOrder(), selectedTemplate.getLineSpacing()
                    , selectedTemplate.getShadowRadius(), selectedTemplate.getShadowDx(), selectedTemplate.getShadowDy(), selectedTemplate.getShadowColor()
                    , selectedTemplate.getLetterSpacing(), 1);
            activity.templateStore.insertStyle(newTemplate);
            activity.templates.add(newTemplate);
            return null;
        }
        // try-with-resources closes the stream whether compress succeeds or throws. If encoding
        // fails, compress returns false without throwing, and the record below is still stored
        // with saved false.
        try (FileOutputStream out = fos) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Image could not be written: store a template with the selected template's values.
            saved = false;
            // Failures while building or storing this record are only logged, so the task still
            // finishes.
            try {
                QuoteDetails selectedTemplate = (QuoteDetails) activity.templateAdapter.getItem(activity.themeIndex);
                String name = activity.currentName;
                String currentImageUrl = selectedTemplate.getSource();

                String textColorValue = String.format("#%06X",
                        (0xFFFFFF & activity.textColor));
                String punchedColorValue = String.format("#%06X",
                        (0xFFFFFF & activity.punchedColor));
                if (saved)
                    currentImageUrl = fileName;

                QuoteDetails newTemplate = new QuoteDetails(name, selectedTemplate.getTextSize(), currentImageUrl, textColorValue, punchedColorValue, activity.primaryFontName,
                        selectedTemplate.getFontMin(), selectedTemplate.getFontMax(), activity.secondaryFontName, selectedTemplate.getPunchFontMin()
                        , selectedTemplate.getPunchFontMax(), selectedTemplate.getTextAlignment(), 1, activity.templateStore.getMaxOrder(), selectedTemplate.getLineSpacing()
                        , selectedTemplate.getShadowRadius(), selectedTemplate.getShadowDx(), selectedTemplate.getShadowDy(), selectedTemplate.getShadowColor()
                        , selectedTemplate.getLetterSpacing(), 1);
                activity.templateStore.insertStyle(newTemplate);
                activity.templates.add(newTemplate);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }
        try {
            // Store a template with the current editor settings; its image is the written file only if saved.
            QuoteDetails selectedTemplate = (QuoteDetails) activity.templateAdapter.getItem(activity.themeIndex);
            String name = activity.currentName;
            // Text size is stored as half the view's pixel size, for example 48 px becomes "24.0".
            String textSizeStr = String.valueOf(activity.quoteTextView.getTextSize() / 2);
            String currentImageUrl = selectedTemplate.getSource();

            String textColorValue = String.format("#%06X",
                    (0xFFFFFF & activity.textColor));
            String punchedColorValue = String.format("#%06X",
                    (0xFFFFFF & activity.punchedColor));
            // saved is true only after compress succeeded; the record's image source then becomes
            // the bare file name, with no directory.
            if (saved)
                currentImageUrl = fileName;

            // Unlike the fallbacks, this record takes text size, line spacing (1.5f becomes
            // "1.5"), shadow and letter spacing from the current editor state.
            QuoteDetails newTemplate = new QuoteDetails(name, textSizeStr, currentImageUrl, textColorValue, punchedColorValue, activity.primaryFontName,
                    selectedTemplate.getFontMin(), selectedTemplate.getFontMax(), activity.secondaryFontName, selectedTemplate.getPunchFontMin()
                    , selectedTemplate.getPunchFontMax(), selectedTemplate.getTextAlignment(), 1, activity.templateStore.getMaxOrder(), activity.lineSpacingMultiplier + ""
                    , activity.shadowRadius, activity.shadowDx, activity.shadowDy, activity.shadowColor, activity.letterSpacing
                    , 1);
            activity.templateStore.insertStyle(newTemplate);
            activity.templates.add(newTemplate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void showSaved(Void result) {
        super.onPostExecute(result);
        // The toast and the refreshes run on the UI thread whatever the value of saved.
        Toast.makeText(activity, R.string.saved_templete, Toast.LENGTH_SHORT).show();
        activity.templateAdapter.notifyDataSetChanged();
        activity.previewAdapter.notifyDataSetChanged();
        activity.reloadTemplates();
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return saveTemplate(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showSaved(result);
    }
}
