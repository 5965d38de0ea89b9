/*
 * Shows the quotes passed in the launching intent as a vertical list without dividers, scrolled to
 * the chosen row, with a back button and an overflow menu. findViews binds the views before
 * setupList, which reads the intent extras and builds the list adapter. The menu offers a
 * favourite entry, which opens FavouriteActivity, alongside settings, more apps, album and
 * rate-us.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import app.adapter.QuoteListAdapter;
import app.storage.FavoriteStore;
import app.model.Quote;

import com.GalnoTec.QuotesForWhatsapp.R;

import java.util.ArrayList;

public class ListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    ListView listView;
    QuoteListAdapter adapter;
    ArrayList<Quote> quotes;
    /**
     * Row to scroll to, taken from the intent and defaulting to 0.
     */
    int clickPosition = 0;
    ImageView backButton, menuButton;
    ArrayList<Integer> allImageKeys;

    /**
     * Binds the list and the toolbar buttons, and shows the menu button with the dot icon.
     */
    private void findViews() {
        listView = (ListView) findViewById(R.id.lv_quote);
        backButton = (ImageView) findViewById(R.id.lt_ivIcon);
        menuButton = (ImageView) findViewById(R.id.lt_ivRight);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.drawable.vac_horizontal_dot);
        FavoriteStore favoriteStore = new FavoriteStore(this);
    }

    private void setupList() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the menu button. The more-apps entry is hidden when the
                // is_moreApp_active resource is false.
                PopupMenu popup = new PopupMenu(ListActivity.this, menuButton);
                popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
                if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
                    popup.getMenu().findItem(R.id.m_more_app).setVisible(false);
                }
                popup.setOnMenuItemClickListener(ListActivity.this);
                popup.show();
            }
        });

        // If reading the extras throws, the error is printed and quotes and allImageKeys keep
        // their earlier values. Before the first read those are null, and clickPosition stays 0.
        // The adapter is then built with whatever values remain.
        try {
            quotes = getIntent().getExtras().getParcelableArrayList("intent_array_list");
            allImageKeys = (ArrayList<Integer>) getIntent().getSerializableExtra("all_image_key");
            clickPosition = getIntent().getIntExtra("intent_click_position_key", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new QuoteListAdapter(this, quotes, allImageKeys);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // Scrolls the list so the row at clickPosition is shown, for example row 0 when the intent
        // held no position.
        listView.setSelection(clickPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViews();
        setupList();
    }

    /**
     * Unlike the favourites and pager screens, this screen keeps the favourite entry and handles
     * it. Every branch returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.m_favourite:
                intent = new Intent(this, FavouriteActivity.class);
                break;
            case R.id.m_setting:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.m_more_app:
                intent = new Intent(this, MoreAppActivity.class);
                break;
            case R.id.m_my_album:
                intent = new Intent(this, MyAlbumActivity.class);
                break;
            case R.id.m_rate_us:
                final String rateUsLink = getString(R.string.rate_us_link)
                        + getPackageName();
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri
                        .parse(rateUsLink)));
                return false;
            default:
                return false;
        }
        startActivity(intent);
        return false;
    }

}
