/*
 * Robolectric tests for ShareActivity, started the way a save starts it: the intent_save_path
 * extra holds the path of a PNG in the app-named folder on external storage. open() grants
 * storage, writes that image, builds the activity and runs idle(), so the image has loaded before
 * any assertion. The tests then tap buttons and read the intents the activity starts: per-app
 * shares, a generic chooser, the album screen and a fresh home task.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.GalnoTec.QuotesForWhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** ShareActivity as the editor's save opens it: a PNG in the app's folder on external storage. */
    private ShareActivity open() throws IOException {
        // Storage is granted before the file is written and before the activity reads it.
        grantStorage();
        File folder = new File(Environment.getExternalStorageDirectory(), context().getString(R.string.app_name));
        // A 40 by 30 PNG under a timestamped file name. The activity receives only its absolute
        // path.
        File saved = png(new File(folder, "Quotes_20240101_120000.png"), 40, 30);
        Intent intent = new Intent(context(), ShareActivity.class);
        intent.putExtra("intent_save_path", saved.getAbsolutePath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void tap(ShareActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsTheSavedImage() throws IOException {
        ShareActivity activity = open();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_save_image)).getDrawable();
        assertNotNull(shown.getBitmap());
    }

    @Test
    public void sharesToEachAppOrSaysItIsMissing() throws IOException {
        ShareActivity activity = open();
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        int[] buttons = {R.id.ib_whatsapp, R.id.ib_facebook, R.id.ib_instagram};
        int[] missing = {R.string.no_whatsapp_app, R.string.no_facebook_app, R.string.no_instagram_app};
        // For each app, the first tap happens before the package is installed and only toasts the
        // matching missing-app message. After install(), the same tap starts an intent whose
        // EXTRA_INTENT targets that package, grants read access to the stream, and points at a URI
        // the content resolver can open.
        for (int i = 0; i < 3; i++) {
            tap(activity, buttons[i]);
            assertEquals(activity.getString(missing[i]), ShadowToast.getTextOfLatestToast());
            install(apps[i]);
            tap(activity, buttons[i]);
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[i], send.getPackage());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertNotNull(activity.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        }
    }

    @Test
    public void shareOffersTheImageToAnyApp() throws IOException {
        ShareActivity activity = open();
        tap(activity, R.id.ib_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button starts an ACTION_CHOOSER whose wrapped intent carries the saved image.
        assertImage(activity, (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void homeStartsTheHomeScreenAfreshAndAlbumOpensTheAlbum() throws IOException {
        ShareActivity activity = open();
        tap(activity, R.id.ib_my_album);
        assertEquals(MyAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Home restarts SplashScreenActivity in a new, cleared task with exactly those two flags,
        // and finishes this screen.
        tap(activity, R.id.iv_home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(activity.isFinishing());
    }
}
