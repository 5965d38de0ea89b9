/*
 * Describes the styling of a range from start to end. It keeps a plain typeface and colour and a
 * punched pair, and the punched flag chooses which pair getTypeface and getColor return. Start and
 * end are fixed at construction. The flag and both pairs can change later, and a change shows on
 * the next getter call.
 */
package app.model;

import android.graphics.Typeface;

public class TextStyle
{
    private boolean punched;
    /**
     * Bounds are stored as given; nothing checks that start is at most end.
     */
    private int start;
    private int end;
    private int punchedColor;
    private Typeface punchedTypeface;
    private Typeface typeface;
    private int color;


    public TextStyle(Typeface typeface, Typeface punchedTypeface, int color, int punchedColor,
            int start,
            int end, boolean punched)
    {
        super();
        this.typeface = typeface;
        this.color = color;
        this.punchedTypeface = punchedTypeface;
        this.punchedColor = punchedColor;
        this.start = start;
        this.end = end;
        this.punched = punched;
    }

    /**
     * The word's typeface as drawn: the punched typeface (punchedTypeface, with punchedColor) while
     * punched, else its plain typeface (typeface, with color).
     */
    public Typeface getTypeface()
    {
        return punched ? punchedTypeface : typeface;
    }

    public int getColor() {
        // Follows the same flag as getTypeface: while punched is true this returns punchedColor,
        // even right after setColor changed color.
        return punched ? punchedColor : color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setPunched(boolean punched) {
        this.punched = punched;
    }

    public int getPunchedColor() {
        return punchedColor;
    }

    public void setPunchedColor(int punchedColor) {
        this.punchedColor = punchedColor;
    }

    public void setPunchedTypeface(Typeface punchedTypeface) {
        this.punchedTypeface = punchedTypeface;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isPunched() {
        return punched;
    }
}
