package app.listeners;

/**
 * An adapter whose rows can be dragged: it is told each move so it can reorder its own data.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
}
