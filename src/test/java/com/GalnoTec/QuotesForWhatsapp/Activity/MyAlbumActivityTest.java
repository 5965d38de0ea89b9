/*
 * Exercises MyAlbumActivity against Robolectric's MediaProvider, with PNGs written where the app
 * saves its images and dated both in their names and in their modification times. save() and
 * daysAgo() build the album, open() starts the screen and runs the main looper, and confirm()
 * presses the positive button of the latest dialog. The tests cover the list (share, per-app
 * shares, delete), the full-screen pager fragment tagged "myFragmentTag", the grid grouped under
 * date headers with long-press selection, and the closing of the media cursor. The album is read
 * through MediaStore, so the provider is registered before each test.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.grantStorage;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.idle;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.install;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {
    /**
     * Set in setUp to the application, which also serves as the context for strings and the
     * wallpaper shadow.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        grantStorage();
        // Answers the activity's media queries under MediaStore's authority;
        // loadingTheAlbumClosesTheMediaCursor replaces it with KeptCursors.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A PNG saved as ImageSharer saves it (external storage/app_name/file_start_name + stamp), taken then. */
    private File save(Calendar when) throws IOException {
        // For a Calendar at noon the file name ends in _120000.png after file_start_name and the
        // day.
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        File file = png(new File(dir, context.getString(R.string.file_start_name)
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(when.getTime()) + ".png"), 8, 8);
        // The modification time is set to the same moment as the name, so whichever date the
        // activity reads gives the intended day.
        file.setLastModified(when.getTimeInMillis());
        return file;
    }

    private static Calendar daysAgo(int days, int minutes) {
        // Noon first keeps the result on the intended day: daysAgo(0, 10) is 11:50 today, and any
        // minute count under 720 never crosses midnight; daysAgo(1, 0) is yesterday at 12:00.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.DATE, -days);
        c.add(Calendar.MINUTE, -minutes);
        return c;
    }

    private MyAlbumActivity open() {
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class,
                new Intent(context, MyAlbumActivity.class)).setup().get();
        // Runs the work the activity queued on the main looper during setup, so the album is
        // loaded before views are read.
        idle();
        return activity;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The ACTION_SEND inside the next chooser the activity started. */
    private static Intent nextShare(MyAlbumActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next share
        // in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must go through the app's FileProvider, authority PKG + ".provider".
        assertEquals(QuoteScreens.PKG + ".provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        return send;
    }

    private static View row(RecyclerView list, int position) {
        // Only positions already on screen have a holder; any other would throw a
        // NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void emptyAlbumShowsNoImageState() throws IOException {
        // A PNG outside the app folder, so the album stays empty.
        File other = new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_1.png");
        other.getParentFile().mkdirs();
        other.createNewFile();
        MyAlbumActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recycler_list).getVisibility());
    }

    @Test
    public void listSharesDeletesAndTargetsApps() throws IOException {
        File newer = save(daysAgo(0, 0));
        // newer is 12:00 today and older 11:55, so images.get(0) being newer shows newest-first
        // order.
        File older = save(daysAgo(0, 5));
        MyAlbumActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_my_album_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(newer.getPath(), activity.images.get(0).getImageUri().toString());

        row(list, 0).findViewById(R.id.iv_share).performClick();
        // A plain share sets no package, leaving the choice to the chooser.
        assertNull(nextShare(activity).getPackage());

        row(list, 0).findViewById(R.id.iv_whatsapp).performClick();
        // Each per-app button toasts while its package is missing; after install WhatsApp's share
        // targets com.whatsapp.
        assertEquals("Please Install Whatsapp first", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.iv_instagram).performClick();
        assertEquals("Please Install Instagram first", ShadowToast.getTextOfLatestToast());
        install("com.whatsapp");
        row(list, 0).findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("com.whatsapp", nextShare(activity).getPackage());

        row(list, 0).findViewById(R.id.iv_delete).performClick();
        // Deleting asks first; only this row's file is removed, and the list drops from 2 to 1.
        confirm();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensPagerWithNameDateBarsWallpaperAndShares() throws IOException {
        save(daysAgo(0, 0));
        // Today and yesterday, so row 1 is second.
        File second = save(daysAgo(1, 0));
        MyAlbumActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_my_album_list);
        // Tapping the image opens the pager fragment at that position and hides the action bar.
        row(list, 1).findViewById(R.id.iv_my_album_image).performClick();
        idle();
        assertFalse(activity.getSupportActionBar().isShowing());
        View pager = activity.getSupportFragmentManager().findFragmentByTag("myFragmentTag").getView();
        assertEquals(second.getName(), ((TextView) pager.findViewById(R.id.tv_header)).getText().toString());
        // The date line shows the image's description.
        assertEquals(activity.images.get(1).getDescription(), ((TextView) pager.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.vp_fragment_my_album)).getCurrentItem());

        View top = pager.findViewById(R.id.rl_top);
        // The top and bottom bars start hidden; tapping the page shows both.
        assertEquals(View.GONE, top.getVisibility());
        View page = ((ViewPager) pager.findViewById(R.id.vp_fragment_my_album)).getChildAt(0);
        page.findViewById(R.id.iv_album_pager).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.hsv_bottom).getVisibility());

        pager.findViewById(R.id.btn_wallpaper).performClick();
        // The wallpaper only changes after the confirm dialog.
        confirm();
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        pager.findViewById(R.id.btn_twitter).performClick();
        assertEquals(context.getString(R.string.no_twitter_app), ShadowToast.getTextOfLatestToast());
        for (String app : new String[]{"com.twitter.android", "com.facebook.katana", "com.whatsapp", "com.instagram.android"}) {
            install(app);
        }
        int[] buttons = {R.id.btn_twitter, R.id.btn_facebook, R.id.btn_whatsapp, R.id.btn_insta};
        String[] apps = {"com.twitter.android", "com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        // Buttons and packages pair by index: each button's share targets its app.
        for (int i = 0; i < buttons.length; i++) {
            pager.findViewById(buttons[i]).performClick();
            assertEquals(apps[i], nextShare(activity).getPackage());
        }
        pager.findViewById(R.id.btn_share).performClick();
        assertNull(nextShare(activity).getPackage());

        // Back removes the fragment and restores the action bar without finishing the activity.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("myFragmentTag"));
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gridGroupsByDateUnderHeaders() throws IOException {
        // false selects the grid layout, shown in ll_recycler.
        AppPreferences.saveViewType(context, false);
        Calendar old = Calendar.getInstance();
        old.add(Calendar.YEAR, -3);
        old.set(Calendar.MONTH, Calendar.MARCH);
        save(daysAgo(0, 0));
        save(daysAgo(0, 5));
        save(daysAgo(1, 0));
        Calendar threeDays = daysAgo(3, 0);
        save(threeDays);
        // old is three years back in March, then the same year in January, then five years back;
        // with today twice, yesterday and three days ago this gives seven images.
        save(old);
        old.set(Calendar.MONTH, Calendar.JANUARY);
        save(old);
        old.add(Calendar.YEAR, -2);
        save(old);
        MyAlbumActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recycler).getVisibility());

        RecyclerView grid = activity.findViewById(R.id.rv_my_album);
        List<String> labels = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        for (List<?> group : activity.imageGroups) sizes.add(group.size());
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // Type 0 is a header; each is bound into a fresh holder to read its label, so headers
            // need not be on screen.
            if (adapter.getItemViewType(p) != 0) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, p);
            labels.add(((TextView) holder.itemView.findViewById(R.id.label)).getText().toString());
        }
        // Groups: Today 2, Yesterday 1, the weekday 1, three years back 2 (March and January),
        // five years back 1; old now holds the five-years year, so old + 2 is three years back.
        assertEquals("[2, 1, 1, 2, 1]", sizes.toString());
        assertEquals("[Today, Yesterday, " + new SimpleDateFormat("EEEE").format(threeDays.getTime()) + ", "
                + (old.get(Calendar.YEAR) + 2) + ", " + old.get(Calendar.YEAR) + "]", labels.toString());
        // 7 images plus 5 headers gives 12.
        assertEquals(12, adapter.getItemCount());
    }

    private static void touch(View view, int action, View child) {
        // Child left and top are relative to the grid, so this is the child's centre in the grid's
        // coordinates.
        QuoteScreens.touch(view, action, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f,
                SystemClock.uptimeMillis());
    }

    @Test
    public void gridTapOpensPagerAndLongPressSelectsAndDeletes() throws IOException {
        AppPreferences.saveViewType(context, false);
        File first = save(daysAgo(0, 0));
        File second = save(daysAgo(0, 5));
        File third = save(daysAgo(0, 10));
        MyAlbumActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_my_album);
        // Position 0 is the Today header, so positions 1, 2 and 3 are first, second and third;
        // position 2 is second.
        View cell = grid.findViewHolderForAdapterPosition(2).itemView;

        touch(grid, MotionEvent.ACTION_DOWN, cell);
        touch(grid, MotionEvent.ACTION_UP, cell);
        // Advancing the looper clock a second lets delayed tap handling run before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment pager = activity.getSupportFragmentManager().findFragmentByTag("myFragmentTag");
        assertEquals(second.getName(), ((TextView) pager.getView().findViewById(R.id.tv_header)).getText().toString());
        activity.onBackPressed();
        idle();

        touch(grid, MotionEvent.ACTION_DOWN, grid.findViewHolderForAdapterPosition(1).itemView);
        // Holding a second between down and up makes a long press, which starts selection with 1
        // Selected; the later plain tap on position 3 adds to the selection instead of opening the
        // pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_UP, grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("1 Selected", activity.actionMode.getTitle().toString());
        touch(grid, MotionEvent.ACTION_DOWN, grid.findViewHolderForAdapterPosition(3).itemView);
        touch(grid, MotionEvent.ACTION_UP, grid.findViewHolderForAdapterPosition(3).itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 Selected", activity.actionMode.getTitle().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("myFragmentTag"));

        // Deleting the selection removes first and third, keeps second, ends action mode and
        // leaves one image.
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_delete));
        confirm();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertFalse(third.exists());
        assertEquals("Delete Successfully.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.actionMode);
        assertEquals(1, activity.images.size());
    }

    /** The media index, keeping each cursor it hands out. */
    public static class KeptCursors extends MediaProvider {
        /**
         * Static so the test can read the cursors the activity's query received; the test clears
         * it before use.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The query result is passed on unchanged; only the cursor is recorded.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void loadingTheAlbumClosesTheMediaCursor() throws IOException {
        // Registered after setUp, so it answers this test's media queries in place of
        // MediaProvider.
        Robolectric.setupContentProvider(KeptCursors.class, MediaStore.AUTHORITY);
        KeptCursors.cursors.clear();
        save(daysAgo(0, 0));
        open();
        // One image gives one query, and its cursor must be closed once the album has loaded.
        assertEquals(1, KeptCursors.cursors.size());
        assertTrue(KeptCursors.cursors.get(0).isClosed());
    }
}
