/*
 * Global holder of app-wide settings and shared mutable state, read and written through public
 * static fields. Several string fields are filled once, at class initialisation, by native methods
 * from the glob-lib library; the rest are plain constants, resource id lists and two shared
 * selection maps.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.os.Environment;
import android.util.SparseBooleanArray;

import com.GalnoTec.QuotesForWhatsapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Glob {

    /**
     * Native method, resolved from the library loaded in the static block below.
     */
    public static native String GetSubCategoryById();

    public static native String UserDetail();

    public static native String MoreApp();

    public static native String GetVersionCode();

    public static native String MoreAppIcon();

    public static native String SenderMail();

    public static native String RecipiantMail();

    public static native String GetPass();

    public static native String GetIp();

    public static native String AddLogRecordDetail();

    static {
        // Static initialisers run in source order, so this load must stay above the fields that
        // call the native methods; moved below them, class initialisation would fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("glob-lib");
    }

    public static boolean selectionMode = false;

    public static long timeoutMillis = 120;
    public static Integer appIcon = R.mipmap.ic_launcher;

    static {
        Integer.valueOf(R.mipmap.ic_launcher);
    }

    public static String defaultDelay = "30";
    public static String defaultOffset = "0";
    public static String defaultLimit = "20";

    public static int pageSize = 30;
    public static int pageLimit = 30;

    /**
     * Evaluated once when the class is initialised and then held as a plain field.
     */
    public static String subCategoryId = GetSubCategoryById();
    public static String userDetail = UserDetail();
    public static String moreApp = MoreApp();
    public static String versionCode = GetVersionCode();
    public static String moreAppIconUrl = MoreAppIcon();
    public static String requestMethod = "GET";

    /**
     * Colour resource ids, not colour values; each must be resolved through Resources before
     * painting.
     */
    public static ArrayList<Integer> colorIds = new ArrayList<>(Arrays.asList(
                R.color.white, R.color.black, R.color.color_17, R.color.color_13,
                R.color.yellow_600, R.color.color_14,
                R.color.color_16,
                R.color.color_9,
                R.color.red,
                R.color.purple,
                R.color.yellow_layout_pressed
                , R.color.Brown_300, R.color.Brown_400, R.color.Brown_500,
                R.color.color_10, R.color.color_20, R.color.color_21,
                R.color.color_22
        ));

    public static String senderMail = SenderMail();
    public static String recipientMail = RecipiantMail();
    public static String password = GetPass();
    public static String logRecordDetail = AddLogRecordDetail();
    public static String ip = GetIp();
    public static String errorLogPrefix = "ERROR:APP - ";

    public static String nomediaThumbName = "nomedia_thumb_toi";

    /**
     * The references are final but the maps are mutable and shared by every user of this class.
     */
    public static final SparseBooleanArray selectedItems = new SparseBooleanArray();
    public static final SparseBooleanArray removedPositions = new SparseBooleanArray();

    public static int categoryId = 1;
    public static int versionCheckDays = 1;
    public static long intervalMinutes = 30;
    /**
     * Built at class initialisation from the external storage root and nomediaThumbName; the
     * folder itself is not created here.
     */
    public static File imageFolder = new File(Environment.getExternalStorageDirectory(), nomediaThumbName);

}
