/*
 * Quote view holder whose bind() always throws, since throw null raises NullPointerException.
 */
package app.adapter;

import com.GalnoTec.QuotesForWhatsapp.Helper.BaseViewHolder;

import app.model.Quote;

public class PlaceholderAdapter extends BaseViewHolder<Quote> {
    @Override
    public void bind() {
        throw null;
    }
}
