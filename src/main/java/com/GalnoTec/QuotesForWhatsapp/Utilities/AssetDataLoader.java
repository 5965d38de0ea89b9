/*
 * Loads bundled JSON assets into model lists. readAssetFile turns an asset into a UTF-8 string,
 * and each load method parses one top-level array from a file named in MyApplication into
 * TextValue, KeyValue, Label or QuoteDetails objects. Quote loading also writes every parsed style
 * into the FavoriteStore opened in the constructor. A JSONException is printed and reported as a
 * null list rather than thrown, so callers must check for null.
 */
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
    /**
     * Opened once per loader and used only by loadQuotes to persist each parsed quote style.
     */
    FavoriteStore dbHelper;

    public AssetDataLoader(Context context) {
        this.context = context;
        dbHelper = new FavoriteStore(context);
    }

    /**
     * Sizes the buffer from available() and fills it with one read; after printing the stack trace
     * it returns null when the asset cannot be opened or read.
     */
    public String readAssetFile(String FILE_NAME) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(FILE_NAME);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            // The bytes are decoded as UTF-8 whatever the platform default charset is.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Returns an untyped list whose elements are QuoteDetails, so callers must cast.
     */
    public ArrayList loadQuotes() {
        try {
            JSONObject root = new JSONObject(readAssetFile(MyApplication.quotesAssetFile));
            JSONArray dataArray = root.getJSONArray("data");

            ArrayList<QuoteDetails> quotes = new ArrayList<>();

            for (int i = 0; i < dataArray.length(); i++) {

                final JSONObject jsonObject = dataArray.getJSONObject(i);
                // Each field is looked up under its FavoriteStore column name, so asset keys and
                // column names must match; the literal 0 and the trailing 1 are passed as they
                // are, and i records the element's position, e.g. the third object gets 2.
                QuoteDetails quoteDetails = new QuoteDetails(jsonObject.getString(FavoriteStore.nameColumn), jsonObject.getString(FavoriteStore.captionFontSizeColumn)
                        , jsonObject.getString(FavoriteStore.imageColumn), jsonObject.getString(FavoriteStore.colorColumn), jsonObject.getString(FavoriteStore.colorPunchColumn)
                        , jsonObject.getString(FavoriteStore.fontColumn), jsonObject.getString(FavoriteStore.fontMinColumn)
                        , jsonObject.getString(FavoriteStore.fontMaxColumn), jsonObject.getString(FavoriteStore.fontPunchColumn), jsonObject.getString(FavoriteStore.fontPunchMinColumn),
                        jsonObject.getString(FavoriteStore.fontPunchMaxColumn), jsonObject.getString(FavoriteStore.textAlignmentColumn), 0, i, jsonObject.getString(FavoriteStore.lineSpacingColumn)
                        , jsonObject.getDouble(FavoriteStore.shadowRadiusColumn), jsonObject.getDouble(FavoriteStore.shadowDxColumn), jsonObject.getDouble(FavoriteStore.shadowDyColumn), jsonObject.getInt(FavoriteStore.shadowColorColumn), jsonObject.getDouble(FavoriteStore.letterSpacingColumn)
                        , 1);
                quotes.add(quoteDetails);
                // Insertion happens inside the loop, so if element 5 fails to parse, elements 0 to
                // 4 are already stored while the method still returns null.
                dbHelper.insertStyle(quoteDetails);
            }

            return quotes;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Reads the "fonts" array, where each object contributes only its "name" value, wrapped in a
     * TextValue.
     */
    public ArrayList loadFonts() {
        try {
            JSONObject root = new JSONObject(readAssetFile(MyApplication.fontsAssetFile));
            JSONArray dataArray = root.getJSONArray("fonts");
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
            JSONObject root = new JSONObject(readAssetFile(MyApplication.textsAssetFile));
            JSONArray dataArray = root.getJSONArray("data");
            ArrayList<KeyValue> items = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {

                final JSONObject jsonObject = dataArray.getJSONObject(i);
                // The argument order is the text value first, then the name.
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
            JSONObject root = new JSONObject(readAssetFile(MyApplication.colorsAssetFile));
            JSONArray dataArray = root.getJSONArray("colors");
            ArrayList<Label> items = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {

                final JSONObject jsonObject = dataArray.getJSONObject(i);
                // Every colour gets false as its first constructor argument; only the "rgb" string
                // comes from the asset.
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
