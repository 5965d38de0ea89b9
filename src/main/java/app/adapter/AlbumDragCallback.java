package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.u1.a_2;

public class AlbumDragCallback extends a_2.f{

    private final ArrangeAdapter2 handler;

    public AlbumDragCallback(ArrangeAdapter2 handler) {
        this.handler = handler;
    }

    /**
     * Every move is reported to handler and accepted; handler.onItemMove must reorder its own data
     * to match.
     */
    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        handler.onItemMove(viewHolder.f(), target.f());
        return true;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so a swipe either way removes the row through
        // handler.removeItem.
        handler.removeItem(viewHolder.f());
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // swipe start | end
        int swipeFlags = 48;
        // drag up | down
        final int dragFlags = 3;
        // The same flags are returned for every holder, so no row is exempt from dragging or
        // swiping.
        return a_2.f.d(dragFlags, swipeFlags);
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean b() {
        return false;
    }
}
