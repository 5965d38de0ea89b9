/*
 * Fills a list of quote rows, each rendering the quote's HTML in a WebView over a background image
 * cycled from images. Each row has buttons to mark a favorite, open the photo editor, share to the
 * com.whatsapp app, share through a chooser and copy the text. Favorite state lives in
 * FavoriteStore and is mirrored on the heart icon's tag; updateFavIcon sets it on each bind and
 * the click handler flips it. Both share buttons snapshot the quote's FrameLayout through its
 * drawing cache and crop it with cropToSquare. A transparent overlay opens FavViewPagerActivity at
 * the tapped quote, showing a loaded interstitial first and opening the activity from onAdClosed
 * using clickedPosition.
 */
package app.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Activity.FavViewPagerActivity;
import com.GalnoTec.QuotesForWhatsapp.Helper.MyWebView;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.storage.FavoriteStore;
import app.model.Quote;

import java.util.ArrayList;

public class QuoteListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Integer> images;
    private ArrayList<Quote> quotes;
    private FavoriteStore favorites;
    /**
     * Tag values for the heart icon. The click handler compares tags with ==, so the tags must be
     * these exact String instances; this holds because only these fields are ever set as tags.
     */
    private String favTag = "fav";
    private String noFavTag = "no_fav";
    private QuoteShareUtils utils;
    private int favIconRes, noFavIconRes;

    private String html;
    public InterstitialAd interstitialAd;
    /**
     * Index of the row whose overlay was tapped while an ad was shown, read by onAdClosed.
     */
    int clickedPosition;

    public QuoteListAdapter(Activity activity, ArrayList<Quote> quotes, ArrayList<Integer> images) {
        this.activity = activity;
        this.images = images;
        this.quotes = quotes;
        favorites = new FavoriteStore(activity);
        favIconRes = R.drawable.vac_favorite_small;
        noFavIconRes = R.drawable.vac_favorite_blank_small;
        utils=new QuoteShareUtils(activity);


        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                reloadAd();
                Intent intent = new Intent(activity, FavViewPagerActivity.class);
                Bundle bundle = new Bundle();

                intent.putExtra("intent_click_position_key", clickedPosition);
                bundle.putParcelableArrayList("intent_array_list", quotes);
                // ArrayList is Serializable, so the image id list travels as one Serializable
                // extra.
                bundle.putSerializable("all_image_key", images);
                intent.putExtras(bundle);
                activity.startActivity(intent);

            }
        });
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest2);
    }

    public void reloadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public Object getItem(int i) {
        return quotes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A recycled row keeps its old listeners until they are replaced below, so every listener
        // is reassigned on each bind to capture the current position.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.single_raw_list,viewGroup,false);
        }

        final ImageView ivQuote=view.findViewById(R.id.iv_single_raw_quote);
        final MyWebView wvQuote=view.findViewById(R.id.wv_singel_raw_quote);

        final TextView tvPhoto=view.findViewById(R.id.tv_photo);

        final ImageView ivWhatsapp=view.findViewById(R.id.iv_whatsapp_share);
        final ImageView ivShare=view.findViewById(R.id.iv_share);
        final TextView tvCopy=view.findViewById(R.id.tv_copy);
        final FrameLayout flWebView=view.findViewById(R.id.fl_web_view);
        final ImageView ivFavourite = view.findViewById(R.id.iv_favourite);

        final LinearLayout llPhoto=view.findViewById(R.id.ll_photo);
        final LinearLayout llWhatsapp=view.findViewById(R.id.ll_whatsapp);
        final LinearLayout llShare=view.findViewById(R.id.ll_share);
        final LinearLayout llFavourite=view.findViewById(R.id.ll_favourite);
        final LinearLayout llCopy=view.findViewById(R.id.ll_copy);

        final View overlayView=view.findViewById(R.id.view);


        // Reset to the not-favorite tag first, so the tag from the row's previous use is cleared
        // even if updateFavIcon fails.
        ivFavourite.setTag(noFavTag);

        updateFavIcon(ivFavourite, quotes, position);



        llFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Toggles this position in Glob.selectedItems: a stored true is removed, otherwise
                // true is stored. The key is the list position, not the quote id.
                if (Glob.selectedItems.get(position, false) == true) {
                    Glob.selectedItems.delete(position);

                } else
                    Glob.selectedItems.put(position, true);


                // The tag decides the direction: not-favorite inserts a row built from the quote's
                // fields, favorite deletes by the quote's id, and the tag and icon are switched to
                // match.
                if(ivFavourite.getTag() == noFavTag) {

                    favorites.insertFavouriteString(quotes.get(position).categoryId, quotes.get(position).subCategoryId, quotes.get(position).categoryName,quotes.get(position).subCategoryName,quotes.get(position).quotes,quotes.get(position).quotesProperView,quotes.get(position).subCategoryImage,quotes.get(position).subCategoryImagePath,quotes.get(position).modifyDate);
                    ivFavourite.setTag(favTag);
                    ivFavourite.setImageResource(favIconRes);
                } else {
                    favorites.deleteFavourite(quotes.get(position).getId());
                    ivFavourite.setTag(noFavTag);
                    ivFavourite.setImageResource(noFavIconRes);
                }

            }
        });


        WebSettings webSetting = wvQuote.getSettings();

        // always render from fresh data, no caching
        webSetting.setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes the WebView skip its cache for every load.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvQuote.setBackgroundColor(Color.TRANSPARENT);
        html = utils.buildQuoteHtml(quotes.get(position).getHtmlContent());
        // The asset base URL lets relative paths in the generated HTML resolve to files under the
        // app's assets.
        wvQuote.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);


        wvQuote.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });


        // Cycles the backgrounds: with 4 images, position 9 gets images.get(1). An empty list
        // throws ArithmeticException.
        ivQuote.setImageResource(images.get(position % images.size()));


        llPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the editor at this quote with the full list and images, marked with isFrom
                // "Demo".
                Intent intent = new Intent(activity, Main3Activity.class);
                intent.putExtra("intent_click_position_key", position);
                intent.putExtra("isFrom", "Demo");
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_array_list", quotes);
                bundle.putSerializable("all_image_key", images);
                intent.putExtras(bundle);
                activity.startActivity(intent);

            }
        });


        llWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // 188 is the request code handed to requestStoragePermission. The share continues
                // only when it returns true; otherwise this tap does nothing more.
                boolean requestStoragePermission = QuoteShareUtils.requestStoragePermission(activity, 188);
                if (requestStoragePermission) {
                    boolean whatsappInstalled = utils.isPackageInstalled("com.whatsapp", activity);
                 if (whatsappInstalled)
                    {

                        // share a square snapshot of the rendered quote
                        flWebView.setDrawingCacheEnabled(true);
                        // getDrawingCache gives a bitmap of the frame as drawn on screen, so the
                        // shared image matches the visible quote; caching is turned off again once
                        // the bitmap has been handed over.
                        Bitmap bitmap = flWebView.getDrawingCache();
                        Bitmap squareBitmap = cropToSquare(bitmap);
                        utils.shareToPackage(squareBitmap, "com.whatsapp", activity);
                        flWebView.setDrawingCacheEnabled(false);

                    }
                else {
                     // Without the com.whatsapp package the user only gets a toast.
                     utils.showToast(activity.getResources().getString(R.string.no_whatsapp_app));
                 }
                }
            }
        });


        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (QuoteShareUtils.requestStoragePermission(activity,188)) {

                    flWebView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = flWebView.getDrawingCache();
                    Bitmap squareBitmap = cropToSquare(bitmap);
                    // Same snapshot and crop as the com.whatsapp button, but sent through a share
                    // chooser instead of one fixed package.
                    utils.shareBitmapChooser(squareBitmap, activity);
                    flWebView.setDrawingCacheEnabled(false);
                }
            }
        });


        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before Honeycomb only the text-only android.text.ClipboardManager exists; later
                // versions store a ClipData labeled "Dialogues" holding the plain text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager)  activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(quotes.get(position).getText());

                } else {

                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Dialogues",quotes.get(position).getText());
                    clipboard.setPrimaryClip(clip);
                }

                // The toast is shown after both branches.
                utils.showToast(activity.getResources().getString(R.string.copy_message));




            }
        });


        // The overlay is painted transparent; its click opens the pager at this quote.
        overlayView.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
        overlayView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Shows the loaded ad and records the position for onAdClosed; without an ad the pager
        // opens at once with the same extras.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            clickedPosition = position;
        }
        else {
            Intent intent = new Intent(activity, FavViewPagerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("intent_click_position_key", position);
            bundle.putParcelableArrayList("intent_array_list", quotes);
            bundle.putSerializable("all_image_key", images);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        }
    }
});


        return view;
    }

    // landscape: centered square; portrait: square from the top
    private Bitmap cropToSquare(Bitmap bitmap) {
        // Worked example: 1080x720 starts at x = 540 - 360 = 180 and takes 720x720, while 720x1080
        // takes 720x720 from (0,0). A square takes the first branch with offset 0. The bitmap must
        // not be null.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width >= height) {
            return Bitmap.createBitmap(bitmap, width / 2 - height / 2, 0, height, height);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, width);

    }


    /**
     * Scans the stored favorites for one with the same id as this row's quote. A match sets the
     * favorite tag and icon and returns; otherwise the not-favorite pair is set.
     */
    private void updateFavIcon(ImageView imageView, ArrayList<Quote> quotes, int position) {
        try {
            for (int j = 0; j < favorites.getFavourites().size(); j++) {

                if (favorites.getFavourites().get(j).getId() == quotes.get(position).getId()) {
                    imageView.setTag(favTag);
                    imageView.setImageResource(favIconRes);
                    return;
                }

            }
            imageView.setTag(noFavTag);
            imageView.setImageResource(noFavIconRes);

        } catch (Exception e) {
            // Any exception is only logged, leaving the tag set before the call and the icon from
            // the view's previous use.
            e.printStackTrace();
        }
    }
}
