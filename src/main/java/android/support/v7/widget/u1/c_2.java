package android.support.v7.widget.u1;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.u;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class c_2 implements b_2 {

    static final b_2 a_5 = new c_2();

    private static float a(RecyclerView view, View target) {
        final int childCount = view.getChildCount();
        float max = 0f;
        for (int i = 0; i < childCount; i++) {
            final View child = view.getChildAt(i);
            if (child == target) {
                continue;
            }
            final float elevation = u.f(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void a(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            final Object origElevation = view.getTag(a.b.g.e.b_2.item_touch_helper_previous_elevation);
            if (origElevation != null && origElevation instanceof Float) {
                u.a(view, (Float) origElevation);
            }
            view.setTag(a.b.g.e.b_2.item_touch_helper_previous_elevation, null);
        }

        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void b(View view) {
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, View view,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(a.b.g.e.b_2.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = u.f(view);
                    final float newElevation = 1f + a(recyclerView, view);
                    u.a(view, newElevation);
                    view.setTag(a.b.g.e.b_2.item_touch_helper_previous_elevation, originalElevation);
                }
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void b(Canvas c, RecyclerView recyclerView, View viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Nothing to do
    }

}
