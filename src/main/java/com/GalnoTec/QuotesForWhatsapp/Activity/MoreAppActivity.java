/*
 * Shows a grid of apps that are fetched a page at a time through ReportTask and also written to a
 * local store, so later launches can show them without a network call. initData decides between
 * cached data and a first request. The swipe gesture and scrolling to the end issue further
 * requests, and the results come back through onSuccess or onError, keyed by request id 1 (first
 * page or refresh) or 2 (next page). appList, loadedCount and isLoading are shared between these
 * paths: loadedCount is the offset sent with each request, and isLoading stops scrolling from
 * starting a second page request while one is pending. Storage permission results feed a flag that
 * is passed into the adapter whenever the grid is rebuilt.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MoreAppsAdapter;
import app.storage.FavoriteStore;
import app.model.MoreApp;
import app.net.ReportTask;

import com.GalnoTec.QuotesForWhatsapp.Application.MyApplication;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives ReportTask results through the Callback interface and handles its own button and icon
 * clicks as the click listener.
 */
public class MoreAppActivity extends AppCompatActivity implements ReportTask.Callback, View.OnClickListener {

    /**
     * getColumnCount overwrites this for portrait or landscape, so the initial value is returned
     * only when the orientation is neither of those.
     */
    int columnCount = 251;


    /**
     * This code is used for the runtime permission request, for the settings screen opened after a
     * denial, and for the check in onActivityResult, so all three must match.
     */
    private int permissionRequestCode = 123;
    MyApplication application;

    ArrayList<MoreApp> appList;

    TextView titleText;
    ImageView iconImage;
    QuoteShareUtils connectionHelper;
    FavoriteStore cacheHelper;
    ProgressDialog progressDialog;
    LinearLayout noDataLayout, noRecordLayout,noInternetLayout;
    Button okayButton, retryButton,retryInternetButton;
    MoreAppsAdapter appAdapter;
    /**
     * Offset of the next page. It starts at the cached count, is reset to 0 on refresh, and goes
     * up by one for each parsed item.
     */
    int loadedCount = 0;
    /**
     * True while a next-page request is pending, and also after a "no record found" reply, so the
     * scroll listener stops requesting more pages.
     */
    boolean isLoading = false;
    SwipeRefreshLayout swipeRefreshLayout,secondSwipeRefreshLayout;
    RecyclerView appRecyclerView;
    /**
     * Handed to each new adapter, so a change only takes effect after setupGrid runs again.
     */
    Boolean storagePermissionGranted = false;
    int itemWidth,itemHeight;

    JSONArray responseArray;
    JSONObject currentObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);




        // initViews must run first because initData uses the views and helpers that it assigns.
        initViews();
        initData();
    }

    private void initViews() {
        application = (MyApplication) getApplication();
        cacheHelper = new FavoriteStore(this);
        connectionHelper = new QuoteShareUtils(this);

        titleText = (TextView) findViewById(R.id.lt_tvTitle);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        appRecyclerView = (RecyclerView) findViewById(R.id.rv_more_app);
        iconImage = (ImageView) findViewById(R.id.lt_ivIcon);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noRecordLayout = (LinearLayout) findViewById(R.id.ll_no_record);
        noInternetLayout = (LinearLayout) findViewById(R.id.ll_no_internet);
        okayButton = (Button) findViewById(R.id.btn_okay);
        retryButton = (Button) findViewById(R.id.btn_retry);
        retryInternetButton = (Button) findViewById(R.id.btn_retry_internet);

        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        // The current permission state is read before the request is made. The request is made on
        // every launch, and its answer arrives in onRequestPermissionsResult.
        storagePermissionGranted = connectionHelper.hasStoragePermission(this);
        QuoteShareUtils.requestStoragePermission(this, permissionRequestCode);
    }

    /**
     * Also rerun by both retry buttons, so it first resets every status layout before deciding
     * again between cache and network.
     */
    private void initData() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        noRecordLayout.setVisibility(View.GONE);

        retryInternetButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        okayButton.setOnClickListener(this);
        iconImage.setOnClickListener(this);
        titleText.setText(getString(R.string.more_apps));

        // When the store holds apps, they are shown without any request, and the offset is set to
        // their count. For example, 20 cached apps make the next page start at offset 20.
        appList = cacheHelper.getMoreApps();

        if (appList.size() > 0) {
            loadedCount = appList.size();
            setupGrid();
        } else {
            if (connectionHelper.isNetworkAvailable()) {
                progressDialog.show();
                // The arguments are the server address, this package name, the page size, the
                // offset as text and the request id that onSuccess switches on.
                ReportTask task = new ReportTask(application.getIpAddress(), getPackageName(), String.valueOf(Glob.pageLimit),
                        String.valueOf(loadedCount), 1);
                task.listener = this;
                task.execute();
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (connectionHelper.isNetworkAvailable()) {
                    // A refresh restarts from offset 0 with id 1, so a successful reply replaces
                    // the cache and the list instead of appending to them.
                    loadedCount = 0;
                    ReportTask task = new ReportTask(application.getIpAddress(), getPackageName(), String.valueOf(Glob.pageLimit),
                            String.valueOf(loadedCount), 1);
                    task.listener = MoreAppActivity.this;
                    task.execute();
                } else {
                    // Offline, the spinner is stopped at once, because no callback will arrive to
                    // stop it.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Called only from the scroll listener. When offline it does nothing and leaves isLoading
     * false, so the next scroll event tries again.
     */
    private void loadNextPage() {
        if (connectionHelper.isNetworkAvailable()) {
            progressDialog.show();
            isLoading = true;
            ReportTask task = new ReportTask(application.getIpAddress(), getPackageName(), String.valueOf(Glob.pageLimit),
                    String.valueOf(loadedCount), 2);
            task.listener = this;
            task.execute();
        }
    }

    /**
     * Each call builds a new layout manager and adapter from the current appList and permission
     * flag. It is used after a first load, a refresh or a permission grant.
     */
    private void setupGrid() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The extra 0.8 makes each cell narrower than an exact share of the width. For example, in
        // portrait on 1080 px, 4.8 gives itemWidth 225 and itemHeight 225 + 112 = 337.
        double columns = getColumnCount() + 0.8;
        itemWidth = (int) (((double)metrics.widthPixels) / (columns));
        itemHeight = itemWidth + itemWidth / 2;
        final GridLayoutManager layoutManager = new GridLayoutManager(appRecyclerView.getContext(), getColumnCount());
        appRecyclerView.setLayoutManager(layoutManager);

        appAdapter = new MoreAppsAdapter(this, appList, storagePermissionGranted,itemWidth,itemHeight);
        appRecyclerView.setAdapter(appAdapter);

        appRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Fires once the last item is on screen. For example, first visible 8 plus 12
                // visible reaches a total of 20, so the next page is requested unless a request is
                // already pending.
                if (firstVisibleItemPosition + visibleItemCount >= totalItemCount && visibleItemCount >= 0 && !isLoading) {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Portrait gives 4 columns and landscape gives 6. The result is stored in the field as well as
     * returned.
     */
    private int getColumnCount() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnCount = 4;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 6;
        }

        return columnCount;
    }

    /**
     * Only the first-page request (id 1) changes the layout, replacing the grid with the no-data
     * view. A failed next page only dismisses the progress dialog.
     */
    @Override
    public void onError(String result, int requestId) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        switch (requestId) {
            case 1:
                noDataLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * The status views, dialog, loading flag and spinners are reset before the reply is parsed, so
     * every branch below starts from the grid being visible.
     */
    @Override
    public void onSuccess(String result, int requestId) {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        noRecordLayout.setVisibility(View.GONE);

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        isLoading = false;

        // Each spinner is stopped only when its field is set.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (secondSwipeRefreshLayout != null) {
            secondSwipeRefreshLayout.setRefreshing(false);
        }

        // 1: first page or refresh, 2: next page
        switch (requestId) {
            case 1:
                try {
                    // The reply is compared with a quoted JSON string, not bare text. On a match,
                    // isLoading stays true so scrolling asks for no more pages.
                    if (result.equalsIgnoreCase("\"no record found\"")) {
                        isLoading = true;
                        noRecordLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        return;
                    }

                    // Parsing comes before the cache is cleared, so a reply that is not a JSON
                    // array throws into the catch below and leaves the stored apps untouched.
                    responseArray = new JSONArray(result);
                    appList = new ArrayList<>();
                    appList.clear();
                    // From here on, the reply replaces both the store and the in-memory list, and
                    // the call to clearAppFolder on the helper runs as well.
                    cacheHelper.clearMoreApps();
                    connectionHelper.clearAppFolder();

                    for (int i = 0; i < responseArray.length(); i++) {
                        currentObject = responseArray.getJSONObject(i);

                        if (currentObject != null) {
                            MoreApp app = new MoreApp();

                            // optInt and optString return 0 and an empty string for missing keys,
                            // so an incomplete object still becomes a row instead of throwing.
                            app.assignAppId = currentObject.optInt("Assignapp_ID");
                            app.assignAppPackage = currentObject.optString("Assignapp_Package");
                            app.appName = currentObject.optString("App_Name");
                            app.appPackage = currentObject.optString("App_Package");
                            app.appLink = currentObject.optString("App_Link");
                            app.appIcon = currentObject.optString("App_Icon");
                            app.priorityId = currentObject.optString("PriorityID");
                            app.description = currentObject.optString("Description");
                            app.entryDate = currentObject.optString("EntryDate");

                            cacheHelper.insertMoreApp(app.assignAppId, app.assignAppPackage, app.appName, app.appPackage,
                                    app.appLink, app.appIcon, app.priorityId, app.description, app.entryDate);

                            appList.add(app);

                            // Counting only added items keeps the offset equal to the number of
                            // apps held, ready for the next-page request.
                            loadedCount++;
                        }
                    }

                    // This runs even for an empty array, which gives an empty grid rather than the
                    // no-record view.
                    if (appList != null) {
                        setupGrid();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noDataLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                break;

            // Next pages are appended to the existing list and store without clearing them. The
            // adapter already exists here, because only the scroll listener installed by setupGrid
            // issues id 2.
            case 2:
             
                try {
                    // Marks the end of the data: with isLoading left true, the scroll listener
                    // makes no further requests.
                    if (result.equalsIgnoreCase("\"no record found\"")) {
                        isLoading = true;
                        return;
                    }

                    responseArray = new JSONArray(result);

                    for (int i = 0; i < responseArray.length(); i++) {
                        currentObject = responseArray.getJSONObject(i);

                        if (currentObject != null) {
                            MoreApp app = new MoreApp();

                            app.assignAppId = currentObject.optInt("Assignapp_ID");
                            app.assignAppPackage = currentObject.optString("Assignapp_Package");
                            app.appName = currentObject.optString("App_Name");
                            app.appPackage = currentObject.optString("App_Package");
                            app.appLink = currentObject.optString("App_Link");
                            app.appIcon = currentObject.optString("App_Icon");
                            app.priorityId = currentObject.optString("PriorityID");
                            app.description = currentObject.optString("Description");
                            app.entryDate = currentObject.optString("EntryDate");

                            cacheHelper.insertMoreApp(app.assignAppId, app.assignAppPackage, app.appName, app.appPackage,
                                    app.appLink, app.appIcon, app.priorityId, app.description, app.entryDate);

                            appList.add(app);

                            loadedCount++;
                        }
                    }

                    // The adapter holds the same list object, so notifying it is enough to show
                    // the appended rows.
                    appAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A bad next page is only logged; the items already shown stay in place.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Handles the return from the app settings screen opened after a permanent denial. RESULT_OK
     * is treated as a grant, and the grid is rebuilt so the adapter gets the new flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == permissionRequestCode) {
            storagePermissionGranted = true;
            setupGrid();
        }
    }

    /**
     * Both retry buttons rerun the full data setup, while the okay button and the title icon leave
     * the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_retry:
                initData();
                break;
            case R.id.btn_retry_internet:
                initData();
                break;
            case R.id.btn_okay:
                onBackPressed();
                break;
            case R.id.lt_ivIcon:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storagePermissionGranted = true;
                // The grid is rebuilt only if there is something to show, since setupGrid would
                // otherwise create an empty adapter.
                if (appList.size() > 0) {
                    setupGrid();
                }
            } else {
                // When the system will not show a rationale, as after the user chose not to be
                // asked again, the dialog offers to open this app's settings page instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission))
                            .setMessage(getString(R.string.storage_permission))
                            .setCancelable(true)
                            .setPositiveButton("ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package",getPackageName(), null);
                                            intent.setData(uri);
                                            // The settings screen is started with the same request
                                            // code, so its result is picked up by
                                            // onActivityResult.
                                            startActivityForResult(intent,requestCode);

                                            Toast.makeText(MoreAppActivity.this,
                                                    getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            )
                            .setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                    builder.show();
                }
            }
        }
    }
}
