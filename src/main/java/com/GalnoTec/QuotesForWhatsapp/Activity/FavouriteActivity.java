/*
 * Shows the stored favourite quotes in a grid, or an empty-state layout when there are none. The
 * store is read again each time the screen resumes. setupViews creates the store and binds the
 * views before loadFavourites reads from it. loadFavourites fills the grid and also wires the menu
 * and create buttons. The create button closes this screen and opens ListActivity with the
 * favourites as a parcelable list. The overflow menu hides its favourite entry and routes the
 * other entries to their screens.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.QuoteGridAdapter;
import app.storage.FavoriteStore;
import app.model.Quote;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    GridView gridView;
    LinearLayout emptyView;
    FavoriteStore favouriteStore;
    ArrayList<Quote> favourites;
    QuoteGridAdapter adapter;
    ImageView backButton,menuButton;
    Button createButton;
    TextView titleView;
    /**
     * A second list read from the store, used only as the payload the create button sends to
     * ListActivity.
     */
    private ArrayList<Quote> selectedFavourites;
    String logTag="_Favourite_Activity_";

    private void setupViews() {
        gridView = (GridView) findViewById(R.id.gv_favourite_list);
        backButton = (ImageView) findViewById(R.id.lt_ivIcon);
        favouriteStore = new FavoriteStore(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_nodata);
        titleView = (TextView) findViewById(R.id.lt_tvTitle);
        menuButton=(ImageView) findViewById(R.id.lt_ivRight);
        createButton=(Button) findViewById(R.id.btn_create_image);
        // The grid shows emptyView by itself whenever its adapter is null or empty.
        gridView.setEmptyView(emptyView);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.drawable.vac_horizontal_dot);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Loads the favourites, sets the title and attaches the menu and create listeners. Each call
     * replaces the previous listeners.
     */
    private void loadFavourites() {
        favourites = favouriteStore.getFavourites();
        selectedFavourites = favouriteStore.getFavourites();
        // With zero favourites no adapter is set, so the grid stays empty and the empty layout is
        // shown.
        if (favourites.size() > 0) {
            showGrid();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        titleView.setText(getString(R.string.favourite));
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(FavouriteActivity.this, menuButton);
                popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
                popup.getMenu().findItem(R.id.m_favourite).setVisible(false);
                if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
                    popup.getMenu().findItem(R.id.m_more_app).setVisible(false);
                }
                popup.setOnMenuItemClickListener(FavouriteActivity.this);
                popup.show();
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules this screen's removal, so the code below still runs in the
                // same click.
                finish();
                // With no favourites the button just closes this screen.
                if(selectedFavourites!=null&&selectedFavourites.size()>0) {
                    Intent listIntent = new Intent(FavouriteActivity.this, ListActivity.class);
                    listIntent.putExtra("intent_click_position_key", 0);
                    // ListActivity reads the list, these image keys and position 0, which selects
                    // its first row.
                    listIntent.putExtra("all_image_key", QuoteShareUtils.colorIds);
                    listIntent.putExtra("isFrom", "Demo");
                    listIntent.putExtra("SelectFromMainActivity", true);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("intent_array_list", selectedFavourites);
                    listIntent.putExtras(bundle);
                    startActivity(listIntent);
                }
            }
        });


    }

    /**
     * Gives the grid adapter the favourites and the shared colorIds from QuoteShareUtils.
     */
    private void showGrid() {
        adapter = new QuoteGridAdapter(this, favourites, QuoteShareUtils.colorIds);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        setupViews();
        loadFavourites();
    }

    /**
     * There is no favourite case because that entry is hidden in this screen's popup. Every branch
     * returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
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

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(logTag,"pause");
    }

    @Override
    protected void onResume() {
        // clear the grid before reloading the favourites
        gridView.setAdapter(null);
        // loadFavourites runs here as well as in onCreate. The first display therefore loads
        // twice, and each later return to this screen reads the store again.
        loadFavourites();
        Log.e(logTag,"resume");
        super.onResume();
    }
}
