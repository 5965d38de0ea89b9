/*
 * Shows the app's saved quote images, found through MediaStore, either as a flat list or as a grid
 * split into date sections, and lets the user open one in a detail fragment or delete it.
 * loadImages builds the newest-first images list, and groupImagesByDate splits it into
 * imageGroups. The list adapter reads images, while the grid adapter reads imageGroups, where each
 * group takes one header position followed by its items. The saved view-type preference picks the
 * mode at start, and the options menu switches it. In grid mode a long press starts an action
 * mode, later taps toggle items, and delete removes the files and rebuilds the grid; outside
 * selection a tap opens AlbumFragment, which back closes.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.AlbumGridAdapter;
import app.adapter.GridAlbumAdapter;
import app.album.AlbumFragment;
import app.listeners.FileReadyListener;
import app.listeners.PageListener;
import app.model.ShareCard;

import com.GalnoTec.QuotesForWhatsapp.Helper.RecyclerTapListener;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.AppPreferences;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;
import com.GalnoTec.QuotesForWhatsapp.Utilities.StickyHeader.StickyHeaderGridLayoutManager;
import com.GalnoTec.QuotesForWhatsapp.Utilities.grid.GridSizeCalculator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyAlbumActivity extends AppCompatActivity implements FileReadyListener, RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {
    Context context;
    /**
     * Flat list of album images, newest modification first, rebuilt on each loadImages call. The
     * list adapter, AlbumFragment and the grid tap index math all index into this same list.
     */
    ArrayList<ShareCard> images = new ArrayList<>();
    RecyclerView gridRecycler, listRecycler;
    GridAlbumAdapter gridAdapter;
    AlbumGridAdapter listAdapter;
    QuoteShareUtils dateHelper;
    /**
     * Starts at 4 but is always replaced in initViews by the column count computed from the screen
     * width.
     */
    private int columnCount = 4;
    /**
     * One inner list per grid section. In the grid's flat positions, each section takes one header
     * slot followed by its items, which getGroupPosition relies on.
     */
    ArrayList<ArrayList<ShareCard>> imageGroups = new ArrayList<>();

    SimpleDateFormat dayFormat, yearFormat, monthFormat;
    Calendar calendar;
    StickyHeaderGridLayoutManager gridLayoutManager;
    LinearLayoutManager listLayoutManager;
    /**
     * Non-null only between startActionMode in onLongPress and onDestroyActionMode. onClick uses
     * it to tell selection taps from ordinary taps.
     */
    ActionMode actionMode;
    Typeface titleTypeface;
    String todayLabel, yesterdayLabel, currentYear, monthString;
    /**
     * Day labels for two to six days before today, filled in initViews after the calendar has
     * already been moved back to yesterday.
     */
    ArrayList<String> dateLabels;
    GestureDetectorCompat gestureDetector;
    LinearLayout listLayout, gridLayout, noImageLayout;
    AlbumFragment detailFragment;
    FrameLayout fragmentContainer;
    FragmentManager fragmentManager;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initViews must run first because loadImages and groupImagesByDate use dateHelper,
        // dayFormat, currentYear and monthString, which it creates.
        initViews();
        loadImages();
        showAlbumView();
    }

    private void initViews() {
        context = this;
        dateHelper = new QuoteShareUtils(this);
        dayFormat = new SimpleDateFormat("dd MMMM yyyy");
        calendar = Calendar.getInstance();
        titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        dateLabels = new ArrayList<>();
        // The today and yesterday labels use the same "dd MMMM yyyy" pattern as image
        // descriptions, so the grid adapter can compare them as strings.
        todayLabel = dayFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        yesterdayLabel = dayFormat.format(calendar.getTime());
        gridRecycler = (RecyclerView) findViewById(R.id.rv_my_album);
        listRecycler = (RecyclerView) findViewById(R.id.rv_my_album_list);
        yearFormat = new SimpleDateFormat("yyyy");
        monthFormat = new SimpleDateFormat("MMMM");
        // The calendar already points at yesterday, so each pass steps back one more day. This
        // gives the labels for 2, 3, 4, 5 and 6 days ago, in that order.
        for (int i = 0; i < 5; i++) {
            calendar.add(Calendar.DATE, -1);
            dateLabels.add(dayFormat.format(calendar.getTime()));
        }
        // currentYear and monthString come from today, not from the shifted calendar.
        currentYear = yearFormat.format(new Date());
        monthString = monthFormat.format(new Date());
        noImageLayout = (LinearLayout) findViewById(R.id.ll_no_image);
        gridLayout = (LinearLayout) findViewById(R.id.ll_recycler);
        listLayout = (LinearLayout) findViewById(R.id.ll_recycler_list);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        fragmentManager = getSupportFragmentManager();

        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and the resulting
        // exception is caught here. titleTypeface is loaded above, so the custom title can use it.
        try {
            setupToolbarTitle(actionBar, getResources().getString(R.string.my_album_header));
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GridSizeCalculator gridSizeCalculator = new GridSizeCalculator();
        gridSizeCalculator.setDisplayMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // The column count comes from the full screen width in pixels and the single_raw_width
        // dimension. The same count later sets the grid adapter's column width.
        columnCount = gridSizeCalculator.calculateColumnCount(screenWidth, getResources().getDimensionPixelSize(R.dimen.single_raw_width));

        gridLayoutManager = new StickyHeaderGridLayoutManager(columnCount);

        // Set default shadow for header items
        int shadowSize = getResources().getDimensionPixelSize(R.dimen.header_shadow_size);
        gridLayoutManager.setHeaderShadowSize(shadowSize);
        // The remove animation finishes at once and returns false, so removed grid items vanish
        // without a fade and no pending animation is queued.
        gridRecycler.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
                dispatchRemoveFinished(viewHolder);
                return false;
            }
        });

        gridRecycler.setLayoutManager(gridLayoutManager);

        listLayoutManager = new LinearLayoutManager(context);
        listRecycler.setLayoutManager(listLayoutManager);
        // Keeps up to 100 offscreen list rows bound, so scrolling back to them skips rebinding.
        listRecycler.setItemViewCacheSize(100);
    }

    /**
     * Turns a flat adapter position into a group and item pair and toggles that item. It then
     * writes the new count into the action mode title. For a header position the split gives an
     * empty array, indexing it throws, and the catch turns the tap into a no-op. This also happens
     * if actionMode is null.
     */
    private void selectItem(int position) {
        try {
            String groupAndItem[] = getGroupPosition(position).split(",");

            gridAdapter.toggleSelection(Integer.parseInt(groupAndItem[0]), Integer.parseInt(groupAndItem[1]), position);
            actionMode.setTitle(gridAdapter.getSelectedCount() + " Selected");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Walks the groups the same way the grid lays them out: one position for the header, then one
     * per item. With group sizes 2 and 3, position 0 is a header, 1 gives "0,0", 2 gives "0,1", 3
     * is a header and 4 gives "1,0".
     */
    private String getGroupPosition(int pos) {
        int count = 0;
        for (int i = 0; i < imageGroups.size(); i++) {
            count++;
            for (int j = 0; j < imageGroups.get(i).size(); j++) {
                if (count == pos) {
                    return i + "," + j;
                }
                count++;
            }
        }
        // Reached for header positions and positions past the end. Splitting this on "," yields an
        // empty array, which callers check or catch.
        return "" + "," + "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_grid_menu, menu);
        MenuItem item;
        // A true view-type preference means list mode, so the matching menu item starts checked.
        if (AppPreferences.isViewType(context)) {
            item = menu.findItem(R.id.menu_list);
        } else {
            item = menu.findItem(R.id.menu_grid);
        }
        item.setChecked(true);
        Log.d("*_*_*_", "onCreateOptionsMenu: ");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_list:
                item.setChecked(true);
                // Only acts when the mode actually changes, so picking the current mode again does
                // nothing beyond checking the item.
                if (!AppPreferences.isViewType(context)) {
                    AppPreferences.saveViewType(context, true);
                    showListView();
                }
                break;

            case R.id.menu_grid:
                item.setChecked(true);
                if (AppPreferences.isViewType(context)) {
                    AppPreferences.saveViewType(context, false);
                    // Images are reloaded from MediaStore before the grid is shown, so imageGroups
                    // is rebuilt rather than reused. List-mode deletions only remove entries from
                    // images.
                    loadImages();
                    showGridView();
                    // Gesture listeners are attached once. Starting in list mode leaves
                    // gestureDetector null until the first switch to grid, and the check stops
                    // duplicate touch listeners on later switches.
                    if (gestureDetector == null) {
                        initGestureListeners();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.recycler_item_delete, menu);
        // While this flag is true, the tap listener in initGestureListeners stops opening the
        // detail fragment, so taps only toggle selection.
        Glob.selectionMode = true;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The menu never changes during the mode, so nothing needs updating.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, android.view.MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_delete) {
            confirmDelete();
        }
        return false;
    }

    private void confirmDelete() {
        // The selection is captured when the dialog opens, so the positive button deletes exactly
        // what was selected then.
        final List<ShareCard> selected = gridAdapter.getSelectedAlbums();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.delete_confirmation));
        alertDialogBuilder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                boolean allDeleted = true;
                if (selected != null && selected.size() > 0) {
                    for (int i = 0; i < selected.size(); i++) {
                        // Grid image URIs are built with Uri.parse on a plain file path, so
                        // toString gives that path back for the File.
                        if (!(selected.get(i).getImageUri().toString()).equals("")) {
                            File file = new File(selected.get(i).getImageUri().toString());
                            if (file.exists()) {
                                if (!file.delete()) {
                                    allDeleted = false;
                                }
                                try {
                                    // Asks the media scanner to rescan the path so MediaStore
                                    // stops listing a deleted file before loadImages queries it
                                    // again.
                                    MediaScannerConnection.scanFile(MyAlbumActivity.this, new String[]{file.getAbsolutePath()}, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Rebuilds images, imageGroups and a new grid adapter from storage after the
                // deletes, so the grid shows what is left.
                loadImages();
                showGridView();
                // Ending the action mode runs onDestroyActionMode, which clears the selection on
                // the new adapter and resets Glob.selectionMode.
                actionMode.finish();
                // Files that no longer exist are skipped without clearing allDeleted. If any
                // delete call fails, no message is shown at all.
                if (allDeleted) {
                    Toast.makeText(MyAlbumActivity.this, "Delete Successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.actionMode = null;
        // Runs on the current gridAdapter. After confirmDelete this is the newly built adapter,
        // whose selection is already empty.
        gridAdapter.clearSelection();
        Glob.selectionMode = false;
    }

    @Override
    public void onClick(View view) {
        // Taps on grid items toggle their selection while the action mode is active
        if (view == null) return;
        switch (view.getId()) {
            case R.id.ll_single_raw_album_list:
                // The view is a direct grid child, so this is the same flat position, with
                // headers, that getGroupPosition expects.
                int pos = gridRecycler.getChildLayoutPosition(view);
                if (actionMode != null) {
                    selectItem(pos);
                    // Unselecting the last item ends selection mode, which runs
                    // onDestroyActionMode.
                    if (gridAdapter.getSelectedCount() == 0) {
                        actionMode.finish();
                    }
                    return;
                }
                break;
        }
    }

    private void loadImages() {
        ArrayList<File> paths = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // Rows come newest-taken first, and this order only breaks ties after the sort by
        // modification time below.
        String imageOrderBy = "datetaken DESC";
        Cursor cursor = getContentResolver().query(uri, projection, null, null, imageOrderBy);
        if (cursor != null && cursor.moveToNext()) {
            do {
                try {
                    int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    String filePath = cursor.getString(pathColumnIndex);
                    String name = cursor.getString(nameColumnIndex);
                    // A path with no dot makes lastIndexOf return -1, and substring then throws.
                    // The catch below skips that row, as it does for a null path.
                    String ext = filePath.substring(filePath.lastIndexOf("."));
                    // Keeps only .jpg or .png files, in either case, whose display name starts
                    // with the file_start_name string with slashes removed.
                    if ((ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".PNG")) && name.startsWith(getResources().getString(R.string.file_start_name).replace("/", ""))) {
                        paths.add(new File(filePath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        File[] files = paths.toArray(new File[0]);
        if (files != null && files.length > 1) {
            // Sorts newest modification first. Arrays.sort on objects is stable, so files with
            // equal times keep the MediaStore order.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    if (lhs.lastModified() > rhs.lastModified()) {
                        return -1;
                    } else if (lhs.lastModified() < rhs.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        images = new ArrayList<>();
        if (files != null) {
            for (File path : files) {
                if (dateHelper.isImageFile(path.getPath())) {
                    // File.length returns 0 for a missing file, so this drops empty files and ones
                    // deleted since MediaStore indexed them.
                    if (path.length() > 0) {
                        Uri imageUri = Uri.parse("" + path);
                        ShareCard photoItem = new ShareCard();
                        photoItem.setTitle(path.getName());
                        photoItem.setImageUri(imageUri);
                        // The description is the day label of the modification time. Grouping and
                        // the grid adapter's today and yesterday matching compare it as text.
                        photoItem.setDescription(dayFormat.format(new Date(path.lastModified())));
                        images.add(photoItem);
                    }
                }
            }
        }
        imageGroups = new ArrayList<>();
        groupImagesByDate();
    }


    /**
     * Splits images into sections by comparing each image with the first image of the open
     * section. Images from this month split by day, other months of this year split by month, and
     * earlier years split by year. Descriptions today, today, another day this month, two days in
     * an earlier month, and one last year give sections of 2, 1, 2 and 1.
     */
    private void groupImagesByDate() {
        imageGroups = new ArrayList<>();
        Log.d("_M_AlbumActivity_", "size: " + images.size());
        if (images == null || images.size() == 0) return;
        ArrayList<ShareCard> smallList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (i != 0) {
                // Item 0 skips these checks because there is no open section yet to compare with.
                if (dateHelper.formatYear(images.get(i).getDescription()).equals(currentYear)) {

                    if (dateHelper.formatMonth(images.get(i).getDescription()).equals(monthString)) {
                        // Exact day labels are compared, so each distinct day of the current month
                        // gets its own section.
                        if (!images.get(i).getDescription().equals(smallList.get(0).getDescription())) {
                            imageGroups.add(smallList);
                            smallList = new ArrayList<>();
                        }
                    } else {
                        if (!dateHelper.formatMonth(images.get(i).getDescription()).equals(dateHelper.formatMonth(smallList.get(0).getDescription()))) {
                            imageGroups.add(smallList);
                            smallList = new ArrayList<>();
                        }
                    }
                } else {
                    // For other years only the year is compared, so a whole earlier year forms one
                    // section.
                    if (!dateHelper.formatYear(images.get(i).getDescription()).equals(dateHelper.formatYear(smallList.get(0).getDescription()))) {
                        imageGroups.add(smallList);
                        smallList = new ArrayList<>();
                    }
                }
            }
            smallList.add(images.get(i));
            // The last open section is added only here, after its final item, so no section is
            // dropped.
            if (i == images.size() - 1) {
                imageGroups.add(smallList);
            }
        }
    }

    private void showAlbumView() {
        // The saved preference decides the first view. Only grid mode needs the gesture listeners,
        // which handle selection and taps.
        if (AppPreferences.isViewType(context)) {
            showListView();
        } else {
            showGridView();
            initGestureListeners();
        }
    }

    private void showGridView() {
        gridLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);

        if (images == null || images.size() == 0) {
            gridLayout.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Each build makes a new adapter over the current imageGroups. Any previous adapter's
        // selection state is dropped with it.
        gridAdapter = new GridAlbumAdapter(this, imageGroups, dateHelper.getColumnWidth(columnCount),
                dateHelper.getColumnWidth(columnCount), todayLabel, yesterdayLabel,
                currentYear, monthString, dateLabels);
        // Gives the adapter a FileReadyListener back to this activity.
        gridAdapter.selectionListener = this;
        gridRecycler.setAdapter(gridAdapter);
    }

    private void showListView() {
        listLayout.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.GONE);
        if (images == null || images.size() <= 0) {
            listLayout.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
            return;
        }
        // List rows use the flat images list, so index in onFileReady and position in
        // onPageSelected are indexes into images.
        listAdapter = new AlbumGridAdapter(context, images, new FileReadyListener() {
            @Override
            public void onFileReady(int index, File file) {
                try {
                    // Success is judged by checking exists again after delete rather than by
                    // delete's return value. Only then is the entry removed from images.
                    if (file.exists()) {
                        file.delete();

                        if (!file.exists()) {
                            // Removing from the shared images list shifts every later index down
                            // by one, and notifyDataSetChanged rebinds all rows to match.
                            images.remove(index);
                            Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            listAdapter.notifyDataSetChanged();
                            // Scrolls back to where the deleted row was, so the list does not jump
                            // after the full refresh.
                            listLayoutManager.scrollToPosition(index);
                            if (images.size() == 0)
                                noImageLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(context, "Not Delete", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Not Delete", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new PageListener() {
            @Override
            public void onPageSelected(int position) {
                // The fragment is added on top in fragment_container and the action bar is hidden.
                // onBackPressed removes it and shows the bar again.
                detailFragment = new AlbumFragment(images, position);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fragment_container, detailFragment, "myFragmentTag");
                fragmentTransaction.commit();
                fragmentContainer.bringToFront();
                actionBar.hide();
            }
        });
        listRecycler.setAdapter(listAdapter);
    }

    private void initGestureListeners() {
        // The activity's onInterceptTouchEvent feeds the gesture detector created on the next
        // line, which detects long presses and confirmed single taps.
        gridRecycler.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(this, new AlbumGestureListener());
        // A second touch listener handles plain item taps, which open the detail fragment when no
        // selection is active.
        gridRecycler.addOnItemTouchListener(new RecyclerTapListener(getApplicationContext(), new RecyclerTapListener.ItemClickListener() {
            @Override
            public void onItemClick(View child, int position) {
                try {
                    // While the action mode is active, taps go to onClick for selection instead of
                    // opening the detail view.
                    if (!Glob.selectionMode) {
                        String groupAndItem[] = getGroupPosition(position).split(",");
                        // A header yields an empty array, so groupAndItem[0] throws and the catch below
                        // ignores the tap.
                        if (groupAndItem != null && groupAndItem.length > 0) {
                            // Subtracting the group index plus one removes the header slots up to
                            // and including the tapped item's section. With group sizes 2 and 3,
                            // position 4 gives 4 - 1 - 1 = 2, the third image.
                            detailFragment = new AlbumFragment(images, position - (Integer.parseInt(groupAndItem[0])) - 1);
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.fragment_container, detailFragment,
                                    "myFragmentTag");
                            fragmentTransaction.commit();
                            fragmentContainer.bringToFront();
                            actionBar.hide();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onFileReady(int index, File file) {

    }

    /**
     * Replaces the plain title with a custom TextView in titleTypeface and sets the selector_back
     * drawable as the up arrow. The up button then reaches onBackPressed through
     * onOptionsItemSelected.
     */
    public void setupToolbarTitle(ActionBar actionBar, String title) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTv = new TextView(this);
        titleTv.setTextSize(20);
        titleTv.setTextColor(getResources().getColor(R.color.text_color_primary));
        titleTv.setTypeface(titleTypeface);
        titleTv.setText(title);
        actionBar.setCustomView(titleTv);
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.selector_back));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Every touch is fed to the gesture detector, and false is returned so the RecyclerView
        // and the tap listener still get the same events.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    private class AlbumGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            View child = gridRecycler.findChildViewUnder(e.getX(), e.getY());
            // An active selection ignores further long presses, so only the first long press
            // starts the action mode.
            if (child != null && actionMode != null) {
                return;
            }
            if (child != null) {
                int pos = gridRecycler.getChildLayoutPosition(child);
                String groupAndItem[] = getGroupPosition(pos).split(",");
                if (groupAndItem != null && groupAndItem.length > 0) {
                    // The action mode must start before selectItem, because selectItem writes the
                    // selected count into its title. startActionMode also sets Glob.selectionMode
                    // through onCreateActionMode.
                    actionMode = startActionMode(MyAlbumActivity.this);
                    selectItem(pos);
                }
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap can land between items, so child may be null, and onClick
            // returns early for that.
            View child = gridRecycler.findChildViewUnder(e.getX(), e.getY());
            onClick(child);
            return super.onSingleTapConfirmed(e);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open detail fragment and brings back the action bar. Only when no
        // fragment is showing does it leave the activity.
        if (detailFragment != null && detailFragment.isVisible()) {
            Log.d("*_*_*_", "fragment visible: ");
            actionBar.show();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(detailFragment);
            fragmentTransaction.commit();
            return;
        } else {
            super.onBackPressed();
        }
    }
}
