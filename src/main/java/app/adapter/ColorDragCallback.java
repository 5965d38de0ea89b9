package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.u1.a_2;

public class ColorDragCallback extends a_2.f {

    private final ArrangeAdapter handler;

    public ColorDragCallback(ArrangeAdapter handler) {
        this.handler = handler;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Every move is reported to handler and accepted; handler.onItemMove must keep its colour
        // list in the new order.
        handler.onItemMove(viewHolder.f(), target.f());
        return true;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so a swipe either way removes the colour through
        // handler.removeItem.
        handler.removeItem(viewHolder.f());
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // swipe start | end
        int swipeFlags = 48;
        // drag up | down
        final int dragFlags = 3;
        // Identical flags for every holder, so no colour row is exempt from dragging or swiping.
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
