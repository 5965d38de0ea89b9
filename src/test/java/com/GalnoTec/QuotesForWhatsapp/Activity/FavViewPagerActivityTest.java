/*
 * Opens FavViewPagerActivity with generated quotes and a start position, then drives the pager
 * through its arrow buttons, a page tap and a resume after a removal. open builds the activity
 * through setup and idles so the pages are attached before lookups. page finds a pager child by
 * the quote text in its web view, because the order of the pager's children need not follow page
 * positions.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.model.Quote;

@RunWith(RobolectricTestRunner.class)
public class FavViewPagerActivityTest {

    /**
     * Three quotes, so the valid pages are 0 to 2.
     */
    private final ArrayList<Quote> quotes = quotes(3);

    private FavViewPagerActivity open(int position) {
        FavViewPagerActivity activity = Robolectric.buildActivity(FavViewPagerActivity.class,
                intent(FavViewPagerActivity.class, quotes, position)).setup().get();
        idle();
        return activity;
    }

    /** The page view that shows the quote at position. */
    static View page(ViewGroup pager, int position) {
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Matching the number followed by "<" keeps "Quote number 1" from matching a page for
            // 10 or more.
            if (html(page, R.id.wv_singel_raw_quote).contains("Quote number " + position + "<")) {
                return page;
            }
        }
        throw new AssertionError("no page for " + position);
    }

    @Test
    public void opensAtTheChosenQuoteAndTheArrowsTurnThePages() {
        FavViewPagerActivity activity = open(1);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View left = activity.findViewById(R.id.iv_left_arrow), right = activity.findViewById(R.id.iv_right_arrow);
        assertEquals(1, pager.getCurrentItem());
        page(pager, 1);
        assertEquals(View.VISIBLE, left.getVisibility());
        ViewGroup arrows = (ViewGroup) right.getParent();
        // The view just after the right arrow in the same parent is the arrow's label, which must
        // share the arrow's visibility.
        View nextWord = arrows.getChildAt(arrows.indexOfChild(right) + 1);
        assertTrue(nextWord.getWidth() > 0);

        // a tap on the arrow's word reaches the arrow; the word goes with the arrow
        float x = right.getX() + right.getWidth() / 2f, y = right.getY() + right.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The touch goes to the arrows' parent at the arrow's centre, so the test covers dispatch
        // through the row and not only the arrow's own click.
        touch(arrows, MotionEvent.ACTION_DOWN, x, y, now);
        touch(arrows, MotionEvent.ACTION_UP, x, y, now + 30);
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, right.getVisibility());
        // The label's width drops to 0 once the arrow is hidden on the last page.
        assertEquals(0, nextWord.getWidth());

        // Two clicks from page 2 reach page 0, where the left arrow hides and the right one shows
        // again.
        left.performClick();
        left.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
    }

    @Test
    public void tappingThePageOpensTheSwipeCards() {
        FavViewPagerActivity activity = open(0);
        page((ViewGroup) activity.findViewById(R.id.viewpager), 0).findViewById(R.id.view).performClick();
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipeStackActivity.class.getName(), cards.getComponent().getClassName());
        // All three quotes are passed on to the swipe cards, not just the tapped one.
        assertEquals(3, cards.getParcelableArrayListExtra("intent_array_list").size());
    }

    @Test
    public void aPageFavouritesCopiesSharesAndOpensTheEditor() {
        FavViewPagerActivity activity = open(2);
        assertQuoteActions(activity, page((ViewGroup) activity.findViewById(R.id.viewpager), 2), 2);
    }

    @Test
    public void aRemovedQuoteBeyondTheAttachedPagesLeavesThePagerOnResume() {
        ActivityController<FavViewPagerActivity> controller = Robolectric.buildActivity(FavViewPagerActivity.class,
                intent(FavViewPagerActivity.class, quotes(6), 0)).setup();
        idle();
        controller.pause();
        // Position 4 is marked removed while the activity is paused, so resume must drop it: six
        // quotes become five pages.
        Glob.removedPositions.put(4, true);
        controller.resume();
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        page(pager, 0);
        // After the removal, page index 4 shows quote 5, so the later quotes have shifted down by
        // one.
        pager.setCurrentItem(4);
        page(pager, 5);
    }
}
