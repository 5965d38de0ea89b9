/*
 * Robolectric tests for SplashScreenActivity, the home screen, under different network, preference
 * and database states, and when it is started plainly or from a shared image. StandIns.start runs
 * once for the class. Before each test, external storage is mounted and storage access is granted.
 * open() builds the activity and waits until the progress bar is gone, since the page content is
 * only ready after that. Tests seed FavoriteStore or AppPreferences before open(), and check
 * results through started activities and services, dialogs, scheduled alarms and the stored data.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.model.Quote;
import com.google.android.gms.ads.AdListener;
import app.net.StandIns;
import app.storage.FavoriteStore;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Service.DailyAlarmReceiver;
import com.GalnoTec.QuotesForWhatsapp.Service.NotificationService;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.GalnoTec.QuotesForWhatsapp.Utilities.CropUtills.CropImage;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home screen (SplashScreenActivity) as FirstScreenActivity, a share or a notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * The store reads and writes the same database as the activity, so tests can seed rows and
     * inspect what startup saved.
     */
    Context app = RuntimeEnvironment.getApplication();
    FavoriteStore store = new FavoriteStore(app);
    /**
     * The camera, gallery and share flows copy images to this path. Tests compare CropImage's
     * image-path extra and the file length against it.
     */
    File temp = new File(Environment.getExternalStorageDirectory(), ".temp_photo.jpg");

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantStorage();
    }

    SplashScreenActivity open(Intent intent) throws InterruptedException {
        SplashScreenActivity home = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // waitFor polls until the progress bar is hidden, which marks the end of startup loading.
        waitFor(() -> home.findViewById(R.id.ass_ProgressBar).getVisibility() == View.GONE);
        return home;
    }

    SplashScreenActivity open() throws InterruptedException {
        return open(new Intent(app, SplashScreenActivity.class));
    }

    /**
     * Static, so it works with any activity. It returns the next intent started after the click,
     * or null if there is none.
     */
    static Intent click(Activity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Three more-app rows with ids 1 to 3 and packages com.example.app1 to com.example.app3.
     */
    void storeMoreApps() {
        for (int i = 1; i <= 3; i++) {
            store.insertMoreApp(i, "", "App " + i, "com.example.app" + i, "", "app" + i + ".png", "1", "About app " + i, "");
        }
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void laterStartShowsAQuoteOfTheDatabaseOfflineFirstStartABuiltInOne() throws Exception {
        storeQuotes(2);
        SplashScreenActivity home = open();
        // randomPosition counts from 0, but the stored quote names count from 1, hence the + 1.
        assertTrue(page(home).contains("<b>Stored quote " + (home.randomPosition + 1) + "</b>"));

        // With the stored quotes cleared and the device offline, a first start falls back to the
        // built-in list from QuoteShareUtils and stores nothing.
        store.clearHtmlStrings();
        setOnline(false);
        home = open();
        assertTrue(page(home).contains(QuoteShareUtils.getQuotes().get(home.randomPosition).getHtmlContent()));
        assertEquals(0, store.getHtmlStrings().size());
    }

    @Test
    public void firstStartWithTheServiceDownShowsABuiltInQuoteAndItsList() throws Exception {
        // Stopping the server makes the fetch fail. The finally block restarts it so later tests
        // in the class have it again.
        StandIns.stopServer();
        try {
            SplashScreenActivity home = open();
            assertTrue(page(home).contains(QuoteShareUtils.getQuotes().get(home.randomPosition).getHtmlContent()));
            // The quote tile's intent alone must be enough to set up ListActivity without error.
            Robolectric.buildActivity(ListActivity.class, click(home, R.id.ass_ll_quote)).setup();
        } finally {
            StandIns.startServer();
        }
    }

    @Test
    public void tappingTheQuoteOpensTheEditorWithIt() throws Exception {
        storeQuotes(3);
        SplashScreenActivity home = open();
        // The editor receives the whole quote list plus the clicked position. The quote at that
        // position is the one on the page, and the colour ids travel as a serializable extra.
        Intent editor = click(home, R.id.iv_click);
        assertEquals(Main3Activity.class.getName(), className(editor));
        assertEquals("Demo", editor.getStringExtra("isFrom"));
        int position = editor.getIntExtra("intent_click_position_key", -1);
        ArrayList<Quote> quotes = editor.getParcelableArrayListExtra("intent_array_list");
        assertTrue(page(home).contains(quotes.get(position).getHtmlContent()));
        assertEquals(QuoteShareUtils.colorIds, editor.getSerializableExtra("all_image_key"));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        storeQuotes(2);
        SplashScreenActivity home = open();
        Intent list = click(home, R.id.ass_ll_quote);
        assertEquals(ListActivity.class.getName(), className(list));
        // The list tile carries every stored quote, here two.
        assertEquals(2, list.getParcelableArrayListExtra("intent_array_list").size());
        assertEquals(FavouriteActivity.class.getName(), className(click(home, R.id.ass_llFavorite)));
        assertEquals(MyAlbumActivity.class.getName(), className(click(home, R.id.ass_llMyAlbum)));
        assertEquals(SettingsActivity.class.getName(), className(click(home, R.id.ass_llSettings)));
        assertEquals(home.getString(R.string.facebook_link), click(home, R.id.iv_facebook).getDataString());
    }

    @Test
    public void cameraAndGalleryGoThroughCropImageToTheEditor() throws Exception {
        SplashScreenActivity home = open();
        // The test writes three bytes to temp in place of the camera, then returns RESULT_OK with
        // no data. That must start CropImage on temp with aspectX 1. A successful crop then opens
        // the editor, marked camera_gallery, with the same path.
        Intent camera = click(home, R.id.ass_llCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        Files.write(temp.toPath(), new byte[]{1, 2, 3});
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), className(crop));
        assertEquals(temp.getPath(), crop.getStringExtra("image-path"));
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), className(editor));
        assertEquals("camera_gallery", editor.getStringExtra("isFrom"));
        assertEquals(temp.getPath(), editor.getStringExtra("image_path"));

        // The gallery result carries a file URI. Its four bytes are copied over temp before
        // cropping, so temp.length() becomes 4.
        Intent gallery = click(home, R.id.ass_llGallery);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{4, 5, 6, 7});
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(CropImage.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        assertEquals(4, temp.length());
    }

    @Test
    public void sharedImageGoesThroughCropImageToTheEditor() throws Exception {
        // An ACTION_SEND with an image stream leads straight from startup to cropping, after the
        // image has been copied to temp.
        File picked = png(new File(app.getCacheDir(), "shared.png"), 8, 8);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picked));
        SplashScreenActivity home = open(share.setClass(app, SplashScreenActivity.class));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), className(crop));
        assertEquals(temp.getPath(), crop.getStringExtra("image-path"));
        assertTrue(temp.length() > 0);
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(Main3Activity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void versionIsCheckedOncePerIntervalAndStored() throws Exception {
        // A check date of now means no check is due, so the stored server version is still 1.0.
        String today = new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date());
        AppPreferences.saveServerVersionCheckDate(app, today);
        open();
        // the more apps are fetched after the version check would be (one task after the other)
        waitFor(() -> store.getMoreApps().size() == 5);
        assertEquals("1.0", AppPreferences.getServerVersion(app));

        // An old check date makes a check due. The server's version 4.1 and app link are then
        // stored, and the check date is replaced.
        AppPreferences.saveServerVersionCheckDate(app, "03-01-2017 16:31:25");
        open();
        waitFor(() -> AppPreferences.getServerVersion(app).equals("4.1"));
        assertEquals(PKG, AppPreferences.getServerAppLink(app));
        assertFalse(AppPreferences.getServerVersionCheckDate(app).startsWith("03-01-2017"));
    }

    @Test
    public void updateDialogForANewerVersionUntilDontShowAgain() throws Exception {
        // Offline, with a fresh check date, only the stored version matters: 4.0 brings no dialog,
        // 4.1 brings the update dialog, whose update button opens the stored package's page.
        setOnline(false);
        String today = new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date());
        AppPreferences.saveServerVersionCheckDate(app, today);
        AppPreferences.saveServerVersion(app, "4.0");
        open();
        assertNull(ShadowDialog.getLatestDialog());

        AppPreferences.saveServerVersion(app, "4.1");
        AppPreferences.saveServerAppLink(app, "com.example.newer");
        SplashScreenActivity home = open();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("A new update of Quotes for WhatsApp is available",
                ((TextView) update.findViewById(R.id.tv_dialogue_header)).getText().toString());
        update.findViewById(R.id.tv_update).performClick();
        assertEquals(PLAY + "com.example.newer", shadowOf(home).getNextStartedActivity().getDataString());

        // Ticking the box and then cancelling clears isShowAgain. After that, another start adds
        // no dialog.
        open();
        update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.checkbox).performClick();
        update.findViewById(R.id.tv_cancel).performClick();
        assertFalse(AppPreferences.isShowAgain(app));
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void moreAppPromoAndTheExitDialogWithMoreApps() throws Exception {
        storeMoreApps();
        // With more apps stored, startup shows a promo for one of them. name.substring(4) drops
        // the leading "App ", so "App 2" gives "2" and the expected package com.example.app2.
        SplashScreenActivity home = open();
        Dialog promo = ShadowDialog.getLatestDialog();
        String name = ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString();
        assertEquals("Try " + name + ", one of our free apps.",
                ((TextView) promo.findViewById(R.id.tv_description)).getText().toString());
        promo.findViewById(R.id.tv_install_now).performClick();
        assertEquals(PLAY + "com.example.app" + name.substring(4), shadowOf(home).getNextStartedActivity().getDataString());

        // Back shows a separate exit dialog that lists all three more apps. Its exit button
        // finishes the activity.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit != promo && exit.isShowing());
        assertEquals(3, ((RecyclerView) exit.findViewById(R.id.rv_more_app)).getAdapter().getItemCount());
        exit.findViewById(R.id.tv_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void dailyAlarmAndNotificationServiceStartWhenNotificationsAreOn() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // With notifications off, startup schedules no alarm and starts no service.
        AppPreferences.savePushNotification(app, false);
        open();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // With notifications on, a daily repeating alarm targets DailyAlarmReceiver and
        // NotificationService is started.
        AppPreferences.savePushNotification(app, true);
        open();
        ShadowAlarmManager.ScheduledAlarm daily = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        assertEquals(DailyAlarmReceiver.class.getName(), className(shadowOf(daily.operation).getSavedIntent()));
        assertEquals(NotificationService.class.getName(),
                className(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));
    }

    @Test
    public void aClosedExitAdLeadsToTheExitDialog() throws Exception {
        storeMoreApps();
        SplashScreenActivity home = open();
        ((AdListener) ReflectionHelpers.getField(home.exitAd, "listener")).onAdClosed();
        // The exit ad's listener is read from its field by reflection and closed directly. Closing
        // must show the exit dialog and start no other screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit) != null);
    }

    @Test
    public void anInterruptedPermissionRequestOpensNothing() throws Exception {
        SplashScreenActivity home = open();
        // A result for request code 134 with empty arrays, as when a request is interrupted, must
        // start nothing.
        home.onRequestPermissionsResult(134, new String[0], new int[0]);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
