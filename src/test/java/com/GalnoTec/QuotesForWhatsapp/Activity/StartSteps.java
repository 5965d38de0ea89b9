package com.GalnoTec.QuotesForWhatsapp.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper of the start (also used by stubs/launcher): runs the app's main looper and its tasks as a phone does. */
public final class StartSteps {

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
                .setClassName("com.GalnoTec.QuotesForWhatsapp", FirstScreenActivity.class.getName());
    }
}
