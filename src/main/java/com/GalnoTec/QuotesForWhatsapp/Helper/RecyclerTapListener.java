/*
 * Reports taps on RecyclerView items through a callback, passing the touched child and its adapter
 * position. A GestureDetector decides whether an event completes a single tap. The listener never
 * intercepts, so the children still receive every event.
 */
package com.GalnoTec.QuotesForWhatsapp.Helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {

  private ItemClickListener itemClickListener;
  GestureDetector gestureDetector;

  public RecyclerTapListener(Context context, final ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

      // Returning true makes the detector report the tap's up event as handled, which triggers the
      // item callback.
      public boolean onSingleTapUp(MotionEvent e) {
        return true;
      }
    });
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    View cv = recyclerView.findChildViewUnder(e.getX(), e.getY());

    if (cv != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
      // The position can be RecyclerView.NO_POSITION if the child is no longer bound to an adapter
      // item.
      itemClickListener.onItemClick(cv, recyclerView.getChildAdapterPosition(cv));
    }
    // Never intercepting leaves the events with the RecyclerView and its children.
    return false;
  }

  @Override public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

  }

  @Override public void onRequestDisallowInterceptTouchEvent(boolean b) {

  }

  public interface ItemClickListener {

    void onItemClick(View view, int position);
  }
}
