/*
 * Supplies grid cells for a list of QuoteDetails styles, each a square thumbnail with a preview of
 * the style's title. The title is split into two halves: the first uses the style's font and
 * colour, the second its punch font and punch colour. The image type chooses whether a thumbnail
 * comes from a bundled drawable, a file in the saved-template directory or a fixed icon. setStyles
 * and setStyleText change the backing list, and getView reads it again on each call.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.CustomClass.SquareImageView;
import com.GalnoTec.QuotesForWhatsapp.Helper.CustomTypefaceSpan;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.TextUtil.AutoResizeTextView;
import com.GalnoTec.QuotesForWhatsapp.Utilities.FontUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.model.QuoteDetails;

import java.io.File;
import java.util.List;

public class StyleAdapter extends BaseAdapter {
    private Typeface titleFont;
    private Typeface previewFont;
    private LayoutInflater inflater;
    List<QuoteDetails> styles;
    private SpannableString spannable;
    private int titleColor;
    private int previewColor;
    private Activity activity;
    private String savedTemplateDir;

    private class StyleViewHolder {
        SquareImageView thumbnail;
        AutoResizeTextView previewText;

        private StyleViewHolder() {
        }
    }

    /**
     * Sets the text alignment value of the style at position. An invalid position, or any other
     * exception, is printed and ignored.
     */
    public void setStyleText(int position, String text) {
        try {
            this.styles.get(position).setTextAlignment(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list without notifying observers, so the caller must call notifyDataSetChanged
     * for the grid to update.
     */
    public void setStyles(List<QuoteDetails> list) {
        this.styles = list;
    }

    public StyleAdapter(Activity activity, List<QuoteDetails> list) {
        this.activity = activity;
        this.styles = list;

        // getDir with mode 0 returns the private directory named by R.string.dir_saved_template
        // and creates it if needed.
        this.savedTemplateDir = new ContextWrapper(activity.getApplicationContext()).getDir(activity.getApplicationContext().getString(R.string.dir_saved_template), 0).getAbsolutePath();
        new ContextWrapper(activity.getApplicationContext()).getDir("gallery", 0).getAbsolutePath();

    }

    @Override
    public int getCount() {
        return this.styles.size();
    }

    @Override
    public Object getItem(int i) {
        return this.styles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StyleViewHolder styleViewHolder;
        // A cell is inflated only when no recycled view is offered. On reuse, the holder stored in
        // the view's tag avoids repeating the findViewById lookups.
        if (view == null) {
            view = this.inflater.inflate(R.layout.single_raw_style, viewGroup, false);
            styleViewHolder = new StyleViewHolder();
            styleViewHolder.thumbnail = (SquareImageView) view.findViewById(R.id.thumbImageLayout);
            
            styleViewHolder.previewText = (AutoResizeTextView) view.findViewById(R.id.textViewPreviewText);
            
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            view.setTag(styleViewHolder);
        } else {
            styleViewHolder = (StyleViewHolder) view.getTag();
        }
        // gridSize is a numeric string resource n, and the thumbnail side is screen width / n
        // minus n. For example, 1080 / 3 - 3 = 357 pixels. A non-numeric value throws
        // NumberFormatException.
        int size = Integer.parseInt(this.activity.getResources().getString(R.string.gridSize));
        size = (this.activity.getResources().getDisplayMetrics().widthPixels / size) - size;
        styleViewHolder.thumbnail.getLayoutParams().height = size;
        styleViewHolder.thumbnail.getLayoutParams().width = size;
        styleViewHolder.thumbnail.requestLayout();
        // Both typefaces are loaded from assets/fonts on every call, by the names in getFont() and
        // getPunchFont().
        this.titleFont = FontUtil.loadTypeface(this.activity.getApplicationContext(), "fonts/" + this.styles.get(i).getFont());
        this.previewFont = FontUtil.loadTypeface(this.activity.getApplicationContext(), "fonts/" + this.styles.get(i).getPunchFont());
        // The title splits at half its length, rounded up. A title of length 5 splits after 3
        // characters, and one of length 4 after 2.
        int length = this.styles.get(i).getTitle().length();
        this.spannable = new SpannableString(this.styles.get(i).getTitle());
        if (length % 2 == 0) {
            length /= 2;
        } else {
            length = (length / 2) + 1;
        }
        // Color.parseColor throws IllegalArgumentException if either stored colour string is in a
        // format it does not recognise.
        this.titleColor = Color.parseColor(this.styles.get(i).getColor());
        this.previewColor = Color.parseColor(this.styles.get(i).getPunchColor());
        // Text inserted at either edge does not take
        // the span.
        this.spannable.setSpan(new CustomTypefaceSpan("", this.titleFont), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.spannable.setSpan(new CustomTypefaceSpan("", this.previewFont), length, this.styles.get(i).getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.spannable.setSpan(new ForegroundColorSpan(this.titleColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.spannable.setSpan(new ForegroundColorSpan(this.previewColor), length, this.styles.get(i).getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styleViewHolder.previewText.setText(this.spannable, TextView.BufferType.SPANNABLE);
        // getImageType() selects the thumbnail. 0 uses the bundled "th_" drawable through Glide, 1
        // loads the saved-template file, 2 sets nothing, and 4 uses the bundled drawable. For 4,
        // the first and last positions are then replaced by the colour-picker and settings icons.
        if (this.styles.get(i).getImageType() == 0) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(this.activity).load(Integer.valueOf(this.activity.getResources().getIdentifier("th_" + this.styles.get(i).getSource(), "drawable", this.activity.getPackageName())));
            RequestOptions requestOptions = new RequestOptions();
            requestBuilder.apply(requestOptions).into(styleViewHolder.thumbnail);
        } else if (this.styles.get(i).getImageType() == 1) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(this.activity).load(new File(this.savedTemplateDir + "/" + this.styles.get(i).getSource()));
            RequestOptions requestOptions = new RequestOptions();
            requestBuilder.apply(requestOptions).into(styleViewHolder.thumbnail);
        } else if (this.styles.get(i).getImageType() != 2) {
            RequestOptions requestOptions;
            if (this.styles.get(i).getImageType() == 4) {
                // Clearing any Glide request still bound to this recycled view stops that request
                // from later replacing the resource set on the next line.
                Glide.with(this.activity).clear(styleViewHolder.thumbnail);
                styleViewHolder.thumbnail.setImageResource(this.activity.getResources().getIdentifier("th_" + this.styles.get(i).getSource(), "drawable", this.activity.getPackageName()));
                if (i == 0) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(this.activity).load(Integer.valueOf(R.drawable.ic_color_picker));
                    requestOptions = new RequestOptions();
                    // Both icon loads ask Glide to keep the source data and the results in its
                    // disk cache.
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestBuilder.apply(requestOptions).into(styleViewHolder.thumbnail);
                }
                if (i == this.styles.size() - 1) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(this.activity).load(Integer.valueOf(R.drawable.ic_setting));
                    requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestBuilder.apply(requestOptions).into(styleViewHolder.thumbnail);
                }
            }
        }
        // Returns the new or recycled cell, now bound to position i.
        return view;
    }
}
