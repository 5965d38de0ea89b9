/*
 * Lays out a StickyHeaderAdapter as a grid and, through an item decoration, draws a copy of the
 * current section's header over the list after the children are drawn. The span lookup gives every
 * header the full row. The adapter reference and a single reused header holder are reset whenever
 * the adapter changes or the view is attached. The decoration is registered on attach and removed
 * on detach. Each draw binds the copy to the section of the first visible position, measures it to
 * the list's inner width, and places it at the top padding or just above the next header.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.StickyHeader;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid of a StickyHeaderAdapter's sections: each header takes a full row, items fill the given
 * number of columns. The header of the section at the top stays pinned while its items scroll
 * under it, pushed up by the next header, with a shadow of headerShadowSize px below it.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    private StickyHeaderAdapter adapter;
    private int headerShadowSize;
    /**
     * Created on the first draw and rebound on every draw. It is cleared on an adapter change so
     * the next draw builds a holder from the new adapter.
     */
    private RecyclerView.ViewHolder pinnedHeader;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    /**
     * onDrawOver runs after the children are drawn, so the copy covers the real header and any
     * items scrolling beneath it.
     */
    private final RecyclerView.ItemDecoration headerDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            drawPinnedHeader(canvas, parent);
        }
    };

    public StickyHeaderGridLayoutManager(int columnCount) {
        // GridLayoutManager does not use the context.
        super(null, columnCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes every column so it starts its own row. Without a
                // StickyHeaderAdapter, every position takes one column.
                return isHeader(position) ? getSpanCount() : 1;
            }
        });
    }

    public void setHeaderShadowSize(int headerShadowSize) {
        this.headerShadowSize = headerShadowSize;
    }

    private boolean isHeader(int position) {
        return adapter != null && adapter.getItemViewType(position) == StickyHeaderAdapter.TYPE_HEADER;
    }

    private void setAdapter(RecyclerView.Adapter newAdapter) {
        // Any other adapter type leaves adapter null, which turns off both the full-row headers
        // and the pinned drawing.
        adapter = newAdapter instanceof StickyHeaderAdapter ? (StickyHeaderAdapter) newAdapter : null;
        pinnedHeader = null;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        setAdapter(newAdapter);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setAdapter(view.getAdapter());
        // Removing first keeps the decoration from being added twice when the manager is attached
        // again.
        view.removeItemDecoration(headerDecoration);
        view.addItemDecoration(headerDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(headerDecoration);
    }

    private void drawPinnedHeader(Canvas canvas, RecyclerView parent) {
        int first = findFirstVisibleItemPosition();
        if (adapter == null || first == RecyclerView.NO_POSITION) return;
        int section = adapter.getSectionForPosition(first);
        // A negative section means the first visible position lies past the last section.
        if (section < 0) return;
        if (pinnedHeader == null) {
            pinnedHeader = adapter.onCreateHeaderViewHolder(parent, StickyHeaderAdapter.TYPE_HEADER);
        }
        adapter.onBindHeaderViewHolder((StickyHeaderAdapter.StickyHeaderViewHolder) pinnedHeader, section);
        View header = pinnedHeader.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The copy is not part of the view tree, so it must be measured and laid out here by hand.
        // It is placed at the origin because the canvas is translated before drawing.
        header.layout(0, 0, width, header.getMeasuredHeight());

        // The next section's header pushes the pinned one up once it reaches it.
        int top = parent.getPaddingTop();
        // For the last section this asks for the position equal to getItemCount, which has no
        // view, so nothing pushes the header.
        View next = findViewByPosition(adapter.getHeaderPosition(section + 1));
        if (next != null && next.getTop() < top + header.getHeight()) {
            // Example: with a 40px header, top padding 0 and the next header's top at 25, top
            // becomes -15, so the copy slides up as the next header arrives.
            top = next.getTop() - header.getHeight();
        }
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top);
        header.draw(canvas);
        View own = findViewByPosition(adapter.getHeaderPosition(section));
        // The shadow is drawn only once the section's own header has moved above the top padding
        // or out of view, not while the real header still sits in place.
        if (headerShadowSize > 0 && (own == null || own.getTop() < parent.getPaddingTop())) {
            shadow.setBounds(0, header.getHeight(), width, header.getHeight() + headerShadowSize);
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
