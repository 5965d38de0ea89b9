/*
 * Lets an ItemTouchHelper reorder the rows of an ArrangeAdapter by long-press drag up or down.
 * Each move goes to handler.onItemMove with the dragged and target adapter positions.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ColorDragCallback extends ItemTouchHelper.Callback {

    private final ArrangeAdapter handler;

    public ColorDragCallback(ArrangeAdapter handler) {
        this.handler = handler;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        handler.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A swipe either way would remove the row through handler.removeItem, but
        // isItemViewSwipeEnabled returns false, so touching a row does not start one.
        handler.removeItem(viewHolder.getAdapterPosition());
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
        return false;
    }
}
