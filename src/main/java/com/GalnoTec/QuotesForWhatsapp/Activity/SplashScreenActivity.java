/*
 * Runs the app's start screen: it shows one random quote over a colour background, offers camera,
 * gallery, album, favourites, settings and quote-list entry points, and takes images shared into
 * the app. onCreate must call initViews, then initUi, before anything else, because initViews
 * creates the FavoriteStore and initUi creates the QuoteShareUtils and the timestamp that
 * loadQuotes, checkUpdates and loadMoreApps use. Quotes come from the local store, from a
 * ListFetchTask answered in onResponse or onFailure, or from a bundled list, and a loaded list is
 * displayed through showRandomQuote. Camera, gallery and shared images are written to one hidden
 * temp file and cropped by CropImage, and the crop result opens Main3Activity. Storage-permission
 * request codes come back through onRequestPermissionsResult or onActivityResult and resume the
 * action that was blocked.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MoreAppsAdapter;
import app.adapter.PlaceholderAdapter;
import app.listeners.ResponseHandler;
import app.storage.FavoriteStore;
import app.model.MoreApp;
import app.model.Quote;
import app.model.Record;
import app.model.Selection;
import app.net.ErrorReportTask;
import app.net.FetchTask;
import app.net.ListFetchTask;
import app.net.ReportTask;

import com.GalnoTec.QuotesForWhatsapp.Application.MyApplication;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Service.DailyAlarmReceiver;
import com.GalnoTec.QuotesForWhatsapp.Service.NotificationService;
import com.GalnoTec.QuotesForWhatsapp.Utilities.CropUtills.CropImage;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.SessionTracker;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the callback for its own network tasks, and each handler is known by the data it
 * parses: onResponse and onFailure take the quote list, onSuccess and onError take the more-apps
 * list, and onResult takes the version record.
 */
public class SplashScreenActivity extends Activity implements ResponseHandler, ReportTask.Callback, FetchTask.ResultCallback {
    /**
     * Formatted launch time, set at the end of initUi. checkUpdates compares it with the stored
     * check date and onResult saves it as the new check date, so both must run after initUi.
     */
    String timestamp;
    Bitmap bitmap;
    ImageView facebookIcon, displayImage, clickImage;
    Intent incomingIntent;
    String intentAction, intentType;
    QuoteShareUtils utils;
    ArrayList<MoreApp> moreApps;
    MyApplication application;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerLayoutManager;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressBar;
    FavoriteStore database;
    PlaceholderAdapter quotesListAdapter;

    /**
     * Index of the quote on screen. showRandomQuote sets it, and both the crop result and a tap on
     * the quote pass it to Main3Activity as the start position.
     */
    int randomPosition;
    String logTag = "_*_+*+_*_";

    /**
     * Removes one item from the front per recursive call until at most six remain, and returns the
     * same list it was given, now shorter. With nine apps, the first three are removed and the
     * last six stay. The caller's own list changes too.
     */
    private ArrayList<MoreApp> trimList(ArrayList<MoreApp> list) {
        if (list.size() > 6) {
            list.remove(0);
            trimList(list);
        }
        return list;
    }

    /**
     * Called after a denied request. The dialog appears only when
     * shouldShowRequestPermissionRationale returns false, as it does once the user has told the
     * system not to ask again. Otherwise nothing is shown and the blocked action is dropped.
     */
    private void showPermissionDialog(final int requestCode) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission));
            builder.setMessage(getString(R.string.storage_permission));
            builder.setCancelable(true);
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Opens this app's system settings page with the same request code, so
                    // onActivityResult can check the permission again on return and resume the
                    // camera, gallery, album or shared-image action tied to that code.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", SplashScreenActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, requestCode);
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                }
            });
            // Cancel only closes the dialog, so the action that needed storage does not run.
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            builder.show();
        }
    }


    /**
     * Binds the views and creates what later steps depend on: the FavoriteStore used by initUi,
     * the session tracker used in onStart and onResume, and the temp photo file shared by the
     * camera, gallery and crop flows. It also keeps the launch intent's action and type for the
     * share check in initUi.
     */
    public void initViews() {
        application = (MyApplication) getApplication();
        sessionTracker = new SessionTracker(this);
        facebookIcon = (ImageView) findViewById(R.id.iv_facebook);
        progressBar = (ProgressBar) findViewById(R.id.ass_ProgressBar);
        displayImage = (ImageView) findViewById(R.id.iv_display_image);
        clickImage = (ImageView) findViewById(R.id.iv_click);
        webView = (WebView) findViewById(R.id.wb_display_image);
        // Tints the spinner with the app colour. It starts hidden, and loadQuotes shows it while
        // quotes load.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.border_parrot), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.GONE);
        // The leading dot keeps the file hidden. Every capture, pick and share writes to this one
        // path, so each new image replaces the last.
        tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo.jpg");
        database = new FavoriteStore(this);
        incomingIntent = getIntent();
        intentAction = incomingIntent.getAction();
        intentType = incomingIntent.getType();
    }

    /**
     * Decodes the shared image, re-encodes it as JPEG at quality 90 into the hidden temp path, and
     * hands that file to cropImage. An IOException, such as an unreadable URI, closes the
     * activity.
     */
    public void saveAndCropImage(Uri fileUri) {
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
            OutputStream stream = getContentResolver().openOutputStream(
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory() + "/.temp_photo.jpg")));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            Uri outputFileUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory() + "/.temp_photo.jpg"));
            cropImage(outputFileUri);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Reads the URI from EXTRA_STREAM, and a share without one does nothing. If
     * requestStoragePermission does not return true, the work resumes later through request code
     * 132, which both onRequestPermissionsResult and onActivityResult route back here.
     */
    private void handleSharedImage() {
        try {
            Uri fileUri = incomingIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (fileUri != null) {
                if (QuoteShareUtils.requestStoragePermission(this, 132)) {
                    saveAndCropImage(fileUri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Has two separate steps. First, if more than Glob.versionCheckDays whole days have passed
     * since the stored check date and a network is available, it starts a FetchTask whose answer
     * arrives in onResult. Second, it offers the update dialog when the stored server version is
     * above 4.0. The second step reads only what is already stored.
     */
    private void checkUpdates() {
        try {
            //Checking for version code
            Date now = dateFormat.parse(timestamp);
            Date lastCheck = dateFormat.parse(AppPreferences.getServerVersionCheckDate(this));
            // toDays truncates, so a gap of 2 days and 23 hours counts as 2. A stored date that
            // cannot be parsed lands in the ParseException catch, and no fetch starts.
            long diff = now.getTime() - lastCheck.getTime();
            if (TimeUnit.MILLISECONDS.toDays(diff) > Glob.versionCheckDays && utils.isNetworkAvailable()) {
                FetchTask task = new FetchTask(application.getIpAddress(), getPackageName());
                task.callback = SplashScreenActivity.this;
                task.execute();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // A missing or non-numeric stored version makes parseDouble throw, the catch swallows
            // it, and no dialog appears.
            if (4.0 < Double.parseDouble(AppPreferences.getServerVersion(this))) {
                showUpdateDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the more-apps list only when the local table holds no rows, so once rows are cached
     * this method never refreshes them. onSuccess stores the answer.
     */
    private void loadMoreApps() {
        if (database.getMoreApps().size() < 1 && utils.isNetworkAvailable()) {
            ReportTask reportTask = new ReportTask(SplashScreenActivity.this.application.getIpAddress(), getPackageName(), String.valueOf(Glob.pageLimit), "0", 1);
            reportTask.listener = this;
            reportTask.execute();
        }
    }


    /**
     * Creates the QuoteShareUtils instance that most later steps use, reads the cached more-apps
     * for the exit dialog, and sets up the horizontal list. It also schedules the daily alarm when
     * notifications are on, handles an incoming image share, and finally sets the timestamp.
     */
    public void initUi() {
        utils = new QuoteShareUtils(this);
        moreApps = database.getMoreApps();
        if (!getResources().getBoolean(R.bool.is_facebook_active)) {
            facebookIcon.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.ass_RecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        if (AppPreferences.isPushNotification(this)) {
            startService(new Intent(this, NotificationService.class));
            Intent alarmIntent = new Intent(this, DailyAlarmReceiver.class);
            // FLAG_NO_CREATE returns null when no matching broadcast PendingIntent exists, so the
            // alarm is set only when none is registered. The same request code 123 and intent must
            // be used in both calls, or the probe will not find the earlier one.
            boolean alarmUp = (PendingIntent.getBroadcast(this, 123, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null);
            if (!alarmUp) {
                Log.d(logTag, "to be working");

                PendingIntent pending = PendingIntent.getBroadcast(this, 123, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Set the alarm to start at approximately 1:00 a.m.
                Calendar calendar = Calendar.getInstance();
                // HOUR set to 1 with AM_PM set to AM gives 1:00:00 of the current day, with
                // milliseconds left as they were. The alarm then repeats every INTERVAL_DAY. If
                // that moment has already passed today, AlarmManager fires the first alarm right
                // away.
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.AM_PM, Calendar.AM);

                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);

            } else {
                Log.d(logTag, "Working well");
            }
        }
        // Only an ACTION_SEND whose MIME type starts with image/, such as image/png, is treated as
        // a shared picture. Any other launch shows the screen normally.
        if (Intent.ACTION_SEND.equals(intentAction) && intentType != null) {
            if (intentType.startsWith("image/")) {
                handleSharedImage();
            }
        }


        // The same dateFormat writes this timestamp and, in checkUpdates, parses the stored check
        // date, so both strings must keep the same pattern.
        calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        timestamp = dateFormat.format(currentDate);
    }

    /**
     * Calls the superclass back handler directly and skips this class's onBackPressed, so the Exit
     * button finishes the activity instead of showing the exit ad or dialog again.
     */
    public void closeActivity() {
        super.onBackPressed();
    }

    /**
     * First targets the stock camera component by its explicit class name. If starting it throws,
     * for example because that component is absent, openCameraLegacy retries with a plain capture
     * intent. Both use request code 51, so onActivityResult crops the photo from tempPhotoFile.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri photoUri = null;
            // Without mounted external storage, photoUri stays null and is still put as
            // EXTRA_OUTPUT.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                // getUriForFile throws when the authority or path does not match a configured
                // FileProvider, and that exception also leads to the legacy fallback.
                photoUri = FileProvider.getUriForFile(this, "com.GalnoTec.QuotesForWhatsapp.provider", tempPhotoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("return-data", true);
            intent.setClassName("com.android.camera", "com.android.camera.Camera");
            startActivityForResult(intent, 51);
        } catch (Exception e) {
            e.printStackTrace();
            openCameraLegacy();
        }
    }

    /**
     * When the gallery ad is loaded, it is shown and its onAdClosed listener opens the picker
     * instead. Both paths use request code 60, so the result is handled the same way.
     */
    public void openGallery() {
        if (galleryAd.isLoaded()) {
            galleryAd.show();
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 60);
        }
    }

    public void openMyAlbum() {
        Intent intent = new Intent(this, MyAlbumActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the same capture request as openCamera but without a target class, so any camera app
     * can answer. A failure here is only logged.
     */
    public void openCameraLegacy() {
        Intent intent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri photoUri = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                photoUri = FileProvider.getUriForFile(this, "com.GalnoTec.QuotesForWhatsapp.provider", tempPhotoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 51);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Created in onCreate. Each ad's listener reloads it in onAdClosed and then carries out the
     * navigation the ad was shown before.
     */
    public  InterstitialAd exitAd;
    public  InterstitialAd galleryAd;
    public  InterstitialAd settingsAd;
    public  InterstitialAd favouriteAd;
    public  InterstitialAd quoteAd;

    /**
     * Asks for a new exit ad. It is called after the previous one closes, because a shown
     * interstitial cannot be shown a second time.
     */
    public void loadExitAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        exitAd.loadAd(adRequest);
    }

    public void loadGalleryAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        galleryAd.loadAd(adRequest);
    }

    public void loadFavouriteAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        favouriteAd.loadAd(adRequest);
    }

    public void loadQuoteAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        quoteAd.loadAd(adRequest);
    }

    public void loadSettingsAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        settingsAd.loadAd(adRequest);
    }

    /**
     * Routes results by request code. Camera (51) and gallery (60) lead to cropImage, whose result
     * returns as 21 and opens Main3Activity. Codes 64, 133, 134 and 132 return from the settings
     * screen opened by showPermissionDialog. Any exception here, including a gallery result with
     * null data, shows a generic toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                // 21 is the code cropImage starts CropImage with, and the cropped picture is read
                // from tempPhotoFile's path.
                if (requestCode == 21) {
                    BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(Uri.fromFile(tempPhotoFile)));
                    BitmapFactory.decodeFile(tempPhotoFile.toString());
                    String imagePath = tempPhotoFile.toString();
                    // Main3Activity gets the image path, the full quote list, the colour table and
                    // the current index, so it starts from the quote that was on screen here.
                    Intent mainIntent = new Intent(SplashScreenActivity.this,
                            Main3Activity.class);
                    mainIntent.putExtra("intent_click_position_key",
                            randomPosition);
                    mainIntent.putExtra("isFrom", "camera_gallery");
                    mainIntent.putExtra("image_path", imagePath);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("intent_array_list",
                            subCategories);
                    bundle.putSerializable("all_image_key",
                            QuoteShareUtils.colorIds);
                    mainIntent.putExtras(bundle);
                    startActivity(mainIntent);
                } else {
                    if (requestCode == 51) {
                        final Uri imageUri = Uri.fromFile(tempPhotoFile);
                        cropImage(imageUri);
                    }
                    if (requestCode == 60) {
                        // Copies the picked content into tempPhotoFile, so the crop step always
                        // works on a local file whatever provider supplied the image.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                        QuoteShareUtils.copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        cropImage(Uri.fromFile(tempPhotoFile));
                    }
                }
            }
            // These permission checks sit outside the RESULT_OK test, so they run whatever result
            // the settings screen returns. The permission is read again, and the blocked action
            // runs only if it is now granted.
            if (requestCode == 64) {
                if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openMyAlbum();
                }
            }
            if (requestCode == 133) {
                if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
            }
            if (requestCode == 134) {
                if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
            }
            if (requestCode == 132) {
                if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    handleSharedImage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            utils.showToast(getResources().getString(R.string.something_went_wrong));
        }

    }

    /**
     * Starts CropImage with the file path, scaling on and a 1:1 aspect from aspectX 1 and aspectY
     * 1, so the result is square. The result comes back as request code 21.
     */
    public void cropImage(Uri outputFileUri) {
        try {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", outputFileUri.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, 21);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * True for two seconds after a first back press while the exit dialog is turned off. A second
     * press within that time leaves the screen.
     */
    boolean exitPending = false;

    @Override
    public void onBackPressed() {
        // With the exit dialog turned on, a loaded ad is shown first and its onAdClosed opens the
        // dialog; otherwise the dialog opens directly. With it turned off, leaving takes two
        // presses within 2000 ms.
        if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active)) {
            if (exitAd.isLoaded()) {
                exitAd.show();
            } else {

                showExitDialog();
            }
        } else {
            if (exitPending) {
                super.onBackPressed();
                return;
            } else {
                exitPending = true;
                Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();
                // Clears the flag after 2000 ms, so a later press counts as a first press again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Created in initViews. onStart and onResume rely on it, which works because onCreate runs
     * before both.
     */
    SessionTracker sessionTracker;

    /**
     * Handles the version record fetched by checkUpdates. A reply equal to the quoted no-record
     * string changes nothing. Otherwise each array element overwrites the stored version, and also
     * the description and link when they are not blank, so with several elements the last one
     * wins. Each element also stores this launch's timestamp and turns the update dialog back on,
     * even if the user had turned it off.
     */
    @Override
    public void onResult(String result) {

        try {
            // The comparison includes the double quotes, so it matches a JSON string literal.
            // Lowercasing first lets any letter case match.
            if (result.toLowerCase().equals("\"no record found\"")) {
                //no operation on No record found
            } else {
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Record record = new Record();
                    record.key = jsonObject.optString("VersionCode");
                    record.value = jsonObject.optString("VersionDetails");
                    record.label = jsonObject.optString("App_Link");
                    AppPreferences.saveServerVersion(this, record.key);
                    if (record.value != null && record.value.trim().length() > 0) {
                        AppPreferences.saveNewFunctionality(this, record.value);
                    }
                    if (record.label != null && record.label.trim().length() > 0) {
                        AppPreferences.saveServerAppLink(this, record.label);
                    }
                    // Saved inside the loop, so an empty array leaves the old check date in place
                    // and the next launch fetches again.
                    AppPreferences.saveServerVersionCheckDate(this, timestamp);
                    AppPreferences.saveShowAgain(this, true);
                }
            }
        } catch (Exception e) {
            reportError(e.toString(), "OnTaskComplete -> Version Code check service");
            e.printStackTrace();
        }
    }

    /**
     * Sends a report through ErrorReportTask, labelled with Glob.errorLogPrefix, a fixed marker
     * and the package name. The body comes from utils.buildErrorReport, so utils must already be
     * set by initUi.
     */
    public void reportError(String log, String details) {

        ErrorReportTask task;
        task = new ErrorReportTask(Glob.errorLogPrefix + "4 " + getPackageName(), utils.buildErrorReport(this, details, log).toString());
        task.execute();
    }

    /**
     * Scratch fields shared by onResult, onSuccess and onResponse, and each parse overwrites them.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;

    /**
     * Failure of the more-apps request. It is only reported, and the more-apps table keeps
     * whatever rows it had.
     */
    @Override
    public void onError(String errorResponse, int requestId) {
        reportError(errorResponse, "OnErrorFind -> More app service call");
    }

    /**
     * Failure of the quote-list request. It clears the loading flag, hides the spinner and shows a
     * quote from QuoteShareUtils.getQuotes, so the screen still shows a quote. It reports only
     * responses longer than one character.
     */
    @Override
    public void onFailure(String failResponse, int requestId, Selection networkLog) {
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        subCategories = QuoteShareUtils.getQuotes();
        showRandomQuote();
        if (failResponse != null && failResponse.length() > 1) {
            utils.sendErrorReport(failResponse, "SubCategoryServiceResponse ->  OnFailure", networkLog);
        }
    }

    /**
     * Stores the more-apps list. A null reply is ignored, and the no-record reply keeps the old
     * rows. Otherwise the table is cleared and refilled row by row, so an exception after clearing
     * leaves only the rows inserted before it. The moreApps field is not refreshed here, so the
     * exit dialog keeps the list read in initUi.
     */
    @Override
    public void onSuccess(String response, int requestId) {
        if (response != null) {
            try {
                if (response.toLowerCase().equals("\"no record found\"")) {
                    //no operation on No record found
                } else {
                    jsonArray = new JSONArray(response);
                    MoreApp moreApp;
                    database.clearMoreApps();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            moreApp = new MoreApp();
                            moreApp.assignAppId = jsonObject.optInt("Assignapp_ID");
                            moreApp.assignAppPackage = jsonObject.optString("Assignapp_Package");
                            moreApp.appName = jsonObject.optString("App_Name");
                            moreApp.appPackage = jsonObject.optString("App_Package");
                            moreApp.appLink = jsonObject.optString("App_Link");
                            moreApp.appIcon = jsonObject.optString("App_Icon");
                            moreApp.priorityId = jsonObject.optString("PriorityID");
                            moreApp.description = jsonObject.optString("Description");
                            moreApp.entryDate = jsonObject.optString("EntryDate");
                            database.insertMoreApp(moreApp.assignAppId, moreApp.assignAppPackage, moreApp.appName, moreApp.appPackage, moreApp.appLink, moreApp.appIcon, moreApp.priorityId, moreApp.description, moreApp.entryDate);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.toString(), "OnResultOut -> More app service call");
            }
        }
    }


    Calendar calendar;
    Date currentDate;
    DateFormat dateFormat;

    /**
     * Stops loadQuotes from starting a second request while one is running. onResponse and
     * onFailure clear it. The server error marker sets it back to true, which blocks later
     * loadQuotes calls.
     */
    boolean isLoading = false;
    /**
     * Only written to the log in loadQuotes. The request itself uses Glob.defaultOffset.
     */
    int offset = 0;

    /**
     * Non-null for two seconds after a tap opens Main3Activity. The tap listener in
     * showRandomQuote ignores taps while it is set, which prevents a double launch.
     */
    Intent clickIntent = null;
    /**
     * Chooses the quote source in order: cached rows from the store, then a network fetch, then
     * the bundled list when offline. The network branch returns early with the spinner showing and
     * isLoading set, and onResponse or onFailure finish the work. The other two branches show a
     * quote at once.
     */
    public void loadQuotes() {

        if (!isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            ArrayList<Quote> quotes;
            if (database.getHtmlStrings().size() > 0) {
                quotes = database.getHtmlStrings();
            } else {
                if (utils.isNetworkAvailable()) {
                    Log.e(logTag, "Load from server offset" + offset);
                    isLoading = true;
                    // Request id 1 makes onResponse replace the stored quotes rather than add to
                    // them.
                    ListFetchTask task = new ListFetchTask(Glob.defaultLimit, Glob.defaultOffset, 1);
                    task.handler = this;
                    task.execute();
                    return;
                } else {

                    quotes = QuoteShareUtils.getQuotes();
                }

            }
            subCategories = quotes;
            progressBar.setVisibility(View.GONE);
            showRandomQuote();

        }
    }

    /**
     * The quote list that is displayed and passed to Main3Activity and ListActivity. loadQuotes,
     * onResponse or onFailure fill it.
     */
    ArrayList<Quote> subCategories;
    File tempPhotoFile;
    WebView webView;

    /**
     * Handles the quote-list reply by request id: 1 replaces the stored quotes and the in-memory
     * list, and 2 adds to both and rebuilds the horizontal list. A reply containing the SMTP
     * exception text is treated as having no records and leaves isLoading true. A null reply
     * changes nothing, including the spinner and the flag.
     */
    @Override
    public void onResponse(String responseString, int requestId, Selection networkLog) {

        if (responseString != null) {
            isLoading = false;
            progressBar.setVisibility(View.GONE);
            switch (requestId) {
                case 1:
                    Log.e(logTag, "OnResponse " + "LOAD_FROM_SERVER_METHOD");
                    if (responseString.contains("System.Net.Mail.SmtpException: Server does not support secure connections.")) {
                        Log.e(logTag, "" + "LOAD_FROM_SERVER_METHOD" + " no record found");
                        isLoading = true;
                    } else
                        try {
                            jsonArray = new JSONArray(responseString);
                            // Clearing before inserting keeps the store equal to the latest server
                            // list instead of growing with each fetch.
                            database.clearHtmlStrings();
                            subCategories = new ArrayList<Quote>();
                            Quote subCategory;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    subCategory = new Quote();
                                    subCategory.categoryId = jsonObject.optInt("CategoryID");
                                    subCategory.subCategoryId = jsonObject.optInt("SubCategoryID");
                                    subCategory.categoryName = jsonObject.optString("CategoryName");
                                    subCategory.subCategoryName = jsonObject.optString("SubCategoryName");
                                    subCategory.quotes = jsonObject.optString("Quotes");
                                    subCategory.quotesProperView = jsonObject.optString("QuotesProperView");
                                    subCategory.subCategoryImage = jsonObject.optString("SubCategoryImage");
                                    subCategory.subCategoryImagePath = jsonObject.optString("SubCategoryImagePath");
                                    subCategory.modifyDate = jsonObject.optString("ModifyDate");
                                    subCategories.add(subCategory);
                                    database.insertHtmlString(subCategory.categoryId, subCategory.subCategoryId, subCategory.categoryName, subCategory.subCategoryName, subCategory.quotes, subCategory.quotesProperView, subCategory.subCategoryImage, subCategory.subCategoryImagePath, subCategory.modifyDate);
                                }
                            }
                            showRandomQuote();
                        } catch (Exception e) {
                            e.printStackTrace();
                            utils.sendErrorReport(e.toString(), "onResponse -> LoadFromServer", networkLog);
                        }
                    break;
                case 2:
                    Log.e(logTag, "OnResponse " + "LOAD_MORE_DATA_METHOD");
                    if (responseString.contains("System.Net.Mail.SmtpException: Server does not support secure connections.")) {
                        Log.e(logTag, "" + "LOAD_MORE_DATA_METHOD" + " no record found");
                        isLoading = true;
                        quotesListAdapter.bind();
                    } else
                        try {
                            jsonArray = new JSONArray(responseString);
                            if (subCategories == null)
                                subCategories = new ArrayList<Quote>();

                            Quote subCategory;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    subCategory = new Quote();
                                    subCategory.categoryId = jsonObject.optInt("CategoryID");
                                    subCategory.subCategoryId = jsonObject.optInt("SubCategoryID");
                                    subCategory.categoryName = jsonObject.optString("CategoryName");
                                    subCategory.subCategoryName = jsonObject.optString("SubCategoryName");
                                    subCategory.quotes = jsonObject.optString("Quotes");
                                    subCategory.quotesProperView = jsonObject.optString("QuotesProperView");
                                    subCategory.subCategoryImage = jsonObject.optString("SubCategoryImage");
                                    subCategory.subCategoryImagePath = jsonObject.optString("SubCategoryImagePath");
                                    subCategory.modifyDate = jsonObject.optString("ModifyDate");
                                    subCategories.add(subCategory);
                                    database.insertHtmlString(subCategory.categoryId, subCategory.subCategoryId, subCategory.categoryName, subCategory.subCategoryName, subCategory.quotes, subCategory.quotesProperView, subCategory.subCategoryImage, subCategory.subCategoryImagePath, subCategory.modifyDate);
                                }
                            }

                            // Reads the scroll position before the adapter is detached and
                            // restores it after the redraw, so added rows do not send the user
                            // back to the start.
                            int position = linearLayoutManager.findFirstVisibleItemPosition();
                            recyclerView.removeAllViews();
                            recyclerView.setAdapter(null);
                            quotesListAdapter = null;
                            recyclerView.invalidate();
                            showRandomQuote();
                            recyclerView.scrollToPosition(position);

                        } catch (Exception e) {
                            e.printStackTrace();
                            utils.sendErrorReport(e.toString(), "onResponse -> LoadMoreData", networkLog);

                        }
                    break;
            }
        }
    }

    /**
     * subCategories must not be empty, because nextInt rejects a bound of zero. The background
     * index wraps with modulo: with 10 colour ids and randomPosition 23, image 3 is used. The HTML
     * loads with the asset folder as its base URL, so relative references in buildQuoteHtml's
     * output resolve to bundled assets.
     */
    private void showRandomQuote() {
        Random random = new Random();
        randomPosition = random.nextInt(subCategories.size());
        Log.d(logTag, "Number:" + randomPosition);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.setBackgroundColor(Color.TRANSPARENT);
        String text = utils.buildQuoteHtml(subCategories.get(randomPosition).getHtmlContent());
        webView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);
        displayImage.setImageResource(QuoteShareUtils.colorIds.get(randomPosition % QuoteShareUtils.colorIds.size()));
        // The listener is replaced on every call and reads randomPosition and subCategories when
        // tapped, so it opens on the quote shown most recently.
        clickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickIntent == null) {
                    clickIntent = new Intent(SplashScreenActivity.this, Main3Activity.class);
                    clickIntent.putExtra("intent_click_position_key", randomPosition);
                    clickIntent.putExtra("isFrom", "Demo");
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("intent_array_list", subCategories);
                    bundle.putSerializable("all_image_key", QuoteShareUtils.colorIds);
                    clickIntent.putExtras(bundle);
                    startActivity(clickIntent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickIntent = null;
                        }
                    }, 2000);
                }
            }
        });
    }


    /**
     * Shown only while the show-again preference is true. Cancel with the box ticked turns the
     * preference off until onResult stores a new version and turns it back on. Update opens
     * rate_us_link joined with the stored server app link.
     */
    private void showUpdateDialog() {

        if (AppPreferences.isShowAgain(this)) {
            // custom dialog
            View promptsView = View.inflate(this, R.layout.dialogu_update_version, null);
            final CheckBox checkbox = (CheckBox) promptsView.findViewById(R.id.checkbox);

            TextView textView = (TextView) promptsView.findViewById(R.id.tv_dialogue_header);
            TextView tv_description = (TextView) promptsView.findViewById(R.id.tv_description);
            final TextView cancel = (TextView) promptsView.findViewById(R.id.tv_cancel);
            final TextView update = (TextView) promptsView.findViewById(R.id.tv_update);
            textView.setText(getResources().getString(R.string.new_update, getResources().getString(R.string.app_name)));
            tv_description.setText(AppPreferences.getNewFunctionality(SplashScreenActivity.this));
            final Dialog dialog = new Dialog(this, R.style.my_AlertDialog_theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(promptsView);
            dialog.show();
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkbox.isChecked()) {
                        AppPreferences.saveShowAgain(SplashScreenActivity.this, false);
                    }
                    dialog.cancel();
                }
            });
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.rate_us_link)
                                    + AppPreferences.getServerAppLink(SplashScreenActivity.this))));
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Shows up to six more-apps in a three-column grid, with Cancel and Exit buttons. Exit goes
     * through closeActivity, so this back handler is not entered again.
     */
    private void showExitDialog() {
        if (moreApps != null || moreApps.size() > 0) {

            // trimList shortens the field itself, so later calls see at most six apps.
            moreApps = trimList(moreApps);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_exit);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final RecyclerView more_app_recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_more_app);

            (dialog.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            (dialog.findViewById(R.id.tv_exit)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    closeActivity();
                }
            });

            more_app_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Tile width is the screen width divided by 3.8, and the height is one and a half
            // times the width. At 1080 px wide, 1080 / 3.8 gives 284, and 284 + 142 gives 426.
            int widthPx = (int) ((double) displayMetrics.widthPixels / 3.8);
            int heightPx = widthPx + (widthPx / 2);
            MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(this, moreApps, true, widthPx, heightPx);
            more_app_recyclerView.setAdapter(moreAppsAdapter);

            dialog.setCancelable(true);

            dialog.show();
        }
    }

    /**
     * Reads the more-apps table again and, if it has rows, features one chosen at random. Install
     * opens rate_us_link followed by that app's package. The icon is shown only when a file with
     * the app's image name exists in the app folder.
     */
    private void showMoreAppDialog() {
        moreApps = database.getMoreApps();
        if (moreApps != null && moreApps.size() > 0) {
            final Random random = new Random();
            final int randomIndex = random.nextInt(moreApps.size());
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_more_app);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setCancelable(true);

            TextView app_name = (TextView) dialog.findViewById(R.id.tv_app_name);
            TextView description = (TextView) dialog.findViewById(R.id.tv_description);
            TextView rating = (TextView) dialog.findViewById(R.id.tv_rating);
            final TextView install_now = (TextView) dialog.findViewById(R.id.tv_install_now);
            final TextView not_now = (TextView) dialog.findViewById(R.id.tv_not_now);
            final ImageView app_icon = (ImageView) dialog.findViewById(R.id.iv_aap_icon);

            app_name.setText(moreApps.get(randomIndex).getName());
            description.setText(getString(R.string.app_description, moreApps.get(randomIndex).getName()));
            File iconFile = new File(utils.getAppFolder(), moreApps.get(randomIndex).getImageName());
            if (iconFile.exists()) {
                app_icon.setImageURI(Uri.parse(iconFile.getAbsolutePath()));
            }
            install_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getResources().getString(R.string.rate_us_link)
                                    + moreApps.get(randomIndex).getAppPackage())));
                    dialog.dismiss();
                }
            });
            not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // nextInt(9) gives 0 to 8, and adding one gives a digit from 1 to 9, so the label runs
            // from 4.1 to 4.9.
            rating.setText("4." + (random.nextInt(9) + 1));

            dialog.show();
        }
    }

    /**
     * Order matters: views and store first, then the UI and timestamp, then the loads and checks
     * that use them. All five ads are built next and loaded with one shared AdRequest. The storage
     * request with code 22 comes last. No switch case handles 22, so a grant does nothing more and
     * a denial goes to showPermissionDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();

        initUi();
        loadQuotes();
        checkUpdates();
        loadMoreApps();

        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        // Closing the exit ad reloads it and then opens the exit dialog, so a back press shows the
        // ad first and then the dialog.
        exitAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadExitAd();
                showExitDialog();
            }
        });

        galleryAd = new InterstitialAd(this);
        galleryAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        // The picker opens only after the gallery ad closes, with request code 60, the same as
        // openGallery's direct path.
        galleryAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadGalleryAd();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 60);
            }
        });

        settingsAd = new InterstitialAd(this);
        settingsAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        settingsAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadSettingsAd();
                Intent intent = new Intent(SplashScreenActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        favouriteAd = new InterstitialAd(this);
        favouriteAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        favouriteAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadFavouriteAd();
                Intent intent = new Intent(SplashScreenActivity.this, FavouriteActivity.class);
                startActivity(intent);
            }
        });

        quoteAd = new InterstitialAd(this);
        quoteAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        // Sends the same extras as the direct branch in onOptionClick, so ListActivity gets the
        // list and colour table either way.
        quoteAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadQuoteAd();
                Intent intent = new Intent(SplashScreenActivity.this, ListActivity.class);
                intent.putExtra("isFrom", "Demo");
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_array_list", subCategories);
                bundle.putSerializable("all_image_key", QuoteShareUtils.colorIds);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        exitAd.loadAd(adRequest);
        settingsAd.loadAd(adRequest);
        favouriteAd.loadAd(adRequest);
        quoteAd.loadAd(adRequest);
        galleryAd.loadAd(adRequest);

        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)) {
            try {
                showMoreAppDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        QuoteShareUtils.requestStoragePermission(this, 22);
    }

    /**
     * Click handler shared by the screen's option views, chosen by view id. Album (64), camera
     * (133) and gallery (134) go ahead only when requestStoragePermission returns true; otherwise
     * the same code comes back through onRequestPermissionsResult. Settings, quote list and
     * favourites show their ad first when one is loaded and move on from its close listener.
     */
    public void onOptionClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_facebook:
                String url = getResources().getString(R.string.facebook_link);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.ass_llMyAlbum:
                if (QuoteShareUtils.requestStoragePermission(SplashScreenActivity.this, 64)) {
                    openMyAlbum();
                }
                break;

            case R.id.ass_llSettings:
                if (settingsAd.isLoaded()) {
                    settingsAd.show();
                } else {
                    intent = new Intent(this, SettingsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ass_llCamera:
                if (QuoteShareUtils.requestStoragePermission(SplashScreenActivity.this, 133)) {
                    openCamera();
                }

                break;
            case R.id.ass_llGallery:
                if (QuoteShareUtils.requestStoragePermission(SplashScreenActivity.this, 134)) {
                    openGallery();
                }
                break;
            case R.id.ass_ll_quote:
                if (quoteAd.isLoaded()) {
                    quoteAd.show();
                } else {
                    intent = new Intent(SplashScreenActivity.this, ListActivity.class);
                    intent.putExtra("isFrom", "Demo");
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("intent_array_list", subCategories);
                    bundle.putSerializable("all_image_key", QuoteShareUtils.colorIds);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ass_llFavorite:
                if (favouriteAd.isLoaded()) {
                    favouriteAd.show();
                } else {
                    intent = new Intent(this, FavouriteActivity.class);
                    startActivity(intent);
                }
                break;


        }

    }

    /**
     * Checks only the first grant result. A grant resumes the action tied to the code. A denial,
     * or an empty array from an interrupted request, goes to showPermissionDialog with the same
     * code, so a later return from settings can finish the action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 134:
                    openGallery();
                    break;
                case 133:
                    openCamera();
                    break;
                case 132:
                    handleSharedImage();
                    break;
                case 64:
                    openMyAlbum();
                    break;
            }
        } else {
            showPermissionDialog(requestCode);
        }
    }

    /**
     * Reports each resume to the session tracker created in initViews.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sessionTracker.trackResume();
    }

    /**
     * Reports each start to the session tracker, which already exists because onCreate runs first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sessionTracker.trackStart();
    }

}
