/*
 * Supplies a grid of color swatches: each item is a Label whose text is parsed as a color and
 * painted as the background of a recycled TextView cell. The cell at selectedPosition gets a white
 * 6-pixel stroke and every other cell gets a plain fill. A new GradientDrawable is built on every
 * bind, so no highlight carries over to a recycled view.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.R;

import app.model.Label;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {

    Context context;
    /**
     * Raw list; getView casts each element to Label, so any other element type fails there with
     * ClassCastException.
     */
    ArrayList colors;

    /**
     * Starts at 0, so the first swatch is outlined until another position is set.
     */
    private int selectedPosition;


    /**
     * Only stores the index; the border moves once the grid redraws and calls getView again.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    public ColorAdapter(Context context, ArrayList colors) {
        this.context=context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int i) {
        return colors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater;
        final ColorViewHolder colorViewHolder;
        GradientDrawable gradientDrawable;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell stores its holder as the view tag, so a recycled cell skips the findViewById
        // lookup.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.color_picker_child_grid,viewGroup, false);
            colorViewHolder = new ColorViewHolder(this);
            colorViewHolder.textView = (TextView) view.findViewById(R.id.textViewColor);
            view.setTag(colorViewHolder);
        } else {

            colorViewHolder = (ColorViewHolder) view.getTag();
        }

        if (selectedPosition == i){
            // selected color gets a white border
            gradientDrawable=new GradientDrawable();
            // Color.parseColor throws IllegalArgumentException when the label text is not a color
            // it can parse.
            gradientDrawable.setColor(Color.parseColor(((Label)colors.get(i)).getText()));
            gradientDrawable.setCornerRadius(0f);
            gradientDrawable.setStroke(6, Color.WHITE);
            gradientDrawable.setBounds(4,4,4,4);


        }
        else{
            gradientDrawable=new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(((Label)colors.get(i)).getText()));
            gradientDrawable.setCornerRadius(0f);
            gradientDrawable.setStroke(0,0);

        }



        colorViewHolder.textView.setBackgroundDrawable(gradientDrawable);

        return view;
    }

    private class ColorViewHolder {
        TextView textView;

        public ColorViewHolder(ColorAdapter adapter) {
        }

    }
}
