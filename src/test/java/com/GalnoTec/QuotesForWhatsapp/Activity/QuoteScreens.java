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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import app.model.Quote;
import app.storage.FavoriteStore;

/** Quotes and intents as the app hands them to the quote screens, and the phone's side of a share. */
final class QuoteScreens {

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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
        assertEquals("com.GalnoTec.QuotesForWhatsapp.provider", uri.getAuthority());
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
