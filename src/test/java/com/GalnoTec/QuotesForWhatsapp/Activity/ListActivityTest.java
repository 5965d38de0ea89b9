/*
 * Exercises ListActivity with quote lists from QuoteScreens. Each test opens the screen at a
 * chosen position and idles the main looper, then reads or clicks rows of lv_quote. The checks
 * cover row HTML and background colour, and heart icons that follow what FavoriteStore holds. They
 * also cover the shared quote actions, the hand-off to FavViewPagerActivity with position and
 * list, and the five menu entries.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.Quote;
import app.storage.FavoriteStore;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /**
     * A new three-quote list for each test instance; a test may extend it before calling open.
     */
    private final ArrayList<Quote> quotes = quotes(3);

    private ListActivity open(int position) {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent(ListActivity.class, quotes, position)).setup().get();
        // Runs the pending main-looper work so the list has laid out its rows before the test
        // reads them.
        idle();
        return activity;
    }

    private static View row(ListActivity activity, int position) {
        return QuoteScreens.row((ListView) activity.findViewById(R.id.lv_quote), position);
    }

    @Test
    public void showsTheQuotesOverTheirBackgroundsScrolledToTheChosenOne() {
        // Appends quotes 3 and 4 of a five-quote list, giving five rows so that position 3 can be
        // the first visible one.
        quotes.addAll(quotes(5).subList(3, 5));
        ListActivity activity = open(3);
        ListView list = activity.findViewById(R.id.lv_quote);
        assertEquals(3, list.getFirstVisiblePosition());
        View row = list.getChildAt(0);
        assertTrue(html(row, R.id.wv_singel_raw_quote).contains("<b>Quote number 3</b>"));
        // The background colour is expected at the same index as the row, so row 3 uses
        // colorIds.get(3).
        int color = ContextCompat.getColor(activity, QuoteShareUtils.colorIds.get(3));
        assertEquals(color, ((ColorDrawable) ((ImageView) row.findViewById(R.id.iv_single_raw_quote)).getDrawable()).getColor());
    }

    @Test
    public void aRowFavouritesCopiesSharesAndOpensTheEditor() {
        ListActivity activity = open(0);
        assertQuoteActions(activity, row(activity, 1), 1);
    }

    @Test
    public void theHeartShowsWhatTheDatabaseHoldsAndRemovesBySubCategory() {
        Quote q = quotes.get(2);
        // Stores a favourite with quote 2's category and sub-category ids but other text; the
        // heart in row 2 still turns full, and clicking it must delete that stored row.
        new FavoriteStore(context()).insertFavouriteString(q.categoryId, q.subCategoryId, "", "", "stored copy", "", "", "", "");
        ListActivity activity = open(0);
        assertEquals(R.drawable.vac_favorite_blank_small, imageRes(row(activity, 1), R.id.iv_favourite));
        assertEquals(R.drawable.vac_favorite_small, imageRes(row(activity, 2), R.id.iv_favourite));
        row(activity, 2).findViewById(R.id.ll_favourite).performClick();
        assertEquals(0, new FavoriteStore(activity).getFavourites().size());
    }

    @Test
    public void tappingARowOpensThePagerAtThatQuote() {
        ListActivity activity = open(0);
        row(activity, 1).findViewById(R.id.view).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets the tapped position and all three quotes under these extra keys.
        assertEquals(1, pager.getIntExtra("intent_click_position_key", -1));
        assertEquals(3, pager.getParcelableArrayListExtra("intent_array_list").size());
    }

    @Test
    public void theMenuOpensItsFiveItems() {
        ListActivity activity = open(0);
        assertEquals(Arrays.asList("Favourites", "Settings", "More apps", "My album", "Rate us"), titles(openMenu(activity)));
        Class<?>[] screens = {FavouriteActivity.class, SettingsActivity.class, MoreAppActivity.class, MyAlbumActivity.class};
        // The menu is reopened for each item; items 0 to 3 start the screens in screens[], and
        // item 4 opens the rate_us_link string with the package name appended as a data URI.
        for (int i = 0; i < 5; i++) {
            openMenu(activity).performItemClick(null, i, i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (i < 4) {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            } else {
                assertEquals(activity.getString(R.string.rate_us_link) + activity.getPackageName(), next.getDataString());
            }
        }
    }
}
