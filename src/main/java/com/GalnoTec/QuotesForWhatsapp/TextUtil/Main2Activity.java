/*
 * Activity that only inflates the activity_main2 layout as its content; it implements the view
 * click-listener interface, but its onClick handler does nothing.
 */
package com.GalnoTec.QuotesForWhatsapp.TextUtil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.R;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener
{
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main2);
    }

    public void onClick(final View v) {
    }
}
