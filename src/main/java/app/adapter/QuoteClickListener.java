/*
 * Opens a confirmation dialog that shows one quote's text. Choosing "Use Quote" hands this
 * listener, which carries the adapter and text it needs, to UseQuoteClickListener, while "No" just
 * closes the dialog.
 */
package app.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

class QuoteClickListener implements View.OnClickListener {
    final TextListAdapter adapter;
    final String text;

    QuoteClickListener(TextListAdapter adapter, String quote) {
        this.adapter = adapter;
        this.text = quote;
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);
        alert.setMessage(text);
        alert.setPositiveButton("Use Quote", new UseQuoteClickListener(this));
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alert.show();
    }
}
