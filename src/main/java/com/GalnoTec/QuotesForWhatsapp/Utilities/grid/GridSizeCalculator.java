package com.GalnoTec.QuotesForWhatsapp.Utilities.grid;

import android.util.DisplayMetrics;

/**
 * Works out how many grid columns of about a given cell width fit across the screen.
 */
public class GridSizeCalculator {

    private static final int DEFAULT_CELL_DP = 100;
    private DisplayMetrics displayMetrics;

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * At least one column. A cell width of 0 (no dimension) counts as 100dp.
     */
    public int calculateColumnCount(int screenWidthPx, int cellWidthPx) {
        if (cellWidthPx <= 0) {
            cellWidthPx = Math.round(DEFAULT_CELL_DP * displayMetrics.density);
        }
        return Math.max(1, screenWidthPx / cellWidthPx);
    }
}
