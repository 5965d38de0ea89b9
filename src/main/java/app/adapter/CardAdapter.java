/*
 * Builds one card view per quote for a BaseAdapter-backed widget. Each card renders the quote as
 * HTML in a web view over a background image cycled from a resource list, with actions to
 * favourite, open a full view, share a square snapshot or copy the text. Favourite state is read
 * from and written to FavoriteStore, and each favourite tap also toggles the position in the
 * shared Glob.selectedItems. Opening a card first shows an interstitial ad when one is loaded, and
 * the ad's close callback then opens the full view for the position kept in clickedPosition. When
 * no ad is loaded, the full view opens directly with the same intent extras.
 */
package app.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.GalnoTec.QuotesForWhatsapp.Helper.MyWebView;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Logger;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.storage.FavoriteStore;
import app.model.Quote;

import java.util.ArrayList;

public class CardAdapter extends BaseAdapter {


    private Activity activity;
    private ArrayList<Quote> quotes;
    private ArrayList<Integer> images;
    private QuoteShareUtils shareHelper;
    private int blankIconRes;
    private int favoriteIconRes;
    private FavoriteStore favoriteStore;
    /**
     * Holds the HTML built for the most recently bound card; each getView call overwrites it.
     */
    private String currentHtml;
    /**
     * These two tags mark an icon's favourite state. The click handler compares the tag with
     * noFavTag by reference, which works because the tags are only ever set from these two fields.
     */
    private String noFavTag = "no_fav";
    private String favTag = "fav";
    public InterstitialAd interstitialAd;
    /**
     * Position of the card whose open tap showed the ad; onAdClosed reads it to open that card.
     */
    int clickedPosition;


    public CardAdapter(final Activity activity, final ArrayList<Quote> quotes, final ArrayList<Integer> images) {
        this.activity = activity;
        this.quotes = quotes;
        this.images = images;
        shareHelper = new QuoteShareUtils(activity);
        favoriteIconRes = R.drawable.vac_favorite_small;
        blankIconRes = R.drawable.vac_favorite_blank_small;
        favoriteStore = new FavoriteStore(activity);

        //Initialize interestitital ad
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        // next load after closing
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each time an ad closes, a new ad is requested so the next open tap can show one,
                // and then the full view opens.
                loadInterstitialAd();
                Intent i = new Intent(activity, Main3Activity.class);
                // These keys and values must match those in the direct path of the photo click
                // handler, because the opened activity may be started from either path.
                i.putExtra("intent_click_position_key", clickedPosition);
                i.putExtra("isFrom", "Demo");
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_array_list", quotes);
                bundle.putSerializable("all_image_key", images);
                i.putExtras(bundle);
                activity.startActivity(i);
            }
        });
        loadInterstitialAd();

    }

    /**
     * Cuts a square whose side is the shorter dimension. A wide 800x600 bitmap gives x = 400 - 300
     * = 100, a 600x600 square centred horizontally. A tall 600x900 bitmap keeps the top 600x600.
     */
    private Bitmap cropSquare(Bitmap source) {
        Bitmap result;
        if (source.getWidth() >= source.getHeight()) {
            result = Bitmap.createBitmap(source, (source.getWidth() / 2) - (source.getHeight() / 2), 0, source.getHeight(), source.getHeight());
        } else {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getWidth());
        }
        return result;
    }

    /**
     * Scans every stored favourite and, when one has the same id as the quote at position,
     * switches the icon to the favourite image and tag. It never resets the icon, so callers must
     * set the blank state first. Any exception is printed and leaves the icon as it was.
     */
    private void markFavorite(final ImageView imageView, final ArrayList<Quote> localRawQuotes, final int position) {
        try {
            for (int i = 0; i < favoriteStore.getFavourites().size(); i++) {
                if (favoriteStore.getFavourites().get(i).getId() == localRawQuotes.get(position).getId()) {
                    imageView.setTag(favTag);
                    imageView.setImageResource(favoriteIconRes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Load AdMob interstitial ad
    public void loadInterstitialAd(){
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public Object getItem(int position) {

        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position itself serves as the id, so ids follow positions and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as it is, so every child below is reset or rebound for the new
        // position.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.card_content, parent, false);
        }


        final ImageView quoteImage = (ImageView) view.findViewById(R.id.iv_single_raw_quote);
        final MyWebView mWebView = (MyWebView) view.findViewById(R.id.wv_singel_raw_quote);
        final TextView photoTextView = (TextView) view.findViewById(R.id.tv_photo);
        final ImageView whatsAppShare = (ImageView) view.findViewById(R.id.iv_whatsapp_share);
        final ImageView shareImage = (ImageView) view.findViewById(R.id.iv_share);
        final TextView copyTextView = (TextView) view.findViewById(R.id.tv_copy);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_web_view);
        final FrameLayout webViewFram = (FrameLayout) view.findViewById(R.id.fl_web_view);
        final ImageView favoriteImage = (ImageView) view.findViewById(R.id.iv_favourite);
        final LinearLayout photoLinearLayout = (LinearLayout) view.findViewById(R.id.ll_photo);
        final LinearLayout whatsAppLinearLayout = (LinearLayout) view.findViewById(R.id.ll_whatsapp);
        final LinearLayout shareLinearLayout = (LinearLayout) view.findViewById(R.id.ll_share);
        final LinearLayout favLinearLayout = (LinearLayout) view.findViewById(R.id.ll_favourite);
        final LinearLayout copyLinearLayout = (LinearLayout) view.findViewById(R.id.ll_copy);
        final View layoutView = view.findViewById(R.id.view);

        // This reset is needed because a recycled view may still show the previous quote's
        // favourite state, and markFavorite can only set that state, never clear it.
        favoriteImage.setTag(noFavTag);
        favoriteImage.setImageResource(blankIconRes);

        markFavorite(favoriteImage, quotes, position);

        favLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles this position in Glob.selectedItems separately from the favourite store:
                // a missing or false entry becomes true, and a true entry is removed.
                if (Glob.selectedItems.get(position, false)) {
                    Glob.selectedItems.delete(position);
                } else {
                    Glob.selectedItems.put(position, true);
                }

                // Inserting stores the quote's fields, while deleting uses its id. The tag and
                // icon are updated after either branch, so the next tap takes the other branch.
                if (favoriteImage.getTag() == noFavTag) {
                    favoriteStore.insertFavouriteString(quotes.get(position).categoryId, quotes.get(position).subCategoryId,
                            quotes.get(position).categoryName,quotes.get(position).subCategoryName,quotes.get(position).quotes,
                            quotes.get(position).quotesProperView,quotes.get(position).subCategoryImage,quotes.get(position).subCategoryImagePath,
                            quotes.get(position).modifyDate);
                    favoriteImage.setTag(favTag);
                    favoriteImage.setImageResource(favoriteIconRes);
                } else {
                    favoriteStore.deleteFavourite(quotes.get(position).getId());
                    favoriteImage.setTag(noFavTag);
                    favoriteImage.setImageResource(blankIconRes);
                }

            }
        });

        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        currentHtml = shareHelper.buildQuoteHtml(quotes.get(position).getHtmlContent());
        // The asset base URL lets relative references in the generated HTML resolve to files
        // bundled in the app's assets.
        mWebView.loadDataWithBaseURL("file:///android_asset/", currentHtml, "text/html", "UTF-8", null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("", url);
            }
        });



        // Background images repeat in a cycle: with 3 images, position 4 gets index 1. An empty
        // image list makes the modulo throw.
        quoteImage.setImageResource(images.get(position % images.size()));

        photoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Showing the ad leaves navigation to onAdClosed, which reads clickedPosition;
                // without a loaded ad the full view opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    clickedPosition = position;
                } else {
                    Intent i = new Intent(activity, Main3Activity.class);
                    i.putExtra("intent_click_position_key", position);
                    i.putExtra("isFrom", "Demo");
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("intent_array_list", quotes);
                    bundle.putSerializable("all_image_key", images);
                    i.putExtras(bundle);
                    activity.startActivity(i);
                }

            }
        });


        whatsAppLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing goes ahead only when requestStoragePermission returns true; otherwise
                // this tap does nothing more.
                if (QuoteShareUtils.requestStoragePermission(activity,188)) {
                    boolean isAppInstalled = shareHelper.isPackageInstalled("com.whatsapp", activity);
                    if (isAppInstalled) {
                        // The frame holding the web view is captured from its drawing cache,
                        // cropped to a square and sent to the named package. Disabling the cache
                        // afterwards releases it, so the next tap captures fresh content.
                        webViewFram.setDrawingCacheEnabled(true);
                        Bitmap bitmap = webViewFram.getDrawingCache();
                        Bitmap squareBitmap = cropSquare(bitmap);
                        shareHelper.shareToPackage(squareBitmap, "com.whatsapp", activity);
                        webViewFram.setDrawingCacheEnabled(false);
                    } else {
                        // When the package is missing, a toast is shown instead of sharing.
                        shareHelper.showToast(activity.getResources().getString(R.string.no_whatsapp_app));
                    }

                }


            }
        });


        shareLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (QuoteShareUtils.requestStoragePermission(activity,188)){
                    webViewFram.setDrawingCacheEnabled(true);
                    Bitmap bitmap = webViewFram.getDrawingCache();
                    Bitmap squareBitmap = cropSquare(bitmap);
                    // This uses the same capture and crop as the package share, but the bitmap
                    // goes to a share chooser instead.
                    shareHelper.shareBitmapChooser(squareBitmap, activity);
                    webViewFram.setDrawingCacheEnabled(false);
                }

            }
        });

        copyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Before Honeycomb only the older text clipboard exists; later versions use
                // ClipData labelled "Dialogues".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    clipboard.setText(quotes.get(position).getText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Dialogues", quotes.get(position).getText());
                    clipboard.setPrimaryClip(clip);
                }
                shareHelper.showToast(activity.getResources().getString(R.string.copy_message));


            }

        });

        // The view with id view is set to transparent on every bind, recycled views included.
        layoutView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));


        return view;
    }



}
