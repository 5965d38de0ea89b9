/*
 * Robolectric tests for SwipeStackActivity with three generated quotes and no click-position
 * extra. drag() builds a swipe from MotionEvents and then advances the main looper by one second,
 * so swipe and return animations finish before the top card is read. The top card is always the
 * stack's last child.
 */
package com.GalnoTec.QuotesForWhatsapp.Activity;

import static com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Helper.SwipeStack.SwipeStack;
import com.GalnoTec.QuotesForWhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.Quote;

@RunWith(RobolectricTestRunner.class)
public class SwipeStackActivityTest {

    private final ArrayList<Quote> quotes = quotes(3);

    private SwipeStackActivity open() {
        Intent intent = intent(SwipeStackActivity.class, quotes, 0);
        // With the position extra removed, the stack starts at the first quote, quote 0.
        intent.removeExtra("intent_click_position_key");
        SwipeStackActivity activity = Robolectric.buildActivity(SwipeStackActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View topCard(SwipeStack stack) {
        return stack.getChildAt(stack.getChildCount() - 1);
    }

    private static String topQuote(SwipeStack stack) {
        return html(topCard(stack), R.id.wv_singel_raw_quote);
    }

    /** A finger drag across the stack by dx pixels. */
    private static void drag(View view, float dx) {
        // The gesture is a down at the centre, four moves of dx/4 each 10 ms apart, and an up at
        // centre plus dx 50 ms after the down.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, t + i * 10);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y, t + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void cardsComeInOrderAndTheStackStartsOverWhenAllAreSwiped() {
        SwipeStack stack = open().findViewById(R.id.swipeStack);
        assertTrue(stack.getWidth() > 0);
        assertTrue(topQuote(stack).contains("Quote number 0<"));

        // A drag of a tenth of the width springs the card back to translation 0. A drag of 0.6 of
        // the width swipes it off in either direction and removes one child. After two swipes one
        // card is left, and a third swipe refills the stack with all three quotes from the start.
        drag(stack, stack.getWidth() / 10f);
        assertTrue("a short drag puts the card back", topQuote(stack).contains("Quote number 0<"));
        assertEquals(0f, topCard(stack).getTranslationX(), 0.01f);

        drag(stack, stack.getWidth() * 0.6f);
        assertTrue(topQuote(stack).contains("Quote number 1<"));
        drag(stack, -stack.getWidth() * 0.6f);
        assertTrue(topQuote(stack).contains("Quote number 2<"));
        assertEquals(1, stack.getChildCount());

        drag(stack, stack.getWidth() * 0.6f);
        assertEquals(3, stack.getChildCount());
        assertTrue(topQuote(stack).contains("Quote number 0<"));
    }

    @Test
    public void aCardFavouritesCopiesSharesAndOpensTheEditor() {
        SwipeStackActivity activity = open();
        assertQuoteActions(activity, topCard((SwipeStack) activity.findViewById(R.id.swipeStack)), 0);
    }

    @Test
    public void theMenuHasItsFiveItems() {
        SwipeStackActivity activity = open();
        // The overflow menu lists these five items in this order, and item 0 opens
        // FavouriteActivity.
        assertEquals(Arrays.asList("Favourites", "Settings", "More apps", "My album", "Rate us"), titles(openMenu(activity)));
        openMenu(activity).performItemClick(null, 0, 0);
        assertEquals(FavouriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
