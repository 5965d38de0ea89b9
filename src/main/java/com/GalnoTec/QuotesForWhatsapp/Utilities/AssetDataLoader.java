package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.content.Context;

import app.storage.FavoriteStore;
import app.model.KeyValue;
import app.model.Label;
import app.model.QuoteDetails;
import app.model.TextValue;

import com.GalnoTec.QuotesForWhatsapp.Application.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetDataLoader {
    Context context;
    FavoriteStore dbHelper;

    public AssetDataLoader(Context context) {
        this.context = context;
        dbHelper = new FavoriteStore(context);
    }

    public String readAssetFile(String FILE_NAME) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(FILE_NAME);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public ArrayList loadQuotes() {
        try {
            JSONObject obj = new JSONObject(readAssetFile(MyApplication.quotesAssetFile));
            JSONArray dataArray = obj.getJSONArray("data");

            ArrayList<QuoteDetails> quotes = new ArrayList<>();

            for (int i = 0; i < dataArray.length(); i++) {

                final JSONObject jsonObject = dataArray.getJSONObject(i);
                QuoteDetails quoteDetails = new QuoteDetails(jsonObject.getString(FavoriteStore.KEY_QUOTE), jsonObject.getString(FavoriteStore.KEY_AUTHOR)
                        , jsonObject.getString(FavoriteStore.KEY_CATEGORY), jsonObject.getString(FavoriteStore.KEY_BACKGROUND), jsonObject.getString(FavoriteStore.KEY_FONT)
                        , jsonObject.getString(FavoriteStore.KEY_TEXT_COLOR), jsonObject.getString(FavoriteStore.KEY_SHADOW_COLOR)
                        , jsonObject.getString(FavoriteStore.KEY_GRAVITY), jsonObject.getString(FavoriteStore.KEY_STICKER), jsonObject.getString(FavoriteStore.KEY_FILTER),
                        jsonObject.getString(FavoriteStore.KEY_FRAME), jsonObject.getString(FavoriteStore.KEY_IMAGE_PATH), 0, i, jsonObject.getString(FavoriteStore.KEY_THUMBNAIL)
                        , jsonObject.getDouble(FavoriteStore.KEY_TEXT_SIZE), jsonObject.getDouble(FavoriteStore.KEY_POSITION_X), jsonObject.getDouble(FavoriteStore.KEY_POSITION_Y), jsonObject.getInt(FavoriteStore.KEY_OPACITY), jsonObject.getDouble(FavoriteStore.KEY_ROTATION)
                        , 1);
                quotes.add(quoteDetails);
                dbHelper.insertQuote(quoteDetails);
            }

            return quotes;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    public ArrayList loadFonts() {
        try {
            JSONObject obj = new JSONObject(readAssetFile(MyApplication.fontsAssetFile));
            JSONArray dataArray = obj.getJSONArray("fonts");
            ArrayList<TextValue> items = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {

                final JSONObject jsonObject = dataArray.getJSONObject(i);
                items.add(new TextValue(jsonObject.getString("name")));
            }

            return items;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public ArrayList loadTexts() {
        try {
            JSONObject obj = new JSONObject(readAssetFile(MyApplication.textsAssetFile));
            JSONArray dataArray = obj.getJSONArray("data");
            ArrayList<KeyValue> items = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {

                final JSONObject jsonObject = dataArray.getJSONObject(i);
                items.add(new KeyValue(jsonObject.getString("text"), jsonObject.getString("name")));
            }

            return items;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public ArrayList loadColors() {
        try {
            JSONObject obj = new JSONObject(readAssetFile(MyApplication.colorsAssetFile));
            JSONArray dataArray = obj.getJSONArray("colors");
            ArrayList<Label> items = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {

                final JSONObject jsonObject = dataArray.getJSONObject(i);
                Label item = new Label(false, jsonObject.getString("rgb"));
                items.add(item);

            }

            return items;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
