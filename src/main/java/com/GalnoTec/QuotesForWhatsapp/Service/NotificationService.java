/*
 * Runs a countdown of Glob.intervalMinutes in a started service. When one ends inside the window
 * that QuoteShareUtils.isNotificationTime reports, it posts at most one notification per day: a
 * promotion for another app from the FavoriteStore, or a random quote in a custom layout. Ticks
 * after the first restart the countdown while the screen is on and push notifications are enabled,
 * so it finishes only after a full interval without those. Below API 26 the service stops itself
 * after such a finish and onDestroy starts it again, and removing the task books a restart five
 * seconds later.
 */
package com.GalnoTec.QuotesForWhatsapp.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import app.storage.FavoriteStore;
import app.model.MoreApp;
import app.model.Quote;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Activity.SplashScreenActivity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class NotificationService extends Service {
    Context context = this;
       /**
        * Countdown length in milliseconds; for example, an interval of 30 minutes gives 30 * 60 *
        * 1000 = 1,800,000.
        */
       private long intervalMillis = Glob.intervalMinutes * 60L * 1000L;
       QuoteShareUtils notificationHelper;
    String tag = "_toi_notification_";
    FavoriteStore helper;
    Random random = new Random();
    ArrayList<MoreApp> moreApps;
    ArrayList<Quote> twitterQuotes;
    int random_int = 0;

    // Positions past the end of the list wrap around and skip the first five icons
    private int getIconIndex(int position) {
        // Worked example with 20 icons: position 3 gives 3; position 23 wraps to 3, which lies in
        // 0..4 and becomes 8; position 27 wraps to 7 and is returned as is. A wrapped result stays
        // inside the list only when the list holds at least ten icons.
        int index = position % QuoteShareUtils.colorIds.size();
        if (position >= QuoteShareUtils.colorIds.size()) {
            if (index >= 0 && index <= 4) {
                index = index + 5;
            } else {
                return index;
            }
        }

        return index;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The countdown
        // is created in onCreate, so a recreated service starts a fresh one.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        notificationHelper = new QuoteShareUtils(context);
        helper = new FavoriteStore(context);

        Log.d(tag, "onCreate Notification service");
        // Ticks every 120 seconds over intervalMillis; onTick restarts the countdown and onFinish
        // decides whether to notify.
        new CountDownTimer(intervalMillis, 120 * 1000) { // Tick after 120seconds
            @Override
            public void onFinish() {
                // Outside the notification window the countdown simply starts over. Inside it, the
                // service checks the daily limit and then, below API 26, stops itself whether or
                // not anything was posted.
                if (notificationHelper.isNotificationTime()) {
                    // Show at most one notification per day
                    if (AppPreferences.getDisplay(context) != notificationHelper.getCurrentDay()
                            && AppPreferences.isPushNotification(context)) {
                        // The day is recorded before any notification is built. It is also
                        // recorded on API 26 and above, where nothing is posted from this block.
                        AppPreferences.saveDisplay(context, notificationHelper.getCurrentDay());
                        {

                            // nextInt(3) yields 0, 1 or 2: a 2 (about one draw in three) shows a
                            // more-app promotion, and 0 or 1 shows a quote.
                            random_int = random.nextInt(3);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                if (random_int == 2) {
                                    Log.d(tag, "onTick: " + 2);
                                    showMoreAppNotification(context);
                                } else {
                                    Log.d(tag, "onTick: " + random_int);
                                    showHtmlNotification();
                                }

                            }
                        }
                    }

                    // Below API 26, stopping here triggers onDestroy, which starts the service
                    // again, so each finish inside the window begins a new cycle with a fresh
                    // countdown.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        stopService(new Intent(NotificationService.this, NotificationService.class));
                    Log.d(tag, "start service itself");
                } else {
                    Log.d(tag, "restart");
                    start();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Restart the countdown while the screen is on and notifications are enabled (from the second
                // tick on: the first comes at once, and a restart there would tick and restart without end)
                if (millisUntilFinished <= intervalMillis - 120 * 1000 && notificationHelper.isScreenOn(context)&&AppPreferences.isPushNotification(context)) {
                    // cancel() drops the pending tick before start() resets the countdown to the
                    // full interval.
                    cancel();
                    start();
                }else{
                    Log.d(tag,"screen off");
                }

            }
        }.start();

        super.onCreate();
    }

    /**
     * Posts a promotion for one randomly chosen stored app, opened through the rate-us link plus
     * that app's package name. With no stored apps it falls back to a quote notification.
     */
    private void showMoreAppNotification(Context mContext) {
        helper = new FavoriteStore(mContext);
        moreApps = helper.getMoreApps();
        if (moreApps.size() > 0) {
            random_int = random.nextInt(moreApps.size());
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.rate_us_link) + moreApps.get(random_int).getAppPackage()));
            // The large icon comes from an image file in the app folder; a missing file, or one
            // that fails to decode, gives the launcher icon instead.
            File file = new File(notificationHelper.getAppFolder(), moreApps.get(random_int).getImageName());
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                larsgeIcon = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (larsgeIcon == null) {
                    larsgeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
            } else {
                larsgeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(Glob.appIcon.intValue());
            mBuilder.setAutoCancel(true);
            mBuilder.setLargeIcon(larsgeIcon);
            mBuilder.setContentTitle(moreApps.get(random_int).getName());
            mBuilder.setContentText(moreApps.get(random_int).getDescription());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(moreApps.get(random_int).getDescription());
                mBuilder.setStyle(bigTextStyle);
            }

            // The tap opens a stack made of the parent activities declared for
            // SplashScreenActivity, with the link intent on top.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(SplashScreenActivity.class);
            stackBuilder.addNextIntent(link);

            PendingIntent appIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(appIntent);

            // Notification id 121 differs from the 0 used for quotes, so a promotion and a quote
            // can be shown side by side.
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Builds the notification and issues it.
            mNotifyMgr.notify(121, mBuilder.build());
        } else {
            showHtmlNotification();
        }
    }

    /**
     * Picks a random quote, first from the stored HTML quotes and otherwise from
     * QuoteShareUtils.getQuotes(). It shows the quote in a custom layout whose tap opens
     * Main3Activity at that position with the whole list attached. nextInt needs a positive bound,
     * so at least one of the two sources must hold a quote.
     */
    public void showHtmlNotification() {
        twitterQuotes = helper.getHtmlStrings();
        if (twitterQuotes.size() <= 0) {
            twitterQuotes = QuoteShareUtils.getQuotes();
        }
        int min = 0;
        int max = twitterQuotes.size();

        Random r = new Random();
        // With min at 0 this is r.nextInt(size), a position from 0 to size - 1; for example, 12
        // quotes give 0..11.
        int randpick = r.nextInt(max - min) + min;
        Intent intent = new Intent(context, Main3Activity.class);
        intent.putExtra("isFrom", "Notification");
        intent.putExtra("intent_click_position_key", randpick);
        intent.putParcelableArrayListExtra("intent_array_list", twitterQuotes);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The same RemoteViews serves as the collapsed content and, from API 16, as the expanded
        // view. Its side image is picked by getIconIndex from the quote's position.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        contentView.setImageViewResource(R.id.iv_noti_icon, Glob.appIcon.intValue());
        contentView.setTextViewText(R.id.tv_noti_header, getResources().getString(R.string.notification_title));
        contentView.setTextViewText(R.id.tv_noti_content, getResources().getString(R.string.notification_sub_title));
        contentView.setImageViewResource(R.id.iv_notification, QuoteShareUtils.colorIds.get(getIconIndex(randpick)));
        contentView.setTextViewText(R.id.tv_noti_html, Html.fromHtml(twitterQuotes.get(randpick).getHtmlContent()));
        // PendingIntent opened when the notification is tapped
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 23, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(Glob.appIcon.intValue());
        builder.setTicker(getResources().getString(R.string.notification_bar_top));
        builder.setContentTitle(getResources().getString(R.string.notification_title));
        builder.setSubText(getResources().getString(R.string.notification_sub_title));
        builder.setContentIntent(pendingIntent);
        builder.setContent(contentView);
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = contentView;
        }
        // On top of the builder settings, the raw notification fields add auto-cancel, default
        // vibration and sound, and an LED that blinks 800 ms on and 1000 ms off.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.ledARGB = 0xFFFFA500;
        notification.ledOnMS = 800;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // Id 0 is also used by Notification_receiver, so a newer quote or receiver notification
        // replaces the one already shown.
        NotificationManager notificationManager = (NotificationManager)context. getSystemService(Context.NOTIFICATION_SERVICE);
// Will display the notification in the notification bar
        notificationManager.notify(0, notification);
        Log.d(tag, "notification");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * Large icon set by showMoreAppNotification before it builds the promotion.
     */
    Bitmap larsgeIcon;

    @Override
    public void onDestroy() {
        Log.d(tag, " on destroy");
        // Below API 26 the service restarts itself whenever it is destroyed, including after the
        // stopService call in onFinish.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            startService(new Intent(this, NotificationService.class));
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(tag, " on task removed");

        // Below API 26, a one-shot PendingIntent restarts the service five seconds after the task
        // is removed. ELAPSED_REALTIME does not wake the device, so a sleeping device delivers it
        // on waking. From API 26 the method does nothing, not even the super call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent restartService = new Intent(getApplicationContext(),
                    NotificationService.class);
            restartService.setPackage(getPackageName());
            PendingIntent restartServicePI = PendingIntent.getService(
                    getApplicationContext(), 1, restartService,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, restartServicePI);
            super.onTaskRemoved(rootIntent);

        }
    }
}
