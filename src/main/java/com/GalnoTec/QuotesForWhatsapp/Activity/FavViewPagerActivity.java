/*
 * Shows the quotes passed in the launching intent as swipeable pages. Arrow buttons step through
 * the pages and hide themselves at either end, and a back button and an overflow menu sit
 * alongside them. onCreate binds the views before setupPager, because setupPager uses those fields
 * and attaches listeners to them. The arrows' visibility is set once for the starting page and
 * then again by the page listener on each page change. On every resume, quotes whose positions
 * were recorded in Glob.removedPositions are dropped from the shared list before the adapter is
 * refreshed.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.adapter.QuotePagerAdapter;
import app.storage.FavoriteStore;
import app.model.Quote;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import java.util.ArrayList;

public class FavViewPagerActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    ViewPager viewPager;
    ArrayList<Quote> quotes;
    QuotePagerAdapter adapter;
    /**
     * Index of the page to open first, taken from the intent and defaulting to 0.
     */
    int clickPosition = 0;
    ImageView previousButton, nextButton, backButton,menuButton;
    /**
     * Image keys passed through unchanged to the pager adapter together with the quotes.
     */
    ArrayList<Integer> allImageKeys;

    /**
     * Reads the quote list, start position and image keys from the intent, builds the adapter and
     * wires every button. initViews must have run first.
     */
    private void setupPager() {
        // The launching intent must carry extras holding the parcelable list under this key.
        quotes = getIntent().getExtras().getParcelableArrayList("intent_array_list");
        clickPosition = getIntent().getIntExtra("intent_click_position_key", 0);
        allImageKeys = (ArrayList<Integer>) getIntent().getSerializableExtra("all_image_key");
        adapter = new QuotePagerAdapter(this, allImageKeys, quotes);

        viewPager.setAdapter(adapter);
        // The starting page is selected before the page listener is attached, so the listener is
        // not told about it; the checks further down handle that page instead.
        viewPager.setCurrentItem(clickPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example with five quotes: on page 0, previous hides and next shows; on page 4,
                // previous shows and 5 equals 4 + 1, so next hides.
                if (quotes.size() != 1) {
                    if (viewPager.getCurrentItem() == 0) {
                        previousButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        previousButton.setVisibility(View.VISIBLE);
                        if (quotes.size() != viewPager.getCurrentItem() + 1) {
                            nextButton.setVisibility(View.VISIBLE);
                        } else {
                            nextButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With a single quote there is nowhere to move, so both arrows stay hidden.
                    previousButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                }
            }
        });

        // Covers the starting page, which never reaches onPageSelected. A single quote hides both
        // arrows, page 0 hides previous, and the last page hides next.
        if (quotes.size() == 1) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        if (viewPager.getCurrentItem() == 0) {
            previousButton.setVisibility(View.GONE);
        }
        if (quotes.size() == viewPager.getCurrentItem() + 1) {
            nextButton.setVisibility(View.GONE);
        }

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first page the current index is set again, so the pager stays where it
                // is.
                viewPager.setCurrentItem((viewPager.getCurrentItem() != 0) ? viewPager.getCurrentItem() - 1 : viewPager.getCurrentItem());

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves one page forward; the button is already hidden on the last page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() != quotes.size()) ? viewPager.getCurrentItem() + 1 : viewPager.getCurrentItem());

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the menu button. The favourite entry is always hidden,
                // and the more-apps entry is hidden when the is_moreApp_active resource is false.
                PopupMenu popup = new PopupMenu(FavViewPagerActivity.this, menuButton);
                popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
                popup.getMenu().findItem(R.id.m_favourite).setVisible(false);
                if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
                    popup.getMenu().findItem(R.id.m_more_app).setVisible(false);
                }
                popup.setOnMenuItemClickListener(FavViewPagerActivity.this);
                popup.show();
            }
        });
    }

    /**
     * Binds the arrows, back button, menu button and pager. The menu button is made visible with
     * the dot icon.
     */
    private void initViews() {
        previousButton = (ImageView) findViewById(R.id.iv_left_arrow);
        nextButton = (ImageView) findViewById(R.id.iv_right_arrow);
        backButton = (ImageView) findViewById(R.id.lt_ivIcon);
        menuButton=(ImageView) findViewById(R.id.lt_ivRight);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        FavoriteStore favoriteStore= new FavoriteStore(this);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.drawable.vac_horizontal_dot);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, or findViewById would find nothing.
        setContentView(R.layout.activity_view_pager);
        initViews();
        setupPager();
    }

    /**
     * Opens the settings, more-apps or album screen for the matching entry. Rate-us views a link
     * built from the rate_us_link string followed by the package name. Every branch returns false.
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
    protected void onResume() {

        super.onResume();
        // drop the quotes whose positions were recorded in Glob, last first; the adapter's
        // POSITION_NONE makes notifyDataSetChanged rebuild the pages
        for (int i = Glob.removedPositions.size() - 1; i >= 0; i--) {
            // If the keys ascend, going from the last index removes higher positions first, so
            // lower recorded positions still point at the same quotes. For example, keys 1 and 3
            // of five quotes remove index 3 and then index 1.
            int position = Glob.removedPositions.keyAt(i);
            Log.d("_view_pager_activity_", "position: "+position+"count:"+ quotes.size());
            quotes.remove(position);
        }
        // Cleared so the same positions are not removed again on the next resume.
        Glob.removedPositions.clear();
        // The adapter is built in setupPager, which onCreate runs before the first resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
