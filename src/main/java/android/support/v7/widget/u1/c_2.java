package android.support.v7.widget.u1;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

class c_2 implements ItemTouchUIUtil {

    static final ItemTouchUIUtil a_5 = new c_2();

    private static float a(RecyclerView view, View target) {
        final int childCount = view.getChildCount();
        float max = 0f;
        for (int i = 0; i < childCount; i++) {
            final View child = view.getChildAt(i);
            if (child == target) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void clearView(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            final Object origElevation = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            if (origElevation != null && origElevation instanceof Float) {
                ViewCompat.setElevation(view, (Float) origElevation);
            }
            view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, null);
        }

        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    final float newElevation = 1f + a(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Nothing to do
    }

}
