/*
 * Lists quote texts, and tapping a row opens a confirmation through QuoteClickListener. The search
 * field and dialog are kept only so that a confirmed choice can write the quote into the field and
 * close that dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.R;

import app.model.Quote;

import java.util.ArrayList;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {

    /**
     * These fields are package-private so the click listeners in this package can reach them.
     */
    Dialog dialog;
    Context context;
    EditText searchField;
    private ArrayList<Quote> quotes;

    public TextListAdapter(Context context, ArrayList<Quote> quotes, EditText searchField, Dialog dialog) {

        this.context = context;
        this.quotes = quotes;
        this.searchField = searchField;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }


    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        String quote = quotes.get(position).getText();
        holder.textView.setText(quote);
        // A new listener is made on each bind, so a recycled row always carries the text of the
        // quote it now shows.
        holder.textView.setOnClickListener(new QuoteClickListener(this, quote));

    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.single_raw_text_list, parent, false);
        // Full width with height fitted to the text, replacing whatever parameters inflation set.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        TextViewHolder holder = new TextViewHolder(view);
        return holder;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;


        public TextViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_simple);


        }
    }



}
