/*
 * Shows a saved quote image whose file path arrives in the launching Intent. It shares the image
 * to WhatsApp, Facebook or Instagram through a FileProvider content URI, or through
 * QuoteShareUtils.shareBitmap. Two interstitial ads sit in front of the home button and the
 * generic share button. When an ad is loaded it is shown, and the real action runs in its
 * onAdClosed handler, which also requests the next ad; when no ad is loaded the action runs at
 * once. The image is decoded once in initViews into bitmap, which showImage and the generic share
 * both use.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Logger;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ShareActivity extends AppCompatActivity {

    ImageView imageView;
    RelativeLayout mainLayout;
    String savedImagePath;
    QuoteShareUtils appHelper;
    Bitmap bitmap;

    /**
     * Both ads use the same interstitial_ad_id unit, but each has its own listener, so closing it
     * leads to a different action.
     */
    public InterstitialAd homeInterstitialAd, shareInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        homeInterstitialAd = new InterstitialAd(this);
        homeInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));

        homeInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Load the next interstitial.
                loadHomeAd();

                // After the home ad closes, the user is sent to SplashScreenActivity in a fresh
                // task. NEW_TASK combined with CLEAR_TASK removes the existing activities from the
                // back stack, so back does not return here.
                Intent intent = new Intent(ShareActivity.this, SplashScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(intent);
            }
        });

        shareInterstitialAd = new InterstitialAd(this);
        shareInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        shareInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads first so a new share ad can be ready for the next tap, then performs the
                // share the ad was covering. Any exception from the share ends in the generic
                // error toast.
                loadShareAd();
                try {
                    appHelper.shareBitmap(bitmap,mainLayout);
                } catch (Exception e) {
                    Toast toast = Toast.makeText(ShareActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();

                }
            }
        });

        AdRequest interstitialRequest = new AdRequest.Builder().build();

        // One AdRequest object is reused for both first loads; later reloads in loadHomeAd and
        // loadShareAd each build a new one.
        homeInterstitialAd.loadAd(interstitialRequest);
        shareInterstitialAd.loadAd(interstitialRequest);

        // initViews must run before showImage, because it reads the path extra and decodes the
        // bitmap that showImage displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        showImage();
    }

    /**
     * Requests a fresh home interstitial. It is called from the home ad's onAdClosed, so an ad may
     * be ready the next time home is tapped.
     */
    public void loadHomeAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        homeInterstitialAd.loadAd(adRequest);
    }

    public void loadShareAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        shareInterstitialAd.loadAd(adRequest);
    }

    private void initViews() {

        imageView=(ImageView)findViewById(R.id.iv_save_image);
        appHelper=new QuoteShareUtils(ShareActivity.this);
        mainLayout=(RelativeLayout)findViewById(R.id.rl_main);
        // The "intent_save_path" extra is kept because the per-app share buttons build their
        // content URI from this file path, not from the bitmap.
        savedImagePath= getIntent().getExtras().getString("intent_save_path");
        Logger.debug("",savedImagePath);
        try {
            // Decodes the file through the content resolver. On any failure the exception is only
            // printed and bitmap stays null.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(savedImagePath)));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void showImage() {

        // With a null bitmap, the ImageView keeps whatever the layout gave it.
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);


    }


    /**
     * Click entry for the share screen buttons; every case ends in return, so each tap runs one
     * action.
     */
    public void ShareImageButtonClickHandler(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                return;


            case R.id.iv_home:
                // If the home ad is ready it is shown, and navigation waits for its onAdClosed;
                // otherwise the same restart to SplashScreenActivity happens immediately.
                if (homeInterstitialAd.isLoaded()) {
                    homeInterstitialAd.show();

                } else {
                    Intent intent = new Intent(ShareActivity.this, SplashScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
                }
                return;

            case R.id.ib_my_album:
                Intent intent = new Intent(this, MyAlbumActivity.class);
                startActivity(intent);
                return;

            case R.id.ib_whatsapp:
                // The WhatsApp share is attempted only when appHelper reports the package
                // installed; otherwise a centred toast is shown instead.
                if(appHelper.isPackageInstalled("com.whatsapp",ShareActivity.this)){
                    try {
                        File imageFile = new File(savedImagePath);
                        // The authority must match the FileProvider declared for this app, or
                        // getUriForFile throws. The read-permission flag lets the receiving app
                        // open the content URI.
                        Uri photoURI = FileProvider.getUriForFile(this, "com.GalnoTec.QuotesForWhatsapp.provider", imageFile);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // setPackage restricts the intent to WhatsApp's activities, so the chooser
                        // offers only that app.
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, photoURI);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share image File"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Toast toast=Toast.makeText(this,getString(R.string.no_whatsapp_app),Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
                    toast.show();
                }
                return;

            case R.id.ib_facebook:

                // Same flow as WhatsApp but aimed at the Facebook package, with the MIME type
                // given as image/jpeg.
                if(appHelper.isPackageInstalled("com.facebook.katana",ShareActivity.this)){
                    File imageFile = new File(savedImagePath);
                    Uri photoURI = FileProvider.getUriForFile(this, "com.GalnoTec.QuotesForWhatsapp.provider", imageFile);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(shareIntent, "Share Image");

                    startActivity(chooser);
                }else{
                    Toast toast= Toast.makeText(this, getString(R.string.no_facebook_app), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
                    toast.show();
                }
                return;

            case R.id.ib_instagram:

                // Same flow as WhatsApp, aimed at the Instagram package, with its own missing-app
                // toast.
                if(appHelper.isPackageInstalled("com.instagram.android",ShareActivity.this)){
                    try {
                        File imageFile = new File(savedImagePath);
                        Uri photoURI = FileProvider.getUriForFile(this, "com.GalnoTec.QuotesForWhatsapp.provider", imageFile);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.instagram.android");
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, photoURI);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share image File"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Toast toast=Toast.makeText(this,getString(R.string.no_instagram_app),Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
                    toast.show();
                }
                return;

            case R.id.ib_share:

                // Same pattern as home: a loaded share ad is shown and the share runs on close;
                // otherwise the share runs now, with the same error toast on failure.
                if (shareInterstitialAd.isLoaded()) {
                    shareInterstitialAd.show();

                } else {

                    try {
                        appHelper.shareBitmap(bitmap, mainLayout);
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(ShareActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();

                    }
                }
                return;

            default:
                return;
        }

    }

}
