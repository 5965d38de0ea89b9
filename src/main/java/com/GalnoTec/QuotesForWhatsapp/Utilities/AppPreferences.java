/*
 * Persists small app settings in three SharedPreferences stores and reads them back with fixed
 * fallbacks. The app's default preferences hold the display, view type, notification,
 * database-check and package-name values. The AppVersionCode file holds the version code, server
 * version, update link, update message, check timestamp and a show-again flag. The UserDetailPref
 * file holds one user-info flag. Each method opens its store from the given Context on every call,
 * so the class holds no state beyond the key names.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.GalnoTec.QuotesForWhatsapp.R;

public class AppPreferences {

    private static String displayKey = "key_display";
    private static String pushNotificationKey = "push_notification_key";
    private static String userDetailPrefName = "UserDetailPref";
    private static String userInfoKey = "user_info_key";

    private static String checkDbKey = "check_db";

    private static String appVersionPrefName = "AppVersionCode";
    private static String appVersionKey = "app_version_key";
    private static String serverVersionKey = "app_server_version_key";
    private static String newFunctionalityKey = "key_new_app_functionality";
    private static String serverAppLinkKey = "key_server_app_link";
    private static String serverVersionCheckDateKey = "app_server_version_check_date_key";
    private static String showAgainKey = "show_again_key";

    /**
     * Public so other code can read or write the same entry directly; it lives in the default
     * preferences store.
     */
    public static String viewTypeKey = "View_type";

    /**
     * Wipes only the default preferences store, so values in the AppVersionCode and UserDetailPref
     * files survive; commit() writes synchronously before returning.
     */
    public static void clearDefaultPreferences(Context context) {
        Editor prefsEditor = getDefaultPreferences(context).edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    /**
     * Only read here, by getAppPackageName; unless some caller writes this public key into the
     * default store, that getter yields an empty string.
     */
    public static String appPackageNameKey = "App Package Name";

    /**
     * Stored in the AppVersionCode file, the same store getAppVersionCode reads, which returns 0
     * until this has run once.
     */
    public static void saveAppVersionCode(Context context, int versionCode) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(appVersionKey, versionCode);
        editor.apply();
        editor.commit();

    }

    /**
     * Overrides the update message; until this is called, getNewFunctionality falls back to the
     * update_message string resource.
     */
    public static void saveNewFunctionality(Context context, String functionality) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(newFunctionalityKey, functionality);
        editor.apply();
        editor.commit();
    }

    /**
     * True is also what isViewType returns when nothing is stored, so saving true and never saving
     * read the same.
     */
    public static void saveViewType(Context context, boolean viewType) {
        Editor prefsEditor = getDefaultPreferences(context).edit();
        prefsEditor.putBoolean(viewTypeKey, viewType);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following isViewType in the same process already sees the new value.
        prefsEditor.apply();
    }

    /**
     * Read back by getDisplay, which yields 0 when the key is unset.
     */
    public static void saveDisplay(Context context, int display) {
        Editor prefsEditor = getDefaultPreferences(context).edit();
        prefsEditor.putInt(displayKey, display);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    /**
     * An empty string stands for no stored link, because getServerAppLink returns it when the key
     * is absent.
     */
    public static void saveServerAppLink(Context context, String updateLink) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(serverAppLinkKey, updateLink);
        editor.apply();
        editor.commit();
    }

    public static void saveCheckDb(Context context, boolean checkDb) {
        Editor prefsEditor = getDefaultPreferences(context).edit();
        prefsEditor.putBoolean(checkDbKey, checkDb);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public static boolean isViewType(Context context) {
        return getDefaultPreferences(context).getBoolean(viewTypeKey, true);
    }

    public static int getAppVersionCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        return prefs.getInt(appVersionKey, 0);
    }

    /**
     * Kept as a string; getServerVersion returns "1.0" until a value is saved.
     */
    public static void saveServerVersion(Context context, String serverVersion) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(serverVersionKey, serverVersion);
        editor.apply();
        editor.commit();

    }

    /**
     * isShowAgain falls back to true, so only saving false changes what it reports.
     */
    public static void saveShowAgain(Context context, boolean showAgain) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(showAgainKey, showAgain);
        editor.apply();
        editor.commit();

    }

    /**
     * Kept as an opaque string that this class never parses, so the caller decides its format;
     * getServerVersionCheckDate returns a fixed fallback string until one is saved.
     */
    public static void saveServerVersionCheckDate(Context context, String checkDate) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(serverVersionCheckDateKey, checkDate);
        editor.apply();
        editor.commit();
    }

    /**
     * The only entry in the UserDetailPref file; isUserInfo reads it with false as the fallback.
     */
    public static void saveUserInfoFlag(Context context, boolean userInfo) {
        SharedPreferences prefs = context.getSharedPreferences(userDetailPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(userInfoKey, userInfo);
        editor.apply();
        editor.commit();

    }

    /**
     * False when unset, the opposite fallback from isViewType and isPushNotification.
     */
    public static boolean isCheckDb(Context context) {
        return getDefaultPreferences(context).getBoolean(checkDbKey, false);
    }

    /**
     * The fallback is resolved through context.getString on each call, so it comes from the
     * current resource configuration rather than being stored.
     */
    public static String getNewFunctionality(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        return prefs.getString(newFunctionalityKey, context.getString(R.string.update_message));
    }

    /**
     * Notifications count as enabled until false is saved, since isPushNotification falls back to
     * true.
     */
    public static void savePushNotification(Context context, boolean notification) {
        Editor prefsEditor = getDefaultPreferences(context).edit();
        prefsEditor.putBoolean(pushNotificationKey, notification);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public static String getServerAppLink(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);

        return prefs.getString(serverAppLinkKey, "");
    }

    public static String getServerVersionCheckDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        return prefs.getString(serverVersionCheckDateKey, "03-01-2017 16:31:25");
    }

    public static String getServerVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);
        return prefs.getString(serverVersionKey, "1.0");

    }

    public static boolean isShowAgain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(appVersionPrefName, Context.MODE_PRIVATE);

        return prefs.getBoolean(showAgainKey, true);
    }

    public static boolean isUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userDetailPrefName, Context.MODE_PRIVATE);
        return prefs.getBoolean(userInfoKey, false);

    }


    public static boolean isPushNotification(Context context) {
        return getDefaultPreferences(context).getBoolean(pushNotificationKey, true);
    }

    public static String getAppPackageName(Context context) {
        return getDefaultPreferences(context).getString(appPackageNameKey, "");
    }

    public static int getDisplay(Context context) {
        return getDefaultPreferences(context).getInt(displayKey, 0);
    }

    /**
     * Package-private so other classes in this package reach the same default store that the
     * display, view-type, notification and check-db methods use.
     */
    static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context);
    }

}
