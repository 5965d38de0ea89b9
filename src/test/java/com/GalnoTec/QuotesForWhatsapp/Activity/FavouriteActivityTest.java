/*
 * Seeds FavoriteStore with generated favourites, then opens FavouriteActivity and checks its grid,
 * a cell click, the create-image button and the overflow menu. The tests insert before building
 * the activity, since it is expected to show what the store holds at setup. They idle so grid
 * cells exist before lookups.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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
public class FavouriteActivityTest {

    private FavouriteActivity open(int favourites) {
        FavoriteStore store = new FavoriteStore(context());
        for (Quote q : quotes(favourites)) {
            // Only the ids, text and HTML are stored; the names, images and date are empty
            // strings.
            store.insertFavouriteString(q.categoryId, q.subCategoryId, "", "", q.quotes, q.quotesProperView, "", "", "");
        }
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void theGridShowsTheStoredFavourites() {
        FavouriteActivity activity = open(3);
        GridView grid = activity.findViewById(R.id.gv_favourite_list);
        assertEquals(3, grid.getAdapter().getCount());
        // Child 1 is the second favourite, whose quote is numbered 1.
        assertTrue(html(grid.getChildAt(1), R.id.adapter_webview).contains("<b>Quote number 1</b>"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(activity.getString(R.string.favourite), ((TextView) activity.findViewById(R.id.lt_tvTitle)).getText().toString());
    }

    @Test
    public void aCellOpensTheListAtThatQuote() {
        FavouriteActivity activity = open(3);
        GridView grid = activity.findViewById(R.id.gv_favourite_list);
        grid.getChildAt(2).findViewById(R.id.adapter_iv).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // The clicked cell's index becomes the start position and the whole list goes along, so
        // entry 2 carries subCategoryId 102.
        assertEquals(2, list.getIntExtra("intent_click_position_key", -1));
        assertEquals(102, ((Quote) list.getParcelableArrayListExtra("intent_array_list").get(2)).subCategoryId);
        assertEquals(QuoteShareUtils.colorIds, list.getSerializableExtra("all_image_key"));
    }

    @Test
    public void createImageOpensTheListOfFavouritesOrWithNoneShowsTheEmptyStateAndCloses() {
        FavouriteActivity activity = open(2);
        activity.findViewById(R.id.btn_create_image).performClick();
        assertTrue(activity.isFinishing());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getParcelableArrayListExtra("intent_array_list").size());

        // The two seeded favourites have subCategoryIds 100 and 101. Deleting both empties the
        // table before a fresh activity is built.
        new FavoriteStore(activity).deleteFavourite(100);
        new FavoriteStore(activity).deleteFavourite(101);
        activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nodata).getVisibility());
        activity.findViewById(R.id.btn_create_image).performClick();
        assertTrue(activity.isFinishing());
        // With no favourites, the button finishes the activity without starting another one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMenuLeavesOutFavourites() {
        FavouriteActivity activity = open(0);
        // This screen's menu has no Favourites entry, so item 2 is My album.
        assertEquals(Arrays.asList("Settings", "More apps", "My album", "Rate us"), titles(openMenu(activity)));
        openMenu(activity).performItemClick(null, 2, 2);
        assertEquals(MyAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
