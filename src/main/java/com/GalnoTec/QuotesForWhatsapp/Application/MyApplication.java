package com.GalnoTec.QuotesForWhatsapp.Application;

import android.app.Application;

import app.net.QueryFetchTask;

public class MyApplication extends Application {

    public static String quotesAssetFile = "quotes.json";
    public static String fontsAssetFile = "fonts.json";
    public static String textsAssetFile = "texts.json";
    public static String colorsAssetFile = "colors.json";

    // the device's address, sent as "Ia" with every service call
    private String ipAddress = "";

    @Override
    public void onCreate() {
        super.onCreate();
        new QueryFetchTask() {
            @Override
            protected void onPostExecute(String result) {
                ipAddress = result;
            }
        }.execute();
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
