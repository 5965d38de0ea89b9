/*
 * Shows a list of share cards as full-screen swipeable pages and lets the user share the current
 * page's image or set it as wallpaper. The constructor stores the list and the first page.
 * onCreateView binds the views, then setupContent wires the pager and the header texts. Tapping a
 * page toggles the top and bottom bars through setBarsVisible. Every button routes through
 * onClick, which always acts on the card at the pager's current index.
 */
package app.album;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ImagePagerAdapter;
import app.model.ShareCard;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lint flags fragments that take constructor arguments, as this one does; this annotation silences
 * that check.
 */
@SuppressLint("ValidFragment")
public class AlbumFragment extends Fragment implements View.OnClickListener {

    ViewPager viewPager;
    HorizontalScrollView bottomScroll;
    TextView headerText;
    TextView dateText;
    ImageView backButton;
    /**
     * Index of the page shown first; the constructor overwrites the default of 0.
     */
    int startIndex = 0;

    Button shareButton;
    Button wallpaperButton;
    Button whatsappButton;
    Button facebookButton;
    Button instagramButton;
    Button twitterButton;
    RelativeLayout topBar;
    RelativeLayout mainLayout;
    ImagePagerAdapter adapter;
    QuoteShareUtils shareHelper;

    /**
     * One card per pager page, handed to the adapter; handlers index it with
     * viewPager.getCurrentItem(), so pager and list positions must match.
     */
    ArrayList<ShareCard> items;

    /**
     * Both values are stored as given, with no range check on startIndex.
     */
    public AlbumFragment(ArrayList<ShareCard> items, int startIndex) {
        this.items = items;
        this.startIndex = startIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_album, container, false);

        // The flag goes on the host activity's window, not on this fragment's view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // bindViews must run first, because setupContent and setBarsVisible use the fields it
        // assigns.
        bindViews(rootView);
        setupContent();
        return rootView;
    }

    private void setupContent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Starts with the bars hidden on a black background, the same state setBarsVisible(false)
        // sets just below.
        topBar.setVisibility(View.GONE);
        bottomScroll.setVisibility(View.GONE);
        mainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black));

        setBarsVisible(false);
        // An empty list builds no adapter and leaves the screen through the activity's back
        // handling instead.
        if (items.size() > 0) {
            // Tapping a page toggles the top and bottom bars
            adapter = new ImagePagerAdapter(getActivity(), items, new ImagePagerAdapter.PageClickListener() {
                @Override
                public void onPageClick() {
                    // Passes the opposite of the current state: a visible top bar gives false,
                    // which hides both bars and turns the background black.
                    setBarsVisible(topBar.getVisibility() == (View.VISIBLE) ? false : true);
                }
            });
            viewPager.setAdapter(adapter);
            // Jumps straight to the requested card, so the header below reads the title and
            // description of that card.
            viewPager.setCurrentItem(startIndex);

            headerText.setText(items.get(viewPager.getCurrentItem()).getTitle());
            dateText.setText(items.get(viewPager.getCurrentItem()).getDescription());


            // Both onPageSelected and onPageScrollStateChanged refresh the title and description
            // from the current item, so the header follows swipes.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    headerText.setText(items.get(viewPager.getCurrentItem()).getTitle());
                    dateText.setText(items.get(viewPager.getCurrentItem()).getDescription());
                }

                @Override
                public void onPageSelected(int position) {
                    headerText.setText(items.get(viewPager.getCurrentItem()).getTitle());
                    dateText.setText(items.get(viewPager.getCurrentItem()).getDescription());
                }
            });
        } else {
            getActivity().onBackPressed();
        }

    }

    /**
     * Assigns every view field and registers this fragment as the click listener for the six
     * action buttons.
     */
    private void bindViews(View rootView) {
        viewPager = rootView.findViewById(R.id.vp_fragment_my_album);
        topBar = rootView.findViewById(R.id.rl_top);
        mainLayout = rootView.findViewById(R.id.rl_main);
        bottomScroll = rootView.findViewById(R.id.hsv_bottom);
        backButton = rootView.findViewById(R.id.iv_back);
        headerText = rootView.findViewById(R.id.tv_header);
        dateText = rootView.findViewById(R.id.tv_date);

        shareButton = rootView.findViewById(R.id.btn_share);
        twitterButton = rootView.findViewById(R.id.btn_twitter);
        instagramButton = rootView.findViewById(R.id.btn_insta);
        wallpaperButton = rootView.findViewById(R.id.btn_wallpaper);
        facebookButton = rootView.findViewById(R.id.btn_facebook);
        whatsappButton = rootView.findViewById(R.id.btn_whatsapp);

        shareButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);


        // The helper is built with the host activity, so it is created only once the fragment is
        // attached.
        shareHelper = new QuoteShareUtils(getActivity());
    }

    /**
     * The visible state pairs the bars with a white background and the hidden state with black, so
     * page taps switch between a framed view and a plain full-screen image.
     */
    private void setBarsVisible(boolean visible) {
        if (visible) {
            topBar.setVisibility(View.VISIBLE);
            bottomScroll.setVisibility(View.VISIBLE);
            mainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        } else {
            topBar.setVisibility(View.GONE);
            bottomScroll.setVisibility(View.GONE);
            mainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View view) {
        // The card comes from the pager's current index at click time, and the File is built from
        // the string form of its image URI, so each file-based branch treats that string as a
        // filesystem path.
        ShareCard model = items.get(viewPager.getCurrentItem());
        File file = new File(model.getImageUri().toString());
        Toast toast;
        switch (view.getId()) {

            case R.id.btn_share:
                try {
                    // The helper receives the image URI as a string; any exception it throws
                    // becomes a "something went wrong" toast.
                    shareHelper.shareImageFile(items.get(viewPager.getCurrentItem()).getImageUri().toString(), getActivity());
                } catch (Exception e) {
                    toast = Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                    // Centres the toast and halves its default offsets.
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
                break;

            case R.id.btn_wallpaper:
                // Decoded before the dialog opens; decodeFile returns null when the path cannot be
                // decoded, which the Yes handler checks.
                final Bitmap bitmap = BitmapFactory.decodeFile(model.getImageUri().toString());
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Wallpaper Confirmation");
                alertDialog.setMessage("Are you sure to set this picture as a wallpaper?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (bitmap != null) {
                            // Sets only a non-null bitmap; a failed decode shows the error toast
                            // instead.
                            shareHelper.setWallpaper(getActivity(), bitmap, mainLayout);
                        } else {
                            Toast toast = Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                        }
                    }
                });
                // Cancel has no action of its own; pressing it just closes the dialog.
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.create().show();
                break;

            case R.id.btn_whatsapp:
                // Checks for the target app's package first, so the intent below is sent only to
                // an installed app.
                boolean isWhatsAppInstalled = shareHelper.isPackageInstalled("com.whatsapp", getActivity());
                if (isWhatsAppInstalled) {
                    try {
                        // FileProvider throws IllegalArgumentException for a file outside its
                        // configured paths. The catch below logs that and shows an error toast.
                        Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.GalnoTec.QuotesForWhatsapp.provider", file);

                        // The package restriction, the content URI and the read-permission flag
                        // let only that app open the shared file through the provider.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // ActivityNotFoundException from here is also caught the same way.
                        startActivity(Intent.createChooser(shareIntent, "Share image File"));
                    } catch (Exception e) {
                        // Logs the failure and shows the generic error toast.
                        e.printStackTrace();
                        toast = Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                } else {
                    toast = Toast.makeText(getActivity(), getString(R.string.no_whatsapp_app), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
                break;

            case R.id.btn_twitter:
                if (shareHelper.isPackageInstalled("com.twitter.android", getActivity())) {
                    // Uses the same provider authority as the other branches, so the file must sit
                    // under a path that provider exposes.
                    Uri twitterImageUri = FileProvider.getUriForFile(getActivity(), "com.GalnoTec.QuotesForWhatsapp.provider", file);

                    Intent twitterIntent = new Intent(Intent.ACTION_SEND);
                    // Sends the image as JPEG to that single package through a chooser.
                    twitterIntent.setType("image/jpeg");
                    twitterIntent.putExtra(android.content.Intent.EXTRA_STREAM, twitterImageUri);
                    twitterIntent.setPackage("com.twitter.android");
                    startActivity(Intent.createChooser(twitterIntent, "Share Image"));

                } else {
                    toast = Toast.makeText(getActivity(), getString(R.string.no_twitter_app), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
                break;

            case R.id.btn_facebook:
                if (shareHelper.isPackageInstalled("com.facebook.katana", getActivity())) {
                    // Same flow as the branch above, aimed at another package.
                    Uri facebookImageUri = FileProvider.getUriForFile(getActivity(), "com.GalnoTec.QuotesForWhatsapp.provider", file);

                    Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                    facebookIntent.setType("image/jpeg");
                    facebookIntent.putExtra(android.content.Intent.EXTRA_STREAM, facebookImageUri);
                    facebookIntent.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(facebookIntent, "Share Image"));
                } else {
                    toast = Toast.makeText(getActivity(), getString(R.string.no_facebook_app), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
                break;

            case R.id.btn_insta:
                boolean isInstagramInstalled = shareHelper.isPackageInstalled("com.instagram.android", getActivity());
                if (isInstagramInstalled) {
                    try {
                        // Same content-URI sharing as the earlier try branch, aimed at another
                        // package; errors become the generic toast.
                        Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.GalnoTec.QuotesForWhatsapp.provider", file);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.instagram.android");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(Intent.createChooser(shareIntent, "Share image File"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast = Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                } else {
                    toast = Toast.makeText(getActivity(), getString(R.string.no_instagram_app), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
                break;
        }
    }

}
