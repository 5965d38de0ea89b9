/*
 * Builds ViewPager pages for a list of quotes. Each page renders the quote's HTML in a transparent
 * WebView over a background image, with controls to favourite, copy, share or open the quote in
 * another screen. Pages are created in instantiateItem and keyed by their own root view, which
 * destroyItem removes again. Favourite state is read from and written to a FavoriteStore and
 * mirrored in the icon's tag. Tapping the page opens SwipeStackActivity with the quotes and
 * backgrounds, showing an interstitial ad first when one is loaded.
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
import android.support.v4.view.PagerAdapter;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Activity.SwipeStackActivity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.storage.FavoriteStore;
import app.model.Quote;

import java.util.ArrayList;

public class QuotePagerAdapter extends PagerAdapter {
    ArrayList<Integer> backgrounds;
    Activity activity;
    ArrayList<Quote> quotes;
    String htmlContent;
    QuoteShareUtils shareHelper;
    /**
     * Drawable ids for the filled and empty favourite icons.
     */
    int favouriteIcon;
    int notFavouriteIcon;
    FavoriteStore favourites;
    int pendingPosition;
    public InterstitialAd interstitialAd;
    /**
     * The two tag values kept on a favourite icon. The click handler compares the tag against
     * these exact instances.
     */
    String favouriteTag = "fav";
    String noFavouriteTag = "no_fav";

    public QuotePagerAdapter(final Activity activity, ArrayList<Integer> backgrounds, final ArrayList<Quote> quotes) {
        this.activity = activity;
        this.backgrounds = backgrounds;
        this.quotes = quotes;
        this.shareHelper = new QuoteShareUtils(activity);
        this.favouriteIcon = R.drawable.vac_favorite_small;
        this.notFavouriteIcon = R.drawable.vac_favorite_blank_small;
        this.favourites = new FavoriteStore(activity);
        this.interstitialAd = new InterstitialAd(activity);
        this.interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        this.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        // When the ad closes, this listener requests a new ad and opens SwipeStackActivity with
        // the same extras as the overlay's no-ad path. The user reaches that screen either way.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                QuotePagerAdapter.this.loadInterstitial();
                Intent intent = new Intent(activity, SwipeStackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_array_list", quotes);
                bundle.putSerializable("all_image_key", backgrounds);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Centre-crops to a square whose side is the shorter dimension. A 1080x720 bitmap gives an x
     * offset of 540 - 360 = 180 and a 720x720 result. A 720x1080 bitmap gives a y offset of 180.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            return Bitmap.createBitmap(bitmap, (bitmap.getWidth() / 2) - (bitmap.getHeight() / 2), 0, bitmap.getHeight(), bitmap.getHeight());
        } else {
            return Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() / 2) - (bitmap.getWidth() / 2), bitmap.getWidth(), bitmap.getWidth());
        }
    }

    @Override
    public int getCount() {
        return this.quotes.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // Every page is treated as changed, so
        // notifyDataSetChanged rebuilds all pages instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so a page matches only by
        // identity.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int i) {
        ViewGroup page = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.single_raw_quote_scrolling, viewGroup, false);
        // PagerAdapter expects instantiateItem to add the page to the container itself.
        viewGroup.addView(page);
        ImageView backgroundImage = (ImageView) page.findViewById(R.id.iv_single_raw_quote);
        final WebView webView = (WebView) page.findViewById(R.id.wv_singel_raw_quote);
        TextView photoText = (TextView) page.findViewById(R.id.tv_photo);
        ImageView whatsappIcon = (ImageView) page.findViewById(R.id.iv_whatsapp_share);
        ImageView shareIcon = (ImageView) page.findViewById(R.id.iv_share);
        TextView copyText = (TextView) page.findViewById(R.id.tv_copy);
        final FrameLayout frameLayout = (FrameLayout) page.findViewById(R.id.fl_web_view);
        final ImageView favouriteImage = (ImageView) page.findViewById(R.id.iv_favourite);
        View overlay = page.findViewById(R.id.view);
        LinearLayout photoLayout = (LinearLayout) page.findViewById(R.id.ll_photo);
        LinearLayout whatsappLayout = (LinearLayout) page.findViewById(R.id.ll_whatsapp);
        LinearLayout shareLayout = (LinearLayout) page.findViewById(R.id.ll_share);
        LinearLayout favouriteLayout = (LinearLayout) page.findViewById(R.id.ll_favourite);
        LinearLayout copyLayout = (LinearLayout) page.findViewById(R.id.ll_copy);
        
        WebSettings settings = webView.getSettings();
        
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Transparent, so the background ImageView shows through behind the
        // HTML.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // htmlContent is a shared field that each new page overwrites, so it holds only the most
        // recently built page's HTML.
        this.htmlContent = this.shareHelper.buildQuoteHtml(this.quotes.get(i).getHtmlContent());
        // The asset base URL makes relative paths in the HTML resolve against the app's assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/", this.htmlContent, "text/html", "UTF-8", null);
        // The tag starts as not-favourite, and setFavouriteState switches it if the store holds
        // this quote's id.
        favouriteImage.setTag(this.noFavouriteTag);
        setFavouriteState(favouriteImage, this.quotes, i);
        
        favouriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tags are compared by reference, which holds because the tag is only ever set
                // to one of the two field strings. The position i is fixed when the page is built.
                if (favouriteImage.getTag() == QuotePagerAdapter.this.noFavouriteTag) {
                    // Adding a favourite stores the quote's fields as a new entry. Removing one,
                    // below, goes by the quote id.
                    QuotePagerAdapter.this.favourites.insertFavouriteString(QuotePagerAdapter.this.quotes.get(i).categoryId, QuotePagerAdapter.this.quotes.get(i).subCategoryId, QuotePagerAdapter.this.quotes.get(i).categoryName, QuotePagerAdapter.this.quotes.get(i).subCategoryName, QuotePagerAdapter.this.quotes.get(i).quotes, QuotePagerAdapter.this.quotes.get(i).quotesProperView, QuotePagerAdapter.this.quotes.get(i).subCategoryImage, QuotePagerAdapter.this.quotes.get(i).subCategoryImagePath, QuotePagerAdapter.this.quotes.get(i).modifyDate);
                    favouriteImage.setTag(QuotePagerAdapter.this.favouriteTag);
                    favouriteImage.setImageResource(QuotePagerAdapter.this.favouriteIcon);
                    return;
                }
                QuotePagerAdapter.this.favourites.deleteFavourite(QuotePagerAdapter.this.quotes.get(i).getId());
                favouriteImage.setTag(QuotePagerAdapter.this.noFavouriteTag);
                favouriteImage.setImageResource(QuotePagerAdapter.this.notFavouriteIcon);
            }
        });
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If an ad is ready, it is shown and navigation is left to onAdClosed. Otherwise
                // the screen opens at once.
                if (QuotePagerAdapter.this.interstitialAd.isLoaded()) {
                    QuotePagerAdapter.this.interstitialAd.show();
                    QuotePagerAdapter.this.pendingPosition = i;
                    return;
                }
                Intent intent = new Intent(QuotePagerAdapter.this.activity, SwipeStackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_array_list", QuotePagerAdapter.this.quotes);
                bundle.putSerializable("all_image_key", QuotePagerAdapter.this.backgrounds);
                intent.putExtras(bundle);
                QuotePagerAdapter.this.activity.startActivity(intent);
            }
        });
        // Backgrounds cycle by page: with 4 images, page 9 uses index 1. The list must not be
        // empty, or the modulo throws ArithmeticException.
        backgroundImage.setImageResource(this.backgrounds.get(i % this.backgrounds.size()).intValue());
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Main3Activity with the tapped position, the two flag extras and both
                // lists.
                Intent intent = new Intent(QuotePagerAdapter.this.activity, Main3Activity.class);
                intent.putExtra("intent_click_position_key", i);
                intent.putExtra("isFrom", "Demo");
                intent.putExtra("SelectFromMainActivity", true);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_array_list", QuotePagerAdapter.this.quotes);
                bundle.putSerializable("all_image_key", QuotePagerAdapter.this.backgrounds);
                intent.putExtras(bundle);
                QuotePagerAdapter.this.activity.startActivity(intent);
            }
        });
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing goes ahead only when requestStoragePermission returns true; 188 is the
                // request code passed to it.
                if (QuoteShareUtils.requestStoragePermission(QuotePagerAdapter.this.activity, 188)) {
                    if (QuotePagerAdapter.this.shareHelper.isPackageInstalled("com.whatsapp", QuotePagerAdapter.this.activity)) {
                        // The drawing cache gives a bitmap of the frame, meaning the background
                        // and the WebView together. Caching is on only around this capture, and
                        // the bitmap is square-cropped before it is shared to the given package.
                        frameLayout.setDrawingCacheEnabled(true);
                        Bitmap drawingCache = frameLayout.getDrawingCache();
                        QuotePagerAdapter.this.shareHelper.shareToPackage(QuotePagerAdapter.this.cropToSquare(drawingCache), "com.whatsapp", QuotePagerAdapter.this.activity);
                        frameLayout.setDrawingCacheEnabled(false);
                        return;
                    }
                    // If that package is not installed, a toast is shown instead and nothing is
                    // shared.
                    QuotePagerAdapter.this.shareHelper.showToast(QuotePagerAdapter.this.activity.getResources().getString(R.string.no_whatsapp_app));
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QuoteShareUtils.requestStoragePermission(QuotePagerAdapter.this.activity, 188)) {
                    frameLayout.setDrawingCacheEnabled(true);
                    Bitmap drawingCache = frameLayout.getDrawingCache();
                    // This is the same capture as above, but it goes to a general share chooser
                    // with no package check.
                    QuotePagerAdapter.this.shareHelper.shareBitmapChooser(QuotePagerAdapter.this.cropToSquare(drawingCache), QuotePagerAdapter.this.activity);
                    frameLayout.setDrawingCacheEnabled(false);
                }
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before Honeycomb only the text-based android.text.ClipboardManager exists. Later
                // versions take a ClipData labelled "Dialogues".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ((ClipboardManager) QuotePagerAdapter.this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(QuotePagerAdapter.this.quotes.get(i).getText());
                } else {
                    ((android.content.ClipboardManager) QuotePagerAdapter.this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Dialogues", QuotePagerAdapter.this.quotes.get(i).getText()));
                }
                QuotePagerAdapter.this.shareHelper.showToast(QuotePagerAdapter.this.activity.getResources().getString(R.string.copy_message));
            }
        });
        return page;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The page view is its own key, so removing the key object removes the page.
        viewGroup.removeView((View) obj);
    }

    /**
     * Marks the icon as favourite if any stored favourite has the same id as the quote at
     * position. The favourites are re-fetched on every loop step. Any exception leaves the icon as it was
     * set before the call.
     */
    public void setFavouriteState(ImageView imageView, ArrayList<Quote> quotes, int position) {
        try {
            for (int i = 0; i < this.favourites.getFavourites().size(); i++) {
                if (this.favourites.getFavourites().get(i).getId() == quotes.get(position).getId()) {
                    imageView.setTag(this.favouriteTag);
                    imageView.setImageResource(this.favouriteIcon);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * A shown interstitial must be loaded again before isLoaded can return true, so onAdClosed
     * calls this to get an ad ready for the next tap.
     */
    public void loadInterstitial() {
        this.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
