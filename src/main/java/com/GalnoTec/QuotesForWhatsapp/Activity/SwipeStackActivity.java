/*
 * Shows quotes as a stack of swipeable cards, taking the quote list and image ids from the
 * launching Intent and passing both to CardAdapter. When the last card is swiped away the stack is
 * reset, so the cards start over; the per-card callbacks do nothing. A popup menu on the title
 * bar's right icon opens settings, the store page, more apps, favourites or the album.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.adapter.CardAdapter;
import app.storage.FavoriteStore;
import app.model.Quote;

import com.GalnoTec.QuotesForWhatsapp.Helper.SwipeStack.SwipeStack;
import com.GalnoTec.QuotesForWhatsapp.R;

import java.util.ArrayList;

public class SwipeStackActivity extends AppCompatActivity implements SwipeStack.SwipeListener,PopupMenu.OnMenuItemClickListener {
    CardAdapter adapter;
    ImageView backIcon, menuIcon;
    SwipeStack swipeStack;
    ArrayList<Quote> items;
    ArrayList<Integer> imageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_stack);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initViews must come first, because setupListeners builds the adapter from the items and
        // imageIds it fills and uses the icons it looks up.
        initViews();
        setupListeners();
    }

    private void initViews() {

        FavoriteStore dataManager = new FavoriteStore(SwipeStackActivity.this);
        swipeStack = (SwipeStack) findViewById(R.id.swipeStack);
        backIcon = (ImageView) findViewById(R.id.lt_ivIcon);
        menuIcon = (ImageView) findViewById(R.id.lt_ivRight);
        menuIcon.setVisibility(View.VISIBLE);
        menuIcon.setImageResource(R.drawable.vac_horizontal_dot);
        try {
            // If the extras are missing or of the wrong type, the exception is only printed and
            // items or imageIds stay null. They are then passed to CardAdapter as they are.
            items = getIntent().getExtras().getParcelableArrayList("intent_array_list");
            imageIds=(ArrayList<Integer>) getIntent().getSerializableExtra("all_image_key");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupListeners() {
        adapter = new CardAdapter(this, items, imageIds);
        swipeStack.setAdapter(adapter);
        swipeStack.setListener(this);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PopupMenu is built on each tap, anchored to the menu icon. The more-app
                // entry is hidden under the same resource flag SettingsActivity uses for its row.
                PopupMenu popup = new PopupMenu(SwipeStackActivity.this, menuIcon);
                popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
                if(!getResources().getBoolean(R.bool.is_moreApp_active))
                    popup.getMenu().findItem(R.id.m_more_app).setVisible(false);

                popup.setOnMenuItemClickListener(SwipeStackActivity.this);
                popup.show();
            }

        });

    }

    @Override
    public void onCardSwiped(int position) {

    }

    @Override
    public void onStackEmpty() {
        // Reaching an empty stack restarts it, so swiping cycles through the same cards without
        // end.
        swipeStack.resetStack();
    }

    @Override
    public void onCardAppeared(int position) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        // Settings and rate-us launch directly, the other listed items break to the shared
        // startActivity, and unknown items return without launching anything. Every branch returns
        // false.
        switch (item.getItemId()) {
            case R.id.m_setting:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return false;

            case R.id.m_rate_us:
                String link = getString(R.string.rate_us_link) + getPackageName();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
                return false;

            case R.id.m_more_app:
                intent = new Intent(SwipeStackActivity.this, MoreAppActivity.class);

                break;
            case R.id.m_favourite:
                intent = new Intent(SwipeStackActivity.this, FavouriteActivity.class);
                break;

            case R.id.m_my_album:
                intent = new Intent(SwipeStackActivity.this, MyAlbumActivity.class);
                break;
            default:
                return false;
        }
        startActivity(intent);
        return false;
    }
}
