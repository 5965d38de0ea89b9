/*
 * Feeds a list of Quote objects to an AdapterView, showing each one as a row with the quote text
 * over a background image. Backgrounds cycle through QuoteShareUtils.colorIds by position, so the
 * image list can be shorter than the quote list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.TextUtil.AutoResizeTextView;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import app.model.Quote;

import java.util.ArrayList;

public class QuoteAdapter extends BaseAdapter {
    Context context;
    ArrayList<Quote> quotes;
    private LayoutInflater inflater;
    public QuoteAdapter(Context context, ArrayList<Quote> quotes) {
        this.context = context;
        this.quotes = quotes;
    }
    @Override
    public int getCount() {
        return this.quotes.size();
    }
    @Override
    public Object getItem(int i) {
        return this.quotes.get(i);
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new single_raw_quote row and fills it directly.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = this.inflater.inflate(R.layout.single_raw_quote, viewGroup, false);
        QuoteViewHolder quoteViewHolder = new QuoteViewHolder();

        quoteViewHolder.quoteText = (AutoResizeTextView) inflate.findViewById(R.id.ar_tv_quote);
        quoteViewHolder.backgroundView = (ImageView) inflate.findViewById(R.id.iv_quote_background);
        // The background index wraps by position: with 5 colour ids, position 7 uses index 2.
        // colorIds must not be empty, or the modulo throws ArithmeticException.
        quoteViewHolder.backgroundView.setImageResource(QuoteShareUtils.colorIds.get(i % QuoteShareUtils.colorIds.size()).intValue());
        quoteViewHolder.quoteText.setText(quotes.get(i).getText());
        return inflate;
    }
    public class QuoteViewHolder {
        ImageView backgroundView;
        AutoResizeTextView quoteText;

        public QuoteViewHolder() {
        }
    }
}
