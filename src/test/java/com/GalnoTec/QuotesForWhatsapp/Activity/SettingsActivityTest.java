/*
 * Robolectric tests that drive SettingsActivity through its views and check the results in
 * AppPreferences, the FavoriteStore database and the intents the activity starts. Each test builds
 * a fresh activity with open() and clicks rows by view id through click(), which runs idle()
 * before it reads the next started intent. Preferences and store rows are written before open(),
 * because the activity reads them while it is set up. For the same reason, rowsOpenTheirPages
 * builds a second activity after it writes a preference. The last test calls the static
 * formatFileSize directly, without an activity.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.idle;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.PKG;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.PLAY;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.adapter.AlbumDragCallback;
import app.adapter.ArrangeAdapter2;
import app.model.QuoteDetails;
import app.storage.FavoriteStore;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() runs the full create, start and resume cycle, so any data the activity reads at
     * startup has to be stored before this call.
     */
    SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * idle() runs between the click and the read, so work the click posts has finished first. Each
     * call takes one intent off the shadow's record of started activities and returns null if the
     * click started nothing.
     */
    Intent click(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pushSwitchStoresTheNotificationFlag() {
        SettingsActivity activity = open();
        SwitchCompat push = activity.findViewById(R.id.switch_notification);
        // On a fresh start notifications are on, so one click turns the stored flag off, and the
        // test reads the flag straight from the preferences.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(AppPreferences.isPushNotification(activity));
        assertEquals("Version 4", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.lt_tvTitle)).getText().toString());
    }

    @Test
    public void rowsOpenTheirPages() {
        SettingsActivity activity = open();
        // With no newer package stored, the new-version badge stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_new_version).getVisibility());
        assertEquals(PLAY + PKG, click(activity, R.id.ll_rate_us).getDataString());
        // The share row wraps its send intent in another intent. The inner intent sits in
        // EXTRA_INTENT, and its text ends with this app's store address.
        Intent share = click(activity, R.id.ll_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(PLAY + PKG));
        assertEquals(MoreAppActivity.class.getName(), click(activity, R.id.ll_more_app).getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacy_policy_link), click(activity, R.id.ll_privacy_policy).getDataString());
        // Feedback is a mailto intent. Its subject carries the app name and a version suffix, and
        // its body mentions the platform.
        Intent mail = click(activity, R.id.ll_feedback);
        assertEquals("mailto:" + activity.getString(R.string.email_to), mail.getDataString());
        assertEquals("Feedback to " + activity.getString(R.string.app_name) + " v4", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android"));
        // With nothing newer known, check-update opens this app's own store page.
        assertEquals(PLAY + PKG, click(activity, R.id.ll_check_update).getDataString());

        // a known newer package: badge, label and its store page
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(AppPreferences.appPackageNameKey, "com.example.newer").commit();
        // The package preference is read when the activity starts, so a new activity is built to
        // see it. Now the badge shows, and check-update opens the stored package's page instead of
        // this app's.
        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_new_version).getVisibility());
        assertEquals(PLAY + "com.example.newer", click(activity, R.id.ll_check_update).getDataString());
    }

    @Test
    public void manageTemplatesReordersAndHidesStyles() {
        // Three styles named Style 0 to Style 2 are inserted before the activity starts, so the
        // manage list has rows to show.
        FavoriteStore store = new FavoriteStore(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            store.insertStyle(new QuoteDetails("Style " + i, "40", "bg" + i, "#FFFFFF", "#FF0000", "font.ttf", "20", "60",
                    "font.ttf", "20", "60", "center", 0, i, "1.0", 0, 0, 0, 0, 0, 1));
        }
        SettingsActivity activity = open();
        click(activity, R.id.ll_mange_template);
        RecyclerView list = activity.findViewById(R.id.rv_manage_template);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_view).getVisibility());
        // Robolectric does not lay views out by itself. Measuring and laying out the list at 720
        // by 1280 makes the adapter bind its rows, so getChildCount and getChildAt can see them.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(3, list.getChildCount());
        assertEquals("Style 0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // drag the first style onto the second, as the touch helper's callback does
        new AlbumDragCallback((ArrangeAdapter2) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // The move goes straight to the store: swapping positions 0 and 1 gives the order Style 1,
        // Style 0, Style 2.
        assertEquals(List.of("Style 1", "Style 0", "Style 2"), names(store.getAllStyles()));

        ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_is_visible)).setChecked(false);
        // Unchecking the box in the third row (Style 2 after the move) hides that style, so only
        // two styles stay visible.
        assertEquals(List.of("Style 1", "Style 0"), names(store.getVisibleStyles()));

        // Back first closes the manage list and shows the settings scroll view again instead of
        // finishing. Only the title bar icon finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.lt_ivIcon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearDataDeletesTheDatabaseAndSettings() {
        FavoriteStore store = new FavoriteStore(org.robolectric.RuntimeEnvironment.getApplication());
        // A stored row makes the database file exist, so the storage size is not 0 B before
        // clearing.
        store.insertMoreApp(1, PKG, "App", "com.example.app", "", "app.png", "1", "", "");
        // Notifications are turned off before startup, so the reset back to on can be seen
        // afterwards.
        AppPreferences.savePushNotification(org.robolectric.RuntimeEnvironment.getApplication(), false);
        SettingsActivity activity = open();
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switch_notification)).isChecked());
        assertFalse(((TextView) activity.findViewById(R.id.as_tvStorageSize)).getText().toString().equals("0 B"));

        // Clear-cache asks for confirmation first. The positive button of the latest AlertDialog
        // confirms, and idle() lets the deletion finish.
        click(activity, R.id.ll_clear_cache);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // After confirming, the ToiPunchDb database file is gone, the size reads 0 B, and
        // notifications are back on, both in preferences and on the switch.
        assertFalse(activity.getDatabasePath("ToiPunchDb").exists());
        assertEquals("0 B", ((TextView) activity.findViewById(R.id.as_tvStorageSize)).getText().toString());
        assertTrue(AppPreferences.isPushNotification(activity));
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_notification)).isChecked());
    }

    @Test
    public void fileSizesGetUnitPrefixes() {
        // With true, formatFileSize uses powers of 1000 and SI units (1500 gives 1.50 kB). With
        // false, it uses powers of 1024 and binary units (1536 = 1.5 × 1024 gives 1.50 KiB).
        // Counts below one unit are shown as plain bytes, and Long.MAX_VALUE ends in EiB.
        assertEquals("999 B", SettingsActivity.formatFileSize(999, true));
        assertEquals("1.50 kB", SettingsActivity.formatFileSize(1500, true));
        assertEquals("1.50 KiB", SettingsActivity.formatFileSize(1536, false));
        assertEquals("2.00 MB", SettingsActivity.formatFileSize(2000000, true));
        assertTrue(SettingsActivity.formatFileSize(Long.MAX_VALUE, false).endsWith("EiB"));
    }
}
