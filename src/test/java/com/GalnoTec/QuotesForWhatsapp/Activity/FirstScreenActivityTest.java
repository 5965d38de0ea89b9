/*
 * Drives the app's first start under Robolectric, with StandIns started once for the whole class.
 * In the first test, launching the launcher intent must lead to SplashScreenActivity, set the
 * check-db and user-info preferences and write a record naming the package to StandIns.RECORDS.
 * The splash screen then stores the service's quotes in FavoriteStore and shows one of them. In
 * the second test, the crash handler that FirstScreenActivity installs is run with System.exit
 * turned into an exception. The test then checks that a restart is scheduled and that the
 * restarted start mails the error and records it.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.PKG;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.launch;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.launcherIntent;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.page;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.net.StandIns;
import app.storage.FavoriteStore;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.GalnoTec.QuotesForWhatsapp.Utilities.CrashReportHandler;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start as the phone's launcher runs it, against the web service and mail stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenActivityTest {

    /**
     * Application context that the preference and FavoriteStore checks read through.
     */
    Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Runs once before any test, so every activity in the class finds the service and mail
        // receiver already up.
        StandIns.start();
    }

    // FirstScreenActivity installs the crash handler for the whole process: the tests' own comes back after each
    Thread.UncaughtExceptionHandler testHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        // JUnit builds a new instance for each test, so testHandler is captured fresh each time;
        // restoring it in @After also happens when an assertion has failed.
        Thread.setDefaultUncaughtExceptionHandler(testHandler);
    }

    /**
     * Reads the whole record file again on each call, so the polling in the crash test sees writes
     * that land later.
     */
    static String records() throws Exception {
        return new String(Files.readAllBytes(StandIns.RECORDS), StandardCharsets.UTF_8);
    }

    @Test
    public void firstStartSetsUpRegistersAndShowsAQuoteOfTheService() throws Exception {
        // launch returns the intent the first screen starts next; its component tells which screen
        // the start routes to.
        Intent home = launch(launcherIntent());
        assertEquals(SplashScreenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AppPreferences.isCheckDb(app));
        assertTrue(AppPreferences.isUserInfo(app));
        // The closing brace after PKG pins the match to the end of the entry, so a longer name
        // that only starts with PKG would not pass.
        assertTrue(records().contains("Ap=" + PKG + "}"));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, home).setup().get();
        // The progress bar going GONE is taken as the end of loading; waitFor polls the condition
        // until it holds.
        waitFor(() -> splash.findViewById(R.id.ass_ProgressBar).getVisibility() == View.GONE);
        FavoriteStore store = new FavoriteStore(app);
        // The first stored row must carry id 101, so the store has to hold the rows that came from
        // the service.
        assertEquals(101, store.getHtmlStrings().get(0).getId());
        // The page text is passed as the failure message, so a miss shows what was actually
        // rendered.
        assertTrue(page(splash), page(splash).contains(store.getHtmlStrings().get(splash.randomPosition).getHtmlContent()));
    }

    @Test
    public void afterACrashTheAppRestartsAndReportsTheError() throws Exception {
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class, launcherIntent()).setup().get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashReportHandler);
        // Kept so the finally block can put it back; it may be null.
        SecurityManager none = System.getSecurityManager();
        // This manager allows every permission but refuses exit, so the handler's System.exit
        // surfaces as a SecurityException carrying the status instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Calling the handler directly runs the crash path on this thread, in order, before
            // the assertions that follow.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash-in-test"));
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // The handler must have started FirstScreenActivity again before exiting; that intent is
        // replayed below.
        Intent restart = shadowOf(first).getNextStartedActivity();
        assertEquals(FirstScreenActivity.class.getName(), restart.getComponent().getClassName());

        // The count is taken before relaunching, so the new mail's index is known even if earlier
        // tests sent mail.
        int mails = StandIns.mail.getReceivedMessages().length;
        launch(restart);
        // Waits up to 5000 ms for at least mails + 1 messages; for example, with 2 already
        // received it waits for a third, which sits at index 2.
        assertTrue(StandIns.mail.waitForIncomingEmail(5000, mails + 1));
        MimeMessage mail = StandIns.mail.getReceivedMessages()[mails];
        assertEquals("ERROR:APP - 4 " + PKG, mail.getSubject());
        assertEquals(Glob.recipientMail, mail.getAllRecipients()[0].toString());
        assertTrue(mail.getContent().toString().contains("crash-in-test"));
        // Writing the record may finish after the mail, so it is polled; a failed read counts as
        // not yet written.
        waitFor(() -> {
            try {
                return records().contains("java.lang.IllegalStateException: crash-in-test");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
