package com.GalnoTec.QuotesForWhatsapp.Helper.SwipeStack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Shows an adapter's views as a stack of cards, the first item on top and the next ones peeking
 * out below it. The top card follows a horizontal drag; let go past a third of the width, it
 * flies out and the next card comes up.
 */
public class SwipeStack extends ViewGroup {

    public interface SwipeListener {
        void onCardSwiped(int position);

        void onStackEmpty();

        void onCardAppeared(int position);
    }

    private static final int STACK_SIZE = 3;
    private static final float CARD_SCALE_STEP = 0.04f;
    private static final float MAX_ROTATION = 15f;
    private static final long ANIMATION_DURATION = 250;

    private Adapter adapter;
    private SwipeListener listener;
    private int topPosition;
    private int nextPosition;
    private final int touchSlop;
    private final int cardOffset;
    private float downX, downY;
    private boolean dragging;
    private boolean swiping;

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cardOffset = Math.round(8 * getResources().getDisplayMetrics().density);
        setClipChildren(false);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        resetStack();
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    /** Builds the stack again from the adapter's first item. */
    public void resetStack() {
        removeAllViews();
        swiping = false;
        topPosition = 0;
        nextPosition = 0;
        fillStack();
        if (listener != null && getChildCount() > 0) {
            listener.onCardAppeared(topPosition);
        }
    }

    private void fillStack() {
        while (adapter != null && getChildCount() < STACK_SIZE && nextPosition < adapter.getCount()) {
            // each new card goes under the ones already shown
            addView(adapter.getView(nextPosition, null, this), 0);
            nextPosition++;
        }
    }

    private View getTopCard() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private void swipeTopCard(boolean toRight) {
        final View card = getTopCard();
        swiping = true;
        card.animate().translationX((toRight ? 1.5f : -1.5f) * getWidth()).setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeTopCard(card);
                    }
                });
    }

    private void removeTopCard(View card) {
        swiping = false;
        if (card.getParent() != this) {
            return;
        }
        removeView(card);
        int swiped = topPosition++;
        fillStack();
        if (listener != null) {
            listener.onCardSwiped(swiped);
            if (getChildCount() == 0) {
                listener.onStackEmpty();
            } else {
                listener.onCardAppeared(topPosition);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cardWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int cardHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom() - cardOffset * (STACK_SIZE - 1));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View card = getChildAt(i);
            int depth = count - 1 - i;
            int top = getPaddingTop() + depth * cardOffset;
            card.layout(getPaddingLeft(), top, getPaddingLeft() + card.getMeasuredWidth(), top + card.getMeasuredHeight());
            card.setScaleX(1 - depth * CARD_SCALE_STEP);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = getTopCard();
        if (card == null || swiping) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                card.setRotation(getWidth() > 0 ? MAX_ROTATION * dx / getWidth() : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    swipeTopCard(dx > 0);
                } else {
                    card.animate().translationX(0).rotation(0).setDuration(ANIMATION_DURATION);
                }
                return true;
            default:
                return false;
        }
    }
}
