/*
 * Completes a quote choice: it puts the chosen text into the adapter's search field, then closes
 * the confirmation and then the adapter's dialog.
 */
package app.adapter;

import android.content.DialogInterface;

class UseQuoteClickListener implements DialogInterface.OnClickListener {
    final QuoteClickListener quoteClickListener;

    UseQuoteClickListener(QuoteClickListener quoteClickListener) {
        this.quoteClickListener = quoteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.quoteClickListener.adapter.searchField.setText(quoteClickListener.text);
        dialogInterface.dismiss();
        this.quoteClickListener.adapter.dialog.dismiss();
    }
}
