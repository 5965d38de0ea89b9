/*
 * Handles the alarm broadcast that DailyAlarmReceiver books and posts a notification. About one
 * time in three this is a random quote in a custom layout; otherwise it is a promotion for a
 * random stored app, with the quote as fallback when no app is stored. On API 26 and above it
 * first creates the two channels these notifications are posted to. onReceive fills the helper and
 * context fields that the other methods read, so it must run first. Both kinds use notification id
 * 0, so each replaces the last.
 */
package com.GalnoTec.QuotesForWhatsapp.Service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import app.storage.FavoriteStore;
import app.model.MoreApp;
import app.model.Quote;

import com.GalnoTec.QuotesForWhatsapp.Activity.SplashScreenActivity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Notification_receiver extends BroadcastReceiver {
    String tag = "_*_+*+_*_";
    FavoriteStore helper;
    ArrayList<MoreApp> moreApps;
    ArrayList<Quote> twitterQuotes;
    Notification notification;
    Bitmap larsgeIcon;
    Context context;
    // Positions past the end of the list wrap around and skip the first five icons
    private int getIconIndex(int position) {
        // With 20 icons, position 22 wraps to 2 and becomes 7, while position 26 wraps to 6 and
        // stays. A wrapped result stays in range only when there are at least ten icons.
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
    /**
     * Posts a promotion for one random stored app, opened through the rate-us link plus its
     * package name. It falls back to a quote notification when the store holds no apps.
     */
    private void showMoreAppNotification(Context mContext) {


        moreApps = helper.getMoreApps();
        if (moreApps.size() >= 1) {
            int random = new Random().nextInt(moreApps.size());
            // The icon file is looked up in Glob.imageFolder; a missing file gives the launcher
            // icon's bitmap instead.
            File file = new File(Glob.imageFolder, moreApps.get(random).getImageName());

            Bitmap image;
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                image = BitmapFactory.decodeFile(file.toString(), options);
            } else {
                image = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
            }
            larsgeIcon = image;

            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getResources().getString(R.string.rate_us_link) + moreApps.get(random).getAppPackage()));
            // Request code 2 with FLAG_CANCEL_CURRENT cancels any earlier promotion intent and
            // creates a new one for this link.
            PendingIntent appIntent = PendingIntent.getActivity(mContext, 2, link, PendingIntent.FLAG_CANCEL_CURRENT);


            Notification.Builder mBuilder = new Notification.Builder(mContext);
            // Below API 16 nothing is built or posted on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and above the builder is bound to the channel KEY_Notification_TWO
                    // from createChannels. The vibration pattern lists millisecond durations,
                    // starting with a wait.
                    notification = new Notification.Builder(mContext, "KEY_Notification_TWO")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(larsgeIcon)
                            .setContentTitle(moreApps.get(random).getName())
                            .setContentText(moreApps.get(random).getDescription())
                            .setContentIntent(appIntent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setStyle(new Notification.BigTextStyle().bigText(moreApps.get(random).getDescription()))
                            .setVibrate(new long[]{1051, 1051, 524, 524})
                            .setAutoCancel(true).build();
                } else {
                    notification = mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(larsgeIcon)
                            .setContentTitle(moreApps.get(random).getName())
                            .setContentText(moreApps.get(random).getDescription())
                            .setContentIntent(appIntent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setStyle(new Notification.BigTextStyle().bigText(moreApps.get(random).getDescription()))
                            .setVibrate(new long[]{1051, 1051, 524, 524})
                            .setAutoCancel(true).build();
                }

                // While the lock screen is showing, the built notification's priority is lowered
                // to the minimum.
                final KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                if (km.isKeyguardLocked()) {
                    notification.priority = Notification.PRIORITY_MIN;

                }
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(0, notification);
                Log.d(tag, "My_More_App_Notification: ");
            }
        } else {
            showHtmlNotification();
        }
    }

    /**
     * Creates channel KEY_Notification_ONE for quotes at high importance and KEY_Notification_TWO
     * for promotions at default importance. onReceive calls this on every broadcast before
     * posting, because on API 26 and above a notification is posted to a named channel.
     */
    private void createChannels(Context mContext) {
        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library

            //AppNotification channel
            {
                NotificationChannel notificationChannel = new NotificationChannel("KEY_Notification_ONE",
                        "App Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                // Millisecond durations, starting with a wait and then alternating vibrate and
                // pause.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }

            {
                NotificationChannel notificationChannelMoreAPp = new NotificationChannel("KEY_Notification_TWO",
                        "MoreApp Notification",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannelMoreAPp.enableLights(true);
                notificationChannelMoreAPp.setLightColor(Color.RED);
                notificationChannelMoreAPp.enableVibration(true);
                notificationChannelMoreAPp.setShowBadge(true);
                // VISIBILITY_PUBLIC lets promotions show their full content on the lock screen.
                notificationChannelMoreAPp.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannelMoreAPp);
            }

        }

    }

    /**
     * Uses the same quote selection and layout as NotificationService.showHtmlNotification, with
     * two differences. The tap opens SplashScreenActivity with only the chosen position, not the
     * quote list, and on API 26 and above the notification goes to channel KEY_Notification_ONE.
     * At least one quote source must be non-empty, since nextInt needs a positive bound.
     */
    public void showHtmlNotification() {
        twitterQuotes = helper.getHtmlStrings();
        if (twitterQuotes.size() <= 0) {
            twitterQuotes = QuoteShareUtils.getQuotes();
        }
        int min = 0;
        int max = twitterQuotes.size();

        Random r = new Random();
        // r.nextInt(size) gives 0..size - 1; the same position picks the quote text and, through
        // getIconIndex, the side image.
        int randpick = r.nextInt(max - min) + min;
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("isFrom", "Notification");
        intent.putExtra("intent_click_position_key", randpick);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        contentView.setImageViewResource(R.id.iv_noti_icon, Glob.appIcon.intValue());
        contentView.setTextViewText(R.id.tv_noti_header, context.getResources().getString(R.string.notification_title));
        contentView.setTextViewText(R.id.tv_noti_content, context.getResources().getString(R.string.notification_sub_title));
        contentView.setImageViewResource(R.id.iv_notification, QuoteShareUtils.colorIds.get(getIconIndex(randpick)));
        contentView.setTextViewText(R.id.tv_noti_html, Html.fromHtml(twitterQuotes.get(randpick).getHtmlContent()));
        // PendingIntent opened when the notification is tapped
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 23, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder = new NotificationCompat.Builder(context, "KEY_Notification_ONE");
        else
            builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(Glob.appIcon.intValue());
        builder.setTicker(context.getResources().getString(R.string.notification_bar_top));
        builder.setContentTitle(context.getResources().getString(R.string.notification_title));
        builder.setSubText(context.getResources().getString(R.string.notification_sub_title));
        builder.setContentIntent(pendingIntent);
        builder.setContent(contentView);
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        // From API 16 the custom layout is also the expanded view. The raw fields then add
        // auto-cancel, default sound and vibration, and an LED blinking 800 ms on and 1000 ms off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = contentView;
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.ledARGB = 0xFFFFA500;
        notification.ledOnMS = 800;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // Id 0 is shared with the promotion path here and with NotificationService's quote, so the
        // newest replaces whatever is shown under it.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// Will display the notification in the notification bar
        notificationManager.notify(0, notification);
        Log.d(tag, "notification");
    }

    @Override
    public void onReceive(Context context, Intent paramIntent) {
        // helper and context must be set before either show method runs, since both read these
        // fields rather than the parameter.
        helper = new FavoriteStore(context);
        this.context = context;
        Log.d(tag, "Notification_receiver: ");
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannels(context);
            }
            // nextInt(3) == 2 (one draw in three) shows a quote, while 0 or 1 shows a promotion,
            // the reverse of the split in NotificationService.
            if (new Random().nextInt(3) == 2) {
                showHtmlNotification();
            } else {
                showMoreAppNotification(context);
            }
        }
    }

}
