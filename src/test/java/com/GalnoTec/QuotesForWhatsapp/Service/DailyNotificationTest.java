/*
 * Drives the daily notification chain under Robolectric by calling its entry points directly:
 * DailyAlarmReceiver.onReceive, which must schedule an alarm aimed at Notification_receiver;
 * Notification_receiver.onReceive, which posts a notification; and
 * NotificationService.showHtmlNotification. Each test reads either the next scheduled alarm or the
 * first posted notification through Robolectric shadows. It then checks where a tap would lead by
 * reading the intent saved inside the notification's content PendingIntent. The alarm test changes
 * the JVM default time zone and restores it in a finally block, so later tests in the same JVM see
 * the original zone.
 */
package com.GalnoTec.QuotesForWhatsapp.Service;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.PLAY;
import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.storeQuotes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.model.Quote;
import app.storage.FavoriteStore;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Activity.SplashScreenActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily notification: the alarm chain from DailyAlarmReceiver to Notification_receiver, and NotificationService. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    /**
     * JUnit makes a new instance for each test, so these three fields are built again against each
     * test's fresh Robolectric application.
     */
    Context app = RuntimeEnvironment.getApplication();
    FavoriteStore store = new FavoriteStore(app);
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Returns the intent that the shadow recorded when the content PendingIntent was made, so a
     * test can see what a tap opens without sending it.
     */
    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dailyAlarmPlacesTheNotificationBetween9And16InTheMorningAndAfternoon() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        TimeZone zone = TimeZone.getDefault();
        // The current UTC hour is read once. For each wanted local hour, the loop then picks a GMT
        // offset that makes the local clock show that hour now.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        try {
            for (int localHour : new int[]{6, 18}) {
                // Example: if utcHour is 20, localHour 6 gives floorMod(-14, 24) = 10, so GMT+10,
                // and localHour 18 gives floorMod(-2, 24) = 22.
                int offset = Math.floorMod(localHour - utcHour, 24);
                // floorMod yields 0 to 23; values above 12 are shifted down by 24, giving zones
                // from GMT-11 to GMT+12. The 22 in the example becomes GMT-2.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
                new DailyAlarmReceiver().onReceive(app, new Intent());
                ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
                // The alarm's operation must target Notification_receiver, which is what links the
                // daily alarm to the receiver tested next.
                assertEquals(Notification_receiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
                Calendar at = Calendar.getInstance();
                // today is read in the zone just set and before the calendar is moved to the
                // trigger time, so both sides of the date check use that zone.
                int today = at.get(Calendar.DAY_OF_YEAR);
                at.setTimeInMillis(alarm.triggerAtTime);
                // Whether run at local 6 or local 18, the trigger must fall at an hour from 9
                // through 16, inclusive at both ends.
                assertTrue("at " + at.getTime(), at.get(Calendar.HOUR_OF_DAY) >= 9 && at.get(Calendar.HOUR_OF_DAY) <= 16);
                assertEquals(today, at.get(Calendar.DAY_OF_YEAR));
            }
        } finally {
            // Restoring the zone here means a failed assertion cannot leave a shifted default zone
            // behind for other tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void receiverShowsAQuoteThatOpensTheAppOrAMoreAppThatOpensTheStore() {
        storeQuotes(3);
        new Notification_receiver().onReceive(app, new Intent());
        Notification quote = shadowOf(notifications).getAllNotifications().get(0);
        // With only quotes stored, the notification's tap is an explicit intent for
        // SplashScreenActivity.
        assertEquals(SplashScreenActivity.class.getName(), tap(quote).getComponent().getClassName());

        store.insertMoreApp(1, "", "Daily Verses", "com.example.dailyverses", "", "verses.png", "1", "Verses every day", "");
        // From here on, the local variable store (an Intent) hides the FavoriteStore field of the
        // same name.
        Intent store = null;
        // The test does not count on the first call giving the more-app notification, so it
        // retries up to 40 times. It stops at the first tap that is an ACTION_VIEW with no
        // component, that is, an implicit view intent; if none comes, store stays null and the
        // next assertion fails.
        for (int i = 0; i < 40 && store == null; i++) {
            new Notification_receiver().onReceive(app, new Intent());
            Intent opened = tap(shadowOf(notifications).getAllNotifications().get(0));
            store = Intent.ACTION_VIEW.equals(opened.getAction()) && opened.getComponent() == null ? opened : null;
        }
        // The view intent's data must be PLAY followed by the inserted package name.
        assertEquals(PLAY + "com.example.dailyverses", store.getDataString());
        assertEquals("Daily Verses", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void serviceQuoteNotificationOpensTheEditorWithTheQuotes() {
        storeQuotes(3);
        // create() runs only onCreate. showHtmlNotification is then called directly, without any
        // start command.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.showHtmlNotification();
        Intent editor = tap(shadowOf(notifications).getAllNotifications().get(0));
        assertEquals(Main3Activity.class.getName(), editor.getComponent().getClassName());
        // The editor must receive all 3 stored quotes under "intent_array_list", plus a start
        // position below 3 under "intent_click_position_key".
        ArrayList<Quote> quotes = editor.getParcelableArrayListExtra("intent_array_list");
        assertEquals(3, quotes.size());
        assertTrue(editor.getIntExtra("intent_click_position_key", -1) < 3);
    }
}
