package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.GalnoTec.QuotesForWhatsapp.R;

/**
 * This helper class contains the radius and logic of defining
 * where in the child list that a radio button is placed.
 */
public class SegmentedRadiusHelper {
    /**
     * The radius of the corners
     */
    private float radius;
    /**
     * A default value for the corners
     */
    private float cornerRadius;

    /**
     * An array of corners, correctly set and rearranged
     */
    private float[] currentRadii;

    /**
     * 8 radii of the corners
     */
    private final float[] endRadii, startRadii, middleRadii, soloRadii, firstRadii, lastRadii;

    private int childCount = -1, childIndex = -1;

    final SegmentedGroup group;

    public SegmentedRadiusHelper(SegmentedGroup group, float rad) {
        this.group = group;
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, this.group.getResources().getDisplayMetrics());
        radius = rad;

        startRadii = new float[] { radius, radius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, radius, radius };
        endRadii = new float[] { cornerRadius, cornerRadius, radius, radius, radius, radius, cornerRadius, cornerRadius };
        middleRadii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius };
        soloRadii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

        firstRadii = new float[] { radius, radius, radius, radius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
        lastRadii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, radius, radius, radius, radius };
    }

    private void updateRadii(int totalCount, int index) {
        if (this.childCount == totalCount && this.childIndex == index) {
            return;
        }

        this.childCount = totalCount;
        this.childIndex = index;

        if (this.childCount == 1) {
            currentRadii = soloRadii;
        } else {
            if (this.childIndex == 0) {
                currentRadii = (group.getOrientation() == LinearLayout.HORIZONTAL ? startRadii : firstRadii);
            } else if (this.childIndex == this.childCount - 1) {
                currentRadii = (group.getOrientation() == LinearLayout.HORIZONTAL ? endRadii : lastRadii);
            }else{
                currentRadii = middleRadii;
            }
        }
    }

    private int indexOfView(View view) {
        return group.indexOfChild(view);
    }

    private int countChildren() {
        return group.getChildCount();
    }

    /**
     * @return the correct drawable for checked radio buttons
     */
    public int getCheckedDrawable() {
        return R.drawable.radio_checked;
    }

    public float[] getRadii(View view) {
        updateRadii(countChildren(), indexOfView(view));
        return currentRadii;
    }

    /**
     * @return the correct drawable for unchecked radio buttons
     */
    public int getUncheckedDrawable() {
        return R.drawable.radio_unchecked;
    }
}
