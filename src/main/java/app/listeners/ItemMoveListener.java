package app.listeners;

import android.support.v7.widget.RecyclerView;

/**
 * Receives a recycled holder, a changed position range, and the selected item's bounds.
 */
public interface ItemMoveListener {
    void onViewHolderRecycled(RecyclerView.ViewHolder viewHolder);

    void onRangeChanged(int position, int itemCount);

    void onBoundsChanged(int selectedItemPosition, int selectionWidth, int selectionHeight, int selectedItemCenterX);
}
