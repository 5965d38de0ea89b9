package com.GalnoTec.QuotesForWhatsapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.Quote;
import app.model.QuoteDetails;
import app.storage.FavoriteStore;

/**
 * Test helper shared by the tests (and stubs/launcher): quotes and intents as the app hands them to its screens, the
 * start as the phone's launcher runs it, and the phone's side: storage, network, installed apps, touches, a share.
 */
public final class QuoteScreens {

    public static final String PKG = "com.GalnoTec.QuotesForWhatsapp";
    /** A store page: PLAY + package. */
    public static final String PLAY = "https://play.google.com/store/apps/details?id=";

    static ArrayList<Quote> quotes(int count) {
        ArrayList<Quote> quotes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Quote q = new Quote();
            q.categoryId = 1;
            q.subCategoryId = 100 + i;
            q.categoryName = "Life";
            q.quotes = "Quote number " + i;
            q.quotesProperView = "<b>Quote number " + i + "</b>";
            quotes.add(q);
        }
        return quotes;
    }

    /** The extras every quote screen reads: the quotes, their backgrounds and the chosen position. */
    static Intent intent(Class<?> screen, ArrayList<Quote> quotes, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("intent_click_position_key", position);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("intent_array_list", quotes);
        bundle.putSerializable("all_image_key", QuoteShareUtils.colorIds);
        intent.putExtras(bundle);
        return intent;
    }

    /** The quote cache of the database, as the web service fills it: count quotes "Stored quote 1", ... */
    public static void storeQuotes(int count) {
        FavoriteStore store = new FavoriteStore(context());
        for (int i = 1; i <= count; i++) {
            store.insertHtmlString(1, i, "Life", "Quote " + i, "Stored quote " + i, "<b>Stored quote " + i + "</b>", "", "", "");
        }
    }

    /** The titles of QuoteDetails templates, in their order. */
    public static List<String> names(List<?> styles) {
        List<String> names = new ArrayList<>();
        for (Object style : styles) {
            names.add(((QuoteDetails) style).getTitle());
        }
        return names;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Storage granted; FileProvider forgets the storage folder of an earlier test (it keeps it in a static cache). */
    static void grantStorage() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    static int imageRes(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String html(View root, int id) {
        return shadowOf((android.webkit.WebView) root.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /** The quote the home screen shows (the HTML of its WebView). */
    public static String page(Activity home) {
        return html(home.getWindow().getDecorView(), R.id.wb_display_image);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock too) and the background tasks until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    /** FirstScreenActivity started with the given intent, run until it starts the next screen; that screen's intent. */
    public static Intent launch(Intent intent) throws InterruptedException {
        final Activity first = Robolectric.buildActivity(FirstScreenActivity.class, intent).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The launcher's intent for FirstScreenActivity, as the phone's home screen sends it. */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(PKG, FirstScreenActivity.class.getName());
    }

    /** A connected network, or none. */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A blank PNG of the given size, its folder made. */
    static File png(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The row a ListView shows for an adapter position, scrolled to the top. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the screen's popup menu and returns the list it shows. */
    static ListView openMenu(Activity activity) {
        activity.findViewById(R.id.lt_ivRight).performClick();
        idle();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static ArrayList<String> titles(ListView menu) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Favourite, copy, WhatsApp, share and photo on the view of the quote at position: a row, a page or a card. */
    static void assertQuoteActions(Activity activity, View view, int position) {
        grantStorage();
        view.findViewById(R.id.ll_favourite).performClick();
        Quote stored = new FavoriteStore(activity).getFavourites().get(0);
        assertEquals(100 + position, stored.subCategoryId);
        assertEquals("<b>Quote number " + position + "</b>", stored.quotesProperView);
        assertEquals(R.drawable.vac_favorite_small, imageRes(view, R.id.iv_favourite));
        view.findViewById(R.id.ll_favourite).performClick();
        assertEquals(0, new FavoriteStore(activity).getFavourites().size());
        assertEquals(R.drawable.vac_favorite_blank_small, imageRes(view, R.id.iv_favourite));

        view.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Quote number " + position, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_message), ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.ll_whatsapp).performClick();
        assertEquals(activity.getString(R.string.no_whatsapp_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        install("com.whatsapp");
        view.findViewById(R.id.ll_whatsapp).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertImage(activity, whatsapp);

        view.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertImage(activity, (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        view.findViewById(R.id.ll_photo).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals(position, editor.getIntExtra("intent_click_position_key", -1));
        assertEquals(3, editor.getParcelableArrayListExtra("intent_array_list").size());
    }

    /** An image share: a PNG the receiving app can read through the app's FileProvider. */
    static void assertImage(Context context, Intent share) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PKG + ".provider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try {
            assertNotNull(BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri)));
        } catch (FileNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
