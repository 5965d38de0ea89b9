/*
 * Lists font files from the app's assets, showing each file name without its .ttf ending and drawn
 * in that font. Each entry is a TextValue whose value is the file name. getView loads the typeface
 * from assets/fonts/ on every bind and applies it through a span over the whole label.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.Helper.CustomTypefaceSpan;
import com.GalnoTec.QuotesForWhatsapp.R;

import app.model.TextValue;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {
    Context context;
    private ArrayList fonts;

    public FontAdapter(Context context, ArrayList fonts) {
        this.context=context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the file name string, not the TextValue wrapper.
        return ((TextValue)this.fonts.get(i)).getValue();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final FontViewHolder fontViewHolder;


        if (view == null) {
            view = layoutInflater.inflate(R.layout.child_dialog_fonts, null);
            fontViewHolder = new FontViewHolder();
            fontViewHolder.textView = (TextView) view.findViewById(R.id.font_item);
            view.setTag(fontViewHolder);
        } else {

            fontViewHolder = (FontViewHolder) view.getTag();
        }

        // Removes every ".ttf" occurrence, so "Serif.ttf" becomes "Serif".
        final String singleItemValue = ((TextValue)this.fonts.get(i)).getValue().replace(".ttf", "");

        // The asset path is fonts/ plus the full file name, e.g. fonts/Serif.ttf;
        // Typeface.createFromAsset throws a RuntimeException when that asset is missing.
        final Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + ((TextValue)this.fonts.get(i)).getValue());


        // show each font name rendered in its own typeface
        SpannableStringBuilder fontName = new SpannableStringBuilder(singleItemValue);
        // The span runs from 0 to the end of the trimmed name, so it covers the whole label.
        fontName.setSpan(new CustomTypefaceSpan("", myFont), 0, singleItemValue.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        fontViewHolder.textView.setText(fontName);

        return view;
    }


    class FontViewHolder {
        TextView textView;

        private FontViewHolder() {
        }
    }
}
