/*
 * Each time its broadcast arrives, this constructs a QuoteShareUtils for the context and then
 * books a single wake-up alarm. The alarm delivers a broadcast to Notification_receiver at a
 * random time on the current calendar day. The PendingIntent always uses request code 12 with
 * FLAG_UPDATE_CURRENT, so rescheduling replaces the earlier alarm rather than adding a second one.
 */
package com.GalnoTec.QuotesForWhatsapp.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.util.Calendar;
import java.util.Random;

public class DailyAlarmReceiver extends BroadcastReceiver {
    String tag = "_*_+*+_*_";
    int requestCode = 12;

    private void scheduleAlarm(Context context) {

        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent(context, Notification_receiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

        Random r = new Random();
        // The hour comes from nextInt(8) + 9, so 9 through 16, and the minute from nextInt(58) +
        // 1, so 1 through 58; for example, draws of 3 and 20 give 12:21:02.
        int hour = r.nextInt(17 - 9) + 9;
        int minute = r.nextInt(59 - 1) + 1;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 2);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Log.d(tag, "setAlarm Date: " + calendar.get(Calendar.DATE) + " H: " + hour + " M: " + minute);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        new QuoteShareUtils(context);
        scheduleAlarm(context);
    }
}
