/*
 * Settings screen that shows a version label, the size of the app's database file, a
 * push-notification toggle and an update badge, and routes taps on its rows to sharing, rating,
 * feedback, store and in-app screens. onCreate loads a banner ad. It then calls initViews, which
 * binds the views and hides rows whose boolean resources are off, and populateData, which fills
 * them from AppPreferences and the database file. A template row swaps the scroll view for a
 * drag-to-reorder RecyclerView, built on first use, whose moves are written to FavoriteStore. The
 * back key and the title icon swap it back before leaving. Clearing data deletes the database and
 * preferences, then reruns populateData to refresh what is shown.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.AlbumDragCallback;
import app.adapter.ArrangeAdapter2;
import app.listeners.ItemMoveListener;
import app.storage.FavoriteStore;
import app.model.QuoteDetails;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {

    Context context;
    SwitchCompat notificationSwitch;
    TextView storageSizeText,titleText,versionText, updateCheckText, newVersionText;
    QuoteShareUtils appHelper;
    RecyclerView templateList;
    ScrollView scrollView;
    ArrangeAdapter2 templateAdapter;
    FavoriteStore dataManager;
    private AdView adView;
    public List<QuoteDetails> templates;
    ItemTouchHelper touchHelper = null;

    /**
     * Turns a byte count into a two-decimal string. With isSiUnit true it uses powers of 1000 and
     * the prefixes kB, MB and up; otherwise it uses powers of 1024 and KiB, MiB and up. Values
     * below one unit, including zero and negatives, come back as a plain "N B". Example: 1500 with
     * SI gives exp 1 and "1.50 kB", and 2048 in binary gives "2.00 KiB".
     */
    public static String formatFileSize(long size, boolean isSiUnit) {
        int unit = isSiUnit ? 1000 : 1024;

        if (size < unit)
            return size + " B";
        else {
            double bytes = (double)size;
            // exp is the whole number of unit powers in size, the floor of log base unit. It is at
            // least 1 here because size >= unit, and even a long's maximum only reaches exp 6, so
            // charAt(exp - 1) stays inside the six-letter prefix strings.
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (isSiUnit ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (isSiUnit ? "" : "i");
            // Formatting with the default locale means the decimal separator follows the device
            // setting, for example a comma in some locales.
            return String.format(Locale.getDefault(), "%.2f %sB", bytes / Math.pow(unit, exp), pre);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The banner ad is requested as soon as the layout is set, and its loading does not depend
        // on the settings data filled in below.
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // initViews must run before populateData, which writes to the views it looks up and reads
        // the context field it assigns.
        initViews();
        populateData();
    }

    private void initViews() {
        // context is kept for the AppPreferences calls in populateData and onClickHandler.
        context=SettingsActivity.this;
        appHelper=new QuoteShareUtils(SettingsActivity.this);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        templateList = (RecyclerView) findViewById(R.id.rv_manage_template);
        storageSizeText = (TextView) findViewById(R.id.as_tvStorageSize);
        notificationSwitch = (SwitchCompat) findViewById(R.id.switch_notification);
        titleText = (TextView)findViewById(R.id.lt_tvTitle);

        updateCheckText = (TextView) findViewById(R.id.tv_update_check);
        newVersionText = (TextView) findViewById(R.id.tv_new_version);
        TextView mangeTemplateText = (TextView) findViewById(R.id.tv_manage_template);
        versionText = (TextView) findViewById(R.id.tv_version_name);
        dataManager = new FavoriteStore(SettingsActivity.this);


        // Each optional row is hidden when its boolean resource is false; the same
        // is_moreApp_active flag also hides the menu entry in SwipeStackActivity.
        if(!getResources().getBoolean(R.bool.is_moreApp_active))
            findViewById(R.id.ll_more_app).setVisibility(View.GONE);

        if(!getResources().getBoolean(R.bool.is_feedback_active))
            findViewById(R.id.ll_feedback).setVisibility(View.GONE);

        if(!getResources().getBoolean(R.bool.is_rate_us_active))
            findViewById(R.id.ll_rate_us).setVisibility(View.GONE);

        if(!getResources().getBoolean(R.bool.is_share_app_active))
            findViewById(R.id.ll_share_app).setVisibility(View.GONE);

    }


    /**
     * Fills the views from stored state and can run more than once: onCreate calls it, and the
     * clear-data dialog calls it again after deleting the database and preferences.
     */
    private void populateData(){
        versionText.setText("Version 4");

        try {
            // File.length() returns 0 when the database file does not exist, so after a clear this
            // shows "0 B" rather than failing; only an exception from the lookup falls back to the
            // "calculating.." text.
            File dbFile = getDatabasePath("ToiPunchDb");
            long filesize = dbFile.length();
            storageSizeText.setText(formatFileSize(filesize, true));
        } catch (Exception e) {
            e.printStackTrace();
            storageSizeText.setText("calculating..");

        }

        titleText.setText(getString(R.string.settings));
        // The switch is set from the stored value before this call's listener is attached, so
        // loading the state does not pass through the new listener's save.
        notificationSwitch.setChecked(AppPreferences.isPushNotification(context));
        // Each toggle writes the new state straight to AppPreferences, with no separate save step.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.savePushNotification(SettingsActivity.this,isChecked);
            }
        });
       // A non-empty stored package name shows the update badge and label; an empty one (after a
       // clear) hides them again.
       if(!AppPreferences.getAppPackageName(context).equals("")) {
           updateCheckText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vec_one, 0);
           newVersionText.setVisibility(View.VISIBLE);
       } else {
           updateCheckText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
           newVersionText.setVisibility(View.GONE);
       }

        // The title icon goes through onBackPressed, so with the template list open it closes the
        // list instead of leaving the screen.
        findViewById(R.id.lt_ivIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



    }


    /**
     * Builds the template list only on first use, with templateAdapter acting as the built-once
     * flag. Later calls just show the list again with the same adapter and data.
     */
    private void showTemplateList(){
        if(templateAdapter==null){

            templateList.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            templateList.setLayoutManager(layoutManager);

            ItemMoveListener moveListener = new ItemMoveListener() {
                @Override
                public void onItemMoved(int oldPosition, int newPosition) {


                    // Reads the ids of the templates at both positions from the templates field
                    // and passes positions and ids to FavoriteStore.swapOrder. For the positions
                    // to map to the right rows, templates must be the list the adapter displays.
                    int endId = templates.get(oldPosition).getId();
                    int startId = templates.get(newPosition).getId();

                    dataManager.swapOrder(oldPosition, newPosition, endId, startId);

                }



                @Override
                public void onItemMoved(int oldPosition, int fromId, int newPosition, int toId) {
                    dataManager.swapOrder(oldPosition, newPosition, fromId, toId);
                }

                @Override
                public void onStartDrag(RecyclerView.ViewHolder holder) {
                    // The listener is created before touchHelper is assigned below, so a drag
                    // can start while it is still null.
                    if (touchHelper != null) {
                        touchHelper.startDrag(holder);
                    }
                }

            };



            // Templates are loaded once here. The move listener above reads this field only when
            // it is called, so the field is set before any drag can happen.
            templates = dataManager.getAllStyles();
            templateAdapter =new ArrangeAdapter2(this,templates,moveListener);

            AlbumDragCallback dragCallback = new AlbumDragCallback(templateAdapter);

            // ItemTouchHelper drives drags through AlbumDragCallback, which wraps the adapter, and
            // attachToRecyclerView hooks it to the list.
            touchHelper = new ItemTouchHelper(dragCallback);
            touchHelper.attachToRecyclerView(templateList);
            // With no item view cache, views that scroll off go straight to the recycled pool.
            templateList.setItemViewCacheSize(0);
            templateList.setAdapter(templateAdapter);
        }
        // The list and the scroll view take turns, with only one visible at a time; onBackPressed
        // reverses this swap.
        scrollView.setVisibility(View.GONE);
        templateList.setVisibility(View.VISIBLE);

    }


    @Override
    public void onBackPressed() {
        // Back first closes the template list and restores the settings scroll view; the activity
        // finishes normally only when the list is hidden.
        if(templateList.getVisibility()==View.VISIBLE){
            templateList.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }else {
            super.onBackPressed();
        }



    }

    /**
     * Click entry for the settings rows. Cases that launch something themselves, or need nothing
     * launched, return directly. The privacy, more-app and update cases only build intent and
     * break to the shared startActivity at the end; default returns, so that call only ever sees
     * an assigned intent.
     */
    public void onClickHandler(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_share_app:
                // The shared text is the share_link resource with this app's package name
                // appended.
                String link  = getResources().getString(R.string.share_link) + getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);

                // Wrapping the intent in a chooser lets the user pick the target app each time
                // instead of using a default.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share link!");
                startActivity(shareIntent);
                return;

            case R.id.ll_rate_us:
                // The store link is the rate_us_link resource plus the package name, opened with
                // ACTION_VIEW.
                String rateUsLink  = getString(R.string.rate_us_link) + getPackageName();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUsLink));
                startActivity(intent);
                return;

            case R.id.ll_privacy_policy:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)) );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case R.id.ll_more_app:
                intent = new Intent(SettingsActivity.this, MoreAppActivity.class);
                break;

            case R.id.ll_mange_template:
                showTemplateList();
                return;

            case R.id.ll_clear_cache:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.delete_data));

                builder.setMessage(getResources().getString(R.string.delete_message));

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Deleting the database, clearing the default preferences and then
                            // rerunning populateData makes the storage size, notification switch
                            // and update badge show the cleared state. Any failure is only
                            // printed.
                            deleteDatabase("ToiPunchDb");
                            AppPreferences.clearDefaultPreferences(SettingsActivity.this);
                            populateData();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.show();
                return;

            case R.id.ll_feedback:
                // The body is the device info text from QuoteShareUtils, and the mailto URI
                // addresses the message to the email_to resource.
                String bodyText = QuoteShareUtils.buildDeviceInfoText().toString();

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" +getResources().getString(R.string.email_to)));

                try {
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name) + " v4");

                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + getResources().getString(R.string.app_name));
                }
                intent.putExtra(Intent.EXTRA_TEXT, bodyText);
                // startActivity throws when no app handles the mailto intent; in that case a toast
                // is shown instead of the screen crashing.
                try {
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(SettingsActivity.this,"No email app installed in your device.",Toast.LENGTH_SHORT).show();
                }
                return;

            case R.id.ll_check_update:

                // With no stored package name the button opens this app's own store page;
                // otherwise it opens the page for the stored package name. The same preference
                // drives the badge set in populateData.
                if(AppPreferences.getAppPackageName(context).equals(""))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppPreferences.getAppPackageName(context)));

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            default:
                return;
        }

        startActivity(intent);

    }
}
