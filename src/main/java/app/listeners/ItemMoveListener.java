package app.listeners;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row's drag handle is pressed and when a row moves: by position, or by position and id.
 */
public interface ItemMoveListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onItemMoved(int fromPosition, int toPosition);

    void onItemMoved(int fromPosition, int fromId, int toPosition, int toId);
}
