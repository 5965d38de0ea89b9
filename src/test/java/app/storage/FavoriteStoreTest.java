/*
 * Exercises FavoriteStore on the Robolectric application across four tables: the quote cache, the
 * favourites, the more-apps cache and the styles. Each is written through the store and read back
 * to check that the fields round-trip. Inserts are checked by their return value: 1 for a new row
 * and 0 when a repeat is refused. A new store is built before each test on the same application
 * context.
 */
package app.storage;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.MoreApp;
import app.model.Quote;
import app.model.QuoteDetails;

import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {
    private FavoriteStore store;

    @Before
    public void setUp() {
        store = new FavoriteStore(RuntimeEnvironment.getApplication());
    }

    /**
     * Every field is fixed except the id, which also feeds the text and the bold HTML so rows can
     * be told apart when read back.
     */
    private Quote quote(int subCategoryId) {
        Quote q = new Quote();
        q.categoryId = 7;
        q.subCategoryId = subCategoryId;
        q.categoryName = "Life";
        q.subCategoryName = "Hope";
        q.quotes = "Quote " + subCategoryId;
        q.quotesProperView = "<b>Quote " + subCategoryId + "</b>";
        q.subCategoryImage = "img.png";
        q.subCategoryImagePath = "/img/";
        q.modifyDate = "2024-01-02";
        return q;
    }

    /**
     * Arguments go in the order the store's insert methods take them. This helper and favourite
     * differ only in the table they write.
     */
    private int cache(Quote q) {
        return store.insertHtmlString(q.categoryId, q.subCategoryId, q.categoryName, q.subCategoryName, q.quotes,
                q.quotesProperView, q.subCategoryImage, q.subCategoryImagePath, q.modifyDate);
    }

    private int favourite(Quote q) {
        return store.insertFavouriteString(q.categoryId, q.subCategoryId, q.categoryName, q.subCategoryName, q.quotes,
                q.quotesProperView, q.subCategoryImage, q.subCategoryImagePath, q.modifyDate);
    }

    @Test
    public void quoteCacheIsWrittenReadBackAndCleared() {
        assertEquals(1, cache(quote(11)));
        assertEquals(1, cache(quote(12)));

        ArrayList<Quote> quotes = store.getHtmlStrings();
        assertEquals(2, quotes.size());
        Quote first = quotes.get(0);
        assertEquals(7, first.categoryId);
        // getId returns the subCategoryId, and rows come back in insertion order, so 11 is first.
        assertEquals(11, first.getId());
        assertEquals("Hope", first.subCategoryName);
        assertEquals("Quote 11", first.getText());
        assertEquals("<b>Quote 11</b>", first.getHtmlContent());
        assertEquals("/img/", first.subCategoryImagePath);
        assertEquals("2024-01-02", first.modifyDate);

        store.clearHtmlStrings();
        assertTrue(store.getHtmlStrings().isEmpty());
    }

    @Test
    public void favouritesAreAddedOnceListedAndRemovedBySubCategoryId() {
        assertEquals(1, favourite(quote(21)));
        assertEquals(1, favourite(quote(22)));
        // A second favourite with subCategoryId 21 returns 0 and adds no row, so the count stays
        // at 2.
        assertEquals(0, favourite(quote(21)));
        assertEquals(2, store.getFavourites().size());

        // deleteFavourite takes the subCategoryId, here read through getId from a freshly built
        // Quote rather than a stored one.
        store.deleteFavourite(quote(21).getId());
        ArrayList<Quote> left = store.getFavourites();
        assertEquals(1, left.size());
        assertEquals(22, left.get(0).getId());
        assertEquals("<b>Quote 22</b>", left.get(0).getHtmlContent());
    }

    @Test
    public void moreAppsCacheIsRefilled() {
        assertEquals(1, store.insertMoreApp(3, "assign.pkg", "Daily Quotes", "com.example.daily", "link", "daily.png", "1", "Quotes every day", "2024-01-01"));
        // A second insert with the same assignAppId and assignment package returns 0 and keeps the
        // first app's fields, so the cache holds one row.
        assertEquals(0, store.insertMoreApp(3, "assign.pkg", "Again", "com.example.again", "link", "again.png", "2", "", ""));

        ArrayList<MoreApp> apps = store.getMoreApps();
        assertEquals(1, apps.size());
        MoreApp app = apps.get(0);
        assertEquals(3, app.assignAppId);
        assertEquals("assign.pkg", app.assignAppPackage);
        assertEquals("Daily Quotes", app.getName());
        assertEquals("daily.png", app.getImageName());
        assertEquals("com.example.daily", app.getAppPackage());
        assertEquals("Quotes every day", app.getDescription());

        store.clearMoreApps();
        assertTrue(store.getMoreApps().isEmpty());
    }

    @Test
    public void readingEmptyTablesKeepsTheDatabaseMarkedSound() {
        // The check-db flag is set first so the test can tell whether reading empty tables clears
        // it.
        AppPreferences.saveCheckDb(RuntimeEnvironment.getApplication(), true);
        assertTrue(store.getFavourites().isEmpty());
        assertTrue(store.getHtmlStrings().isEmpty());
        assertTrue(store.getMoreApps().isEmpty());
        assertTrue(AppPreferences.isCheckDb(RuntimeEnvironment.getApplication()));
    }

    private void style(String name, int order) {
        // Only the name and the order value change between styles; every other value is the same.
        store.insertStyle(new QuoteDetails(name, "24", "bg.png", "#FFFFFF", "#FF0000", "a.ttf", "10", "40", "b.ttf",
                "10", "40", "center", 0, order, "1.2", 2.0, 1.0, 1.0, -16777216, 0.1, 1));
    }

    @Test
    public void stylesKeepTheirOrderSwapAndVisibility() {
        style("One", 1);
        style("Two", 2);
        style("Three", 3);
        // With orders 1 to 3 stored, getMaxOrder reports 4, one past the highest.
        assertEquals(4, store.getMaxOrder());

        List all = store.getAllStyles();
        assertEquals(List.of("One", "Two", "Three"), names(all));
        QuoteDetails one = (QuoteDetails) all.get(0);
        QuoteDetails two = (QuoteDetails) all.get(1);
        QuoteDetails three = (QuoteDetails) all.get(2);
        assertEquals("center", one.getTextAlignment());
        assertEquals(-16777216, one.getShadowColor());

        // Swaps orders 1 and 2 between the first two styles, so the visible list reads Two, One,
        // Three.
        store.swapOrder(1, 2, one.getId(), two.getId());
        assertEquals(List.of("Two", "One", "Three"), names(store.getVisibleStyles()));

        // Visibility 0 hides a style from getVisibleStyles, but getAllStyles still returns it, now
        // last and with visible 0.
        store.updateVisibility(three.getId(), 0);
        assertEquals(List.of("Two", "One"), names(store.getVisibleStyles()));
        List after = store.getAllStyles();
        assertEquals(3, after.size());
        assertEquals(0, ((QuoteDetails) after.get(2)).getVisible());
    }
}
