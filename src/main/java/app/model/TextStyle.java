package app.model;

import android.graphics.Typeface;

public class TextStyle
{
    private boolean bold;
    private int spacing;
    private int lineHeight;
    private int size;
    private Typeface typeface;


    public TextStyle(Typeface fallbackTypeface, Typeface typeface, int alignment, int size,
            int spacing,
            int lineHeight, boolean bold)
    {
        super();
        this.typeface = typeface;
        this.size = size;
        this.spacing = spacing;
        this.lineHeight = lineHeight;
        this.bold = bold;
    }

    public Typeface getTypeface()
    {
        return typeface;
    }

    public void setAlignment(int alignment) {

    }

    public void setFallbackTypeface(Typeface fallbackTypeface) {

    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public boolean isBold() {
        return bold;
    }
}
