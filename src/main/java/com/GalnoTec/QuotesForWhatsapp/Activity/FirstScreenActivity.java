/*
 * A launch screen. It installs a crash handler, starts loading an interstitial ad and then runs
 * the start-up checks. If the screen was started with an error, it sends an error report. It
 * submits user info while the stored flag says it has not been sent, and it resets that flag for
 * stored version codes below 4. The database setup task runs when the database check flag is
 * unset, and only after it reports done does the screen move on. Otherwise goToNextScreen runs at
 * once. That method waits 1.5 seconds, then shows the ad if it has loaded or opens
 * SplashScreenActivity, and finishes either way.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import app.editor.DebugLog;
import app.storage.FavoriteStore;
import app.listeners.CompletionListener;
import app.net.DatabaseSetupTask;
import app.net.ErrorReportTask;
import app.net.LogSender;
import app.net.SubmitTask;

import com.GalnoTec.QuotesForWhatsapp.Application.MyApplication;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.GalnoTec.QuotesForWhatsapp.Utilities.CrashReportHandler;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Implements CompletionListener so the database setup task can continue the flow through onDone.
 */
public class FirstScreenActivity extends AppCompatActivity implements CompletionListener {
    Context context;
    public InterstitialAd interstitialAd;
    QuoteShareUtils errorReporter;
    MyApplication application;

    private void initScreen() {
        context = this;
        application = (MyApplication) getApplication();
        ImageView firstScreen = (ImageView) findViewById(R.id.iv_first_screen);
        errorReporter = new QuoteShareUtils(this);
        FavoriteStore favoriteStore = new FavoriteStore(this);

        //check error report
        try {
            boolean isErrorReport = getIntent().getBooleanExtra("is_error", false);
            if (isErrorReport) {
                String error = getIntent().getStringExtra("error");
                // A report is sent only with a network connection and a non-empty error. A missing
                // error extra leaves error null; the exception this causes is caught below and
                // logged.
                if (errorReporter.isNetworkAvailable() && error.length() > 0) {
                    ErrorReportTask task = new ErrorReportTask(Glob.errorLogPrefix + "4 " + getPackageName(), errorReporter.buildErrorReport(this, error).toString());
                    task.execute();
                    new LogSender(application.getIpAddress(), "E", "4 " + getPackageName(), context.getClass().toString(), error, "", "", "", "");
                }
            }
        } catch (Exception e) {
            DebugLog.logMessage("ErrorInFirstScreen " + e.toString());
            e.printStackTrace();
        }


        // Submission is attempted only while the user-info flag is false and a network is
        // available.
        if (!AppPreferences.isUserInfo(this)) {
            if (errorReporter.isNetworkAvailable()) {
                SubmitTask task = new SubmitTask(application.getIpAddress(), getPackageName(), this);
                task.execute();
            }
        }

        // Runs after the submit check above, so a stored version code of 3 becomes 4 with the flag
        // set to false, and the user info is submitted on the next launch.
        if (AppPreferences.getAppVersionCode(this) < 4) {
            AppPreferences.saveAppVersionCode(this, 4);
            AppPreferences.saveUserInfoFlag(this, false);
        }
        //check database created or not
        if (!AppPreferences.isCheckDb(this)) {
            DatabaseSetupTask task = new DatabaseSetupTask(this);
            // The listener is set before execute, so it is in place before the task can finish.
            task.listener = this;
            task.execute();
        } else {
            goToNextScreen();
        }
    }

    private void goToNextScreen() {
        // Waits 1500 ms before leaving the launch screen.
        new Handler().postDelayed(new Runnable() {
            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                // If the ad has not loaded within the delay, the splash screen opens directly.
                // When the ad is shown, onAdClosed opens the splash screen instead.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(FirstScreenActivity.this, SplashScreenActivity.class));
                }

                finish();
            }
        }, 1500);
    }

    @Override
    public void onDone() {
        goToNextScreen();
    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so failures during the setup below reach the crash handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_screen);
        // The ad is created before initScreen because goToNextScreen reads interstitialAd, and it
        // can run straight away when the database is already set up.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading a fresh ad before moving on to the splash screen.
                loadInterstitialAd();
                startActivity(new Intent(FirstScreenActivity.this, SplashScreenActivity.class));

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        initScreen();

    }
}
