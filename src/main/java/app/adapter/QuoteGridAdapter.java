/*
 * Fills a grid where each cell shows a quote's HTML in a WebView over a background image cycled
 * from images. Tapping a cell opens ListActivity at that quote with the whole quote list and
 * QuoteShareUtils.colorIds. When an interstitial is loaded it is shown first, and the activity is
 * opened from onAdClosed instead. clickedPosition carries the tapped index from the click handler
 * to that callback, and each close starts loading the next ad.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.GalnoTec.QuotesForWhatsapp.Activity.ListActivity;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.storage.FavoriteStore;
import app.model.Quote;

import java.util.ArrayList;

public class QuoteGridAdapter extends BaseAdapter {
    public InterstitialAd interstitialAd;
    Context context;
    ArrayList<Quote> quotes;
    ArrayList<Integer> images;
    LayoutInflater inflater = null;
    QuoteShareUtils utils;

    String html = "";
    int clickedPosition;


    public QuoteGridAdapter(Context context, ArrayList<Quote> quotes, ArrayList<Integer> images) {
        this.context=context;
        this.quotes = quotes;
        this.images = images;

        new FavoriteStore(context);
        inflater = LayoutInflater.from(context);
        utils=new QuoteShareUtils(context);


        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad before leaving, so a later tap can show one again.
                reloadAd();
                Intent intent = new Intent(context, ListActivity.class);
                intent.putExtra("intent_click_position_key", clickedPosition);
                Bundle bundle = new Bundle();
                // Quote must be Parcelable for this call to compile; the whole list is sent, not
                // just the tapped quote.
                bundle.putParcelableArrayList("intent_array_list", quotes);
                intent.putExtra("all_image_key",QuoteShareUtils.colorIds);
                intent.putExtras(bundle);
                context.startActivity(intent);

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

    /**
     * Returns null for every position and 0 as every id; getView reads quotes directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Only inflation is reused; the child views are looked up again on every bind.
        if(view==null) {
            view = inflater.inflate(R.layout.adapter_griditem_larg, parent, false);
        }

        ImageView ivGridItem=view.findViewById(R.id.adapter_imageview);

        WebView webViewGrid=view.findViewById(R.id.adapter_webview);


        ImageView ivClick = view.findViewById(R.id.adapter_iv);

        WebSettings webSetting = webViewGrid.getSettings();
        webSetting.setTextSize(WebSettings.TextSize.SMALLEST);
        webViewGrid.setBackgroundColor(Color.TRANSPARENT);
        html = utils.buildQuoteHtml(quotes.get(position).getHtmlContent());
        // The asset base URL lets relative paths inside the generated HTML resolve to files under
        // the app's assets.
        webViewGrid.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

        // Cycles the backgrounds: with 3 images, position 7 gets images.get(1). An empty list
        // throws ArithmeticException.
        ivGridItem.setImageResource(images.get(position % images.size()));

        ivClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // clickedPosition is set here so onAdClosed opens the quote that was tapped.
               if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    clickedPosition = position;
                } else {
                    // Without a loaded ad the same extras are sent at once, using position
                    // directly.
                    Intent intent = new Intent(context, ListActivity.class);
                    intent.putExtra("intent_click_position_key", position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("intent_array_list", quotes);
                    intent.putExtra("all_image_key",QuoteShareUtils.colorIds);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }


            }
        });



        return view;
    }




}
