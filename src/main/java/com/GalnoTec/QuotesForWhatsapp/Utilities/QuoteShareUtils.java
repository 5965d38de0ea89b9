/*
 * Groups helpers by the screen named in each marker comment: permission and stream helpers,
 * built-in quotes and error reports, date and file helpers for the album, image sharing, a
 * fade-out for the editor, and network and icon-cache helpers. Most instance methods use the
 * Context given to the constructor, though several take their own Context or View and use that
 * instead. Bitmaps are shared along one path: they are written to share_quote.png in the external
 * cache, turned into a content Uri by the FileProvider authority, and sent with ACTION_SEND with
 * read permission granted.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.GalnoTec.QuotesForWhatsapp.R;

import app.model.Quote;
import app.model.Selection;
import app.net.ErrorReportTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class QuoteShareUtils {

    // quote backgrounds, by position: the list Glob builds
    public static ArrayList<Integer> colorIds = Glob.colorIds;

    /**
     * Used by the methods that take no Context of their own, such as showToast, the share intents
     * and getColumnWidth.
     */
    private final Context context;

    public QuoteShareUtils(Context context) {
        this.context = context;
    }

    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        // Returns true only when the permission is already granted. Otherwise it starts the system
        // prompt and returns false, and the answer arrives later in the activity's
        // onRequestPermissionsResult with requestCode.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    public boolean hasStoragePermission(Activity activity) {
        // Only checks; it never prompts.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; neither stream is closed or flushed here,
        // so the caller owns both.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public boolean isPackageInstalled(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that case returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // the quote's HTML as a page for a transparent WebView over the quote's background
    public String buildQuoteHtml(String quote) {
        // The quote is inserted as it is, so its HTML tags take effect.
        return "<html><body style=\"margin:0;padding:12px;color:#FFFFFF;text-align:center;"
                + "text-shadow:1px 1px 2px #000000;\">" + quote + "</body></html>";
    }

    // ---- start ----

    // a few built-in quotes, for a first run without network
    public static ArrayList<Quote> getQuotes() {
        String[] texts = {
                "Every day is a new beginning.",
                "Believe you can and you are halfway there.",
                "Be kind, for everyone you meet is fighting a hard battle.",
                "Happiness is not something ready made. It comes from your own actions.",
                "A true friend is the best possession."};
        ArrayList<Quote> quotes = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            Quote quote = new Quote();
            // Ids run from -1 to -5, one per text, in order.
            quote.subCategoryId = -(i + 1);
            quote.categoryName = "Quotes";
            quote.subCategoryName = "Quote of the day";
            quote.quotes = texts[i];
            // The HTML form of the quote: the text centred and bold.
            quote.quotesProperView = "<p style=\"text-align:center\"><b>" + texts[i] + "</b></p>";
            quotes.add(quote);
        }
        return quotes;
    }

    public StringBuilder buildErrorReport(Context context, String error) {
        // Builds the error text first, then an APP heading with the package name, then the device
        // block, which starts with its own blank lines.
        return new StringBuilder(error).append("\n\n**APP**\n").append(context.getPackageName()).append(buildDeviceInfoText());
    }

    public StringBuilder buildErrorReport(Context context, String details, String log) {
        // Details and log are joined under their headings and passed on as the error text.
        return buildErrorReport(context, "**DETAILS**\n" + details + "\n\n**LOG**\n" + log);
    }

    // mails the report of a failed request, with its address and HTTP status
    public void sendErrorReport(String log, String details, Selection request) {
        StringBuilder report = buildErrorReport(context, details, log);
        // The request block comes last, after the device block.
        report.append("\n**REQUEST**\n").append(request.getLabel()).append("\nHTTP status: ").append(request.getPosition());
        // The subject joins the prefix, "4 " and the package name; the body is the full report.
        new ErrorReportTask(Glob.errorLogPrefix + "4 " + context.getPackageName(), report.toString()).execute();
    }

    // inside the hours in which DailyAlarmReceiver places the daily notification (9 to 16 h)
    public boolean isNotificationTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Uses the local hour, so 16:59 is inside the window and 17:00 is not.
        return hour >= 9 && hour < 17;
    }

    public int getCurrentDay() {
        // 1 to 365, or 366 in a leap year; it starts again each January.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public boolean isScreenOn(Context context) {
        // Uses the Context passed in, not the stored one.
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    // ---- album ----

    public boolean isImageFile(String path) {
        // Goes by the file name's extension only, not the content; an unknown extension gives null
        // and so returns false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    // the album's card dates are "dd MMMM yyyy" (MyAlbumActivity); an unreadable one comes back as it is
    public String formatYear(String date) {
        return reformatDate(date, "yyyy");
    }

    public String formatMonth(String date) {
        return reformatDate(date, "MMMM");
    }

    private String reformatDate(String date, String pattern) {
        try {
            // Both patterns use the default locale, so month names are read and written in the
            // device's language. A card date yields its four-digit year or its full month name.
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("dd MMMM yyyy").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public int getColumnWidth(int columnCount) {
        // Integer division drops the remainder: 1080 px over 7 columns gives 154 each.
        return context.getResources().getDisplayMetrics().widthPixels / columnCount;
    }

    public void shareImageFile(String path, Context context) {
        // The file must lie in a folder the FileProvider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        context.startActivity(Intent.createChooser(imageShareIntent(new File(path)), "Share image File"));
    }

    public void setWallpaper(Context context, Bitmap bitmap, View view) {
        try {
            // Replaces the system wallpaper; both toasts use the view's context.
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            Toast.makeText(view.getContext(), R.string.album_wallpaper_set, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(view.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- quotes ----

    // the quote image to WhatsApp (or another app) directly
    public void shareToPackage(Bitmap bitmap, String packageName, Activity activity) {
        try {
            // Writing the cache file can throw IOException, and startActivity throws
            // ActivityNotFoundException when no activity in that package takes the intent; both
            // end in the toast.
            Intent intent = imageShareIntent(bitmap);
            // Only that package may receive the intent.
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(context.getString(R.string.something_went_wrong));
        }
    }

    // the quote image to any app the user picks
    public void shareBitmapChooser(Bitmap bitmap, Activity activity) {
        try {
            activity.startActivity(Intent.createChooser(imageShareIntent(bitmap), "Share Image"));
        } catch (Exception e) {
            showToast(context.getString(R.string.something_went_wrong));
        }
    }

    // the shown image to any app the user picks; the caller tells of a failure
    public void shareBitmap(Bitmap bitmap, View view) throws IOException {
        // There is no catch here, so an IOException from writing the cache file reaches the
        // caller.
        view.getContext().startActivity(Intent.createChooser(imageShareIntent(bitmap), "Share Image"));
    }

    // the bitmap as a PNG in the app's external cache, handed out through the app's FileProvider
    private Intent imageShareIntent(Bitmap bitmap) throws IOException {
        // Uses one fixed name, so each share overwrites the previous image.
        File file = new File(context.getExternalCacheDir(), "share_quote.png");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed in finally even when compress throws.
            out.close();
        }
        return imageShareIntent(file);
    }

    // the image file handed out through the app's FileProvider
    private Intent imageShareIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The authority must match the provider declared for the app, and the file must lie in a
        // folder that provider exposes.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.GalnoTec.QuotesForWhatsapp.provider", file));
        // Lets the receiving app open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    // ---- editor ----

    // fades the view out over durationMs, then gives it the visibility (and its opacity back)
    public void hideWithAnimation(final android.view.View view, final int visibility, long durationMs) {
        // withEndAction runs only if the animation ends normally; a cancelled fade leaves the view
        // at its partial alpha with its old visibility.
        view.animate().alpha(0f).setDuration(durationMs).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
                // Restores full opacity so the view shows normally when it is made visible again.
                view.setAlpha(1f);
            }
        });
    }

    // ---- settings and more apps ----

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no network is active, which gives false.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    // the more-app icon cache
    public File getAppFolder() {
        // Creates the folder and any missing parents if absent, on every call.
        Glob.imageFolder.mkdirs();
        return Glob.imageFolder;
    }

    public void clearAppFolder() {
        // listFiles returns null when the folder can't be listed, which leaves nothing to delete.
        // Only direct entries are deleted, and delete fails on a non-empty subfolder.
        File[] icons = getAppFolder().listFiles();
        if (icons != null) {
            for (File icon : icons) {
                icon.delete();
            }
        }
    }

    // the device and app, for the feedback mail
    public static String buildDeviceInfoText() {
        // Starts with blank lines and a rule so it can be appended to a mail body; the version
        // line is fixed text.
        return "\n\n-----\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nApp version: 4\n";
    }
}
