/*
 * Catches uncaught exceptions, logs the full stack trace, relaunches FirstScreenActivity in a
 * fresh task carrying the report as extras, then ends the process.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.GalnoTec.QuotesForWhatsapp.Activity.FirstScreenActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public CrashReportHandler(Activity activity) {
        this.activity = activity;
        // The QuoteShareUtils instance is not kept; it is built only for whatever its constructor
        // does.
        new QuoteShareUtils(this.activity);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("**ERROR_CAUSE**\n");
        errorReport.append(stackTrace.toString());
        Log.e("#############", errorReport.toString());

        Intent intent = new Intent(activity, FirstScreenActivity.class);
        intent.putExtra("error", errorReport.toString());
        intent.putExtra("is_error", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so it is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);

        // The relaunch intent is started before the process is killed; System.exit runs only if
        // killProcess has not already ended it.
        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(1);
    }
}
