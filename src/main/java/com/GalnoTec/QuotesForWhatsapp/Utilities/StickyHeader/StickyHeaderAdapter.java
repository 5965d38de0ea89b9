/*
 * Maps sections onto RecyclerView's single flat list of positions. Subclasses give section sizes
 * and bind headers and items by section. The base class turns each flat position into a section
 * and an offset by walking the sections in order and adding one header plus that section's items
 * each time. Each lookup therefore takes time linear in the section count.
 * StickyHeaderGridLayoutManager reuses getSectionForPosition and getHeaderPosition to choose and
 * place the pinned header.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.StickyHeader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of sections, each shown as one header followed by its items. The flat order is header 0,
 * the items of section 0, header 1, the items of section 1, and so on.
 */
public abstract class StickyHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getItemCountForSection(int section);

    public abstract StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract StickyItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(StickyHeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(StickyItemViewHolder viewHolder, int section, int position);

    /**
     * The section that the flat position falls in, or -1 past the end.
     */
    public int getSectionForPosition(int position) {
        // Example with sections of 2 and 3 items: the running ends are 3 and then 7. Position 2,
        // the last item of section 0, gives 0, and position 3, header 1, gives 1. Position 7 or
        // more gives -1.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            start += 1 + getItemCountForSection(section);
            if (position < start) {
                return section;
            }
        }
        return -1;
    }

    /**
     * The flat position of the section's header.
     */
    public int getHeaderPosition(int section) {
        // Sums the header and items of every earlier section. Passing the section count yields the
        // total length, which getItemCount relies on.
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += 1 + getItemCountForSection(i);
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return getHeaderPosition(getSectionCount());
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header only when it equals its own section's header position. Past the
        // end the section is -1, the loop does not run, and the position is compared against 0.
        return position == getHeaderPosition(getSectionForPosition(position)) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type itself is passed on as headerType or itemType, so subclasses only ever see
        // TYPE_HEADER or TYPE_ITEM here.
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = getSectionForPosition(position);
        // The offset is -1 exactly at the header. With sizes 2 and 3, position 5 gives section 1,
        // header 3 and offset 1, which is the second item of section 1.
        int offset = position - getHeaderPosition(section) - 1;
        if (offset < 0) {
            // The casts rely on onCreateViewHolder having built the matching holder kind for this
            // position's view type.
            onBindHeaderViewHolder((StickyHeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((StickyItemViewHolder) holder, section, offset);
        }
    }

    public static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class StickyItemViewHolder extends RecyclerView.ViewHolder {
        public StickyItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
