package app.model;

import android.graphics.Typeface;

public class TextStyle
{
    private boolean bold;
    private int spacing;
    private int lineHeight;
    private int size;
    private Typeface typeface;
    private Typeface fallbackTypeface;
    private int alignment;


    public TextStyle(Typeface fallbackTypeface, Typeface typeface, int alignment, int size,
            int spacing,
            int lineHeight, boolean bold)
    {
        super();
        this.fallbackTypeface = fallbackTypeface;
        this.alignment = alignment;
        this.typeface = typeface;
        this.size = size;
        this.spacing = spacing;
        this.lineHeight = lineHeight;
        this.bold = bold;
    }

    /**
     * The word's typeface as drawn: the punched typeface (typeface, the size colour) while
     * punched, else its plain typeface (fallbackTypeface, the alignment colour).
     */
    public Typeface getTypeface()
    {
        return bold ? typeface : fallbackTypeface;
    }

    public int getColor() {
        return bold ? size : alignment;
    }

    public void setColor(int alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface fallbackTypeface) {
        this.fallbackTypeface = fallbackTypeface;
    }

    public void setPunched(boolean bold) {
        this.bold = bold;
    }

    public int getSize() {
        return size;
    }

    public void setPunchedColor(int size) {
        this.size = size;
    }

    public void setPunchedTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public boolean isPunched() {
        return bold;
    }
}
