/*
 * Connects an ItemTouchHelper to an ArrangeAdapter2 so that vertical drags on a RecyclerView
 * reorder its rows. A long press starts the drag, and each move step goes to handler.onItemMove
 * with two adapter positions.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class AlbumDragCallback extends ItemTouchHelper.Callback{

    private final ArrangeAdapter2 handler;

    public AlbumDragCallback(ArrangeAdapter2 handler) {
        this.handler = handler;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Called as the dragged row passes over another row, with the dragged row's current
        // position and the target's. Returning true tells ItemTouchHelper the move was accepted.
        handler.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so a swipe either way removes the row through
        // handler.onItemDismiss.
        handler.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Touching the row does not start a swipe, although swipe flags are declared above.
        return false;
    }
}
