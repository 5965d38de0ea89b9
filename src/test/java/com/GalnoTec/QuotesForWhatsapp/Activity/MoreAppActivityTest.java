/*
 * Drives MoreAppActivity under Robolectric against the service that StandIns starts, and checks
 * the apps grid, its copy in FavoriteStore, the downloaded icon, paging, and the no-internet,
 * no-data and no-record panels. open() builds and resumes the screen, and grid() and shown() read
 * the RecyclerView it fills. waitFor polls the main looper and the background work until a
 * condition holds. Tests that load from the service end with waitForLastPage so their requests
 * finish before the next test. Storage is granted before each test because the icons are saved to
 * the app folder.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.grantStorage;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.idle;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.setOnline;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.net.StandIns;
import app.storage.FavoriteStore;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** MoreAppActivity as Settings opens it, with the more apps of the web service stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    /**
     * The same application context the activity uses, so this store reads the database the
     * activity writes its cache into.
     */
    Context app = RuntimeEnvironment.getApplication();
    FavoriteStore store = new FavoriteStore(app);

    /**
     * Runs once for the class, so the service stays up across tests; only
     * serviceDownShowsNoDataAndRetryRecovers stops the server, and it restarts it itself.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Before
    public void setUp() {
        // Each test starts with storage allowed; storageGrantedBeforeTheAppsArriveIsKept denies it
        // again before opening the screen.
        grantStorage();
    }

    static MoreAppActivity open() {
        // setup() runs create, start and resume, so the offline panel is already decided when this
        // returns, as offlineThenRetryLoadsTheApps checks straight away.
        return Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    }

    static RecyclerView grid(MoreAppActivity activity) {
        return activity.findViewById(R.id.rv_more_app);
    }

    static int shown(MoreAppActivity activity) {
        RecyclerView.Adapter<?> adapter = grid(activity).getAdapter();
        // Zero until the activity sets an adapter, so waitFor conditions can poll this from the
        // first moment.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Waits for the service's "no record found" after the last page, so that no request runs on into the next test. */
    static void waitForLastPage(MoreAppActivity activity) throws InterruptedException {
        // Like every waitFor here, this fails the test if the condition still does not hold after
        // 400 rounds of 25 ms, about 10 s of wall and looper time.
        waitFor(() -> activity.isLoading && !activity.progressDialog.isShowing());
    }

    @Test
    public void firstOpenShowsTheServicesAppsAndCachesThem() throws Exception {
        MoreAppActivity activity = open();
        // The service returns five apps; the store must also reach 5, so the cache write has
        // finished and not only the grid.
        waitFor(() -> shown(activity) == 5 && store.getMoreApps().size() == 5);
        assertEquals("More Apps", ((TextView) activity.findViewById(R.id.lt_tvTitle)).getText().toString());
        RecyclerView grid = grid(activity);
        // Measuring and laying the grid out in a 720 x 1280 box creates its rows, so getChildAt(0)
        // is the first app's row.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        View first = grid.getChildAt(0);
        assertEquals("Daily Verses", ((TextView) first.findViewById(R.id.tv_app_name)).getText().toString());

        // the icon is downloaded and kept in the icon folder
        File icon = new File(new QuoteShareUtils(app).getAppFolder(), "dailyverses.png");
        // The icon arrives in the background, so the test polls for the file instead of checking
        // it once.
        waitFor(icon::exists);

        // The click records a store intent whose data is rate_us_link followed by the app's
        // package name.
        first.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.rate_us_link) + "com.example.dailyverses", store.getDataString());
        waitForLastPage(activity);
    }

    @Test
    public void nextPagesLoadUntilNoRecordIsFound() throws Exception {
        // Glob.pageLimit is static, so it is saved here and restored in finally; with a limit of
        // 2, five apps need more than one page, which exercises loading the next pages.
        int pageLimit = Glob.pageLimit;
        Glob.pageLimit = 2;
        try {
            MoreAppActivity activity = open();
            waitFor(() -> shown(activity) == 5 && store.getMoreApps().size() == 5);
            waitForLastPage(activity);
            // loadedCount ends at 5, the pages added together.
            assertEquals(5, activity.loadedCount);
            // the next pages join the first page's grid: one scroll listener
            assertEquals(1, ((List<?>) ReflectionHelpers.getField(grid(activity), "mScrollListeners")).size());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());
        } finally {
            Glob.pageLimit = pageLimit;
        }
    }

    @Test
    public void cachedAppsShowOffline() throws Exception {
        // One app written straight into the cache; offline, the screen shows it instead of the
        // no-internet panel.
        store.insertMoreApp(7, "p", "Cached App", "com.example.cached", "", "cached.png", "1", "", "");
        setOnline(false);
        MoreAppActivity activity = open();
        // Runs the main looper so the cached row is bound before counting.
        idle();
        assertEquals(1, shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_internet).getVisibility());
    }

    @Test
    public void offlineThenRetryLoadsTheApps() throws Exception {
        setOnline(false);
        MoreAppActivity activity = open();
        // With no network and an empty cache, the offline panel replaces the list at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_internet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());

        setOnline(true);
        activity.findViewById(R.id.btn_retry_internet).performClick();
        waitFor(() -> shown(activity) == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_internet).getVisibility());
        waitForLastPage(activity);
    }

    @Test
    public void serviceDownShowsNoDataAndRetryRecovers() throws Exception {
        // With the server stopped the request fails; startServer in finally brings it back for
        // later tests even when the wait fails.
        StandIns.stopServer();
        MoreAppActivity activity;
        try {
            activity = open();
            waitFor(() -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        } finally {
            StandIns.startServer();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());
        activity.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> shown(activity) == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data).getVisibility());
        waitForLastPage(activity);
    }

    @Test
    public void emptyServiceShowsNoRecordAndOkayLeaves() throws Exception {
        setOnline(false);
        MoreAppActivity activity = open();
        // the reply the service gives when it has no apps
        activity.onSuccess("\"no record found\"", 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_record).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());
        activity.findViewById(R.id.btn_okay).performClick();
        // Okay closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageGrantedBeforeTheAppsArriveIsKept() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Denies the permission on the application shadow, overriding setUp, so the screen starts
        // without it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        setOnline(false);
        MoreAppActivity activity = open();
        assertFalse(activity.storagePermissionGranted);
        grantStorage();
        // The result is delivered by hand with request code 123 and one granted entry; the screen
        // is offline, so no apps have arrived yet.
        activity.onRequestPermissionsResult(123, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.storagePermissionGranted);
    }
}
