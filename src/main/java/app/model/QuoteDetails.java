/*
 * Carries one quote's display settings: title, text size, source, colours, fonts with min and max
 * values for normal and punch text, alignment, image type, order, line and letter spacing, shadow
 * geometry and colour, and a visibility flag. Two constructors fill every field: one takes an id
 * and one leaves id at zero. After that, only visible and textAlignment can change through
 * setters, and every field is read through its getter. Shadow and letter-spacing values arrive as
 * double and are narrowed to float when stored.
 */
package app.model;

public class QuoteDetails
{
    /**
     * Stays 0 when the object is built through the constructor without an id.
     */
    private  int id;

    private  String title;

    /**
     * Kept as a raw string and never parsed in this class; the same holds for lineSpacing and all
     * six font and font-bound fields.
     */
    private  String textSize;

    private  String source;

    private  String color;

    private  String punchColor;


    private  String font;

    private  String fontMin;

    private  String fontMax;

    private  String punchFont;

    private  String punchFontMin;

    private  String punchFontMax;

    private  String textAlignment;

    private  int imageType;

    private  int order;

    /**
     * The three shadow values are floats, though the constructors take doubles.
     */
    private  float shadowRadius;

    private  float shadowDx;

    private  float shadowDy;

    private  float letterSpacing;

    /**
     * An int, unlike color and punchColor, which are held as strings.
     */
    private  int shadowColor;

    /**
     * An int flag, not a boolean; getVisible and setVisible pass it through unchanged.
     */
    private  int visible;

    private  String lineSpacing;


    /**
     * Argument order differs from field order: lineSpacing comes after order, and letterSpacing
     * comes after shadowColor. Positional callers must follow this parameter list, not the field
     * list.
     */
    public QuoteDetails(final int id,final String title,final String textSize,final String source,
            final String color,final String punchColor,final String font,final String fontMin,
            final String fontMax,final String punchFont,final String punchFontMin,final String punchFontMax,
            final String textAlignment,final int imageType,final int order,final String lineSpacing,final double shadowRadius,
            final double shadowDx,final double shadowDy,final int shadowColor,final double letterSpacing,final int visible)
    {
        this.id=id;
        this.title=title;
        this.textSize=textSize;
        this.source=source;
        this.color=color;
        this.punchColor=punchColor;
        this.font=font;
        this.fontMin=fontMin;
        this.fontMax=fontMax;
        this.punchFont=punchFont;
        this.punchFontMin=punchFontMin;
        this.punchFontMax=punchFontMax;
        this.textAlignment=textAlignment;
        this.imageType=imageType;
        this.order=order;
        this.lineSpacing=lineSpacing;
        // Narrowing cast: a double such as 0.1 becomes the nearest float, so getShadowRadius can
        // differ slightly from the value passed in.
        this.shadowRadius=(float)shadowRadius;
        this.shadowDx=(float)shadowDx;
        this.shadowDy=(float)shadowDy;
        this.shadowColor=shadowColor;
        this.letterSpacing=(float)letterSpacing;
        this.visible=visible;

    }


    /**
     * Same as the constructor above without id, which keeps Java's default of 0.
     */
    public QuoteDetails(final String title,final String textSize,final String source,
            final String color,final String punchColor,final String font,final String fontMin,
            final String fontMax,final String punchFont,final String punchFontMin,final String punchFontMax,
            final String textAlignment,final int imageType,final int order,final String lineSpacing,final double shadowRadius,
            final double shadowDx,final double shadowDy,final int shadowColor,final double letterSpacing,final int visible)
    {
        this.title=title;
        this.textSize=textSize;
        this.source=source;
        this.color=color;
        this.punchColor=punchColor;
        this.font=font;
        this.fontMin=fontMin;
        this.fontMax=fontMax;
        this.punchFont=punchFont;
        this.punchFontMin=punchFontMin;
        this.punchFontMax=punchFontMax;
        this.textAlignment=textAlignment;
        this.imageType=imageType;
        this.order=order;
        this.lineSpacing=lineSpacing;
        this.shadowRadius=(float)shadowRadius;
        this.shadowDx=(float)shadowDx;
        this.shadowDy=(float)shadowDy;
        this.shadowColor=shadowColor;
        // Same narrowing to float as in the id constructor.
        this.letterSpacing=(float)letterSpacing;
        this.visible=visible;

    }



    /**
     * @return the color
     */
    public String getColor()
    {
        return color;
    }

    /**
     * @param visible the visible to set
     */
    public void setVisible(int visible)
    {
        // No range check; any int is stored.
        this.visible = visible;
    }

    /**
     * @param textAlignment the textAlignment to set
     */
    public void setTextAlignment(String textAlignment)
    {
        // Stores null or any string without checking it.
        this.textAlignment = textAlignment;
    }

    /**
     * @return the punchColor
     */
    public String getPunchColor()
    {
        return punchColor;
    }

    /**
     * @return the font
     */
    public String getFont()
    {
        return font;
    }



    /**
     * @return the fontMax
     */
    public String getFontMax()
    {
        return fontMax;
    }



    /**
     * @return the fontMin
     */
    public String getFontMin()
    {
        return fontMin;
    }

    /**
     * @return the punchFont
     */
    public String getPunchFont()
    {
        return punchFont;
    }

    /**
     * @return the punchFontMax
     */
    public String getPunchFontMax()
    {
        return punchFontMax;
    }

    /**
     * @return the punchFontMin
     */
    public String getPunchFontMin()
    {
        return punchFontMin;
    }

    /**
     * @return the textSize
     */
    public String getTextSize()
    {
        return textSize;
    }

    /**
     * @return the source
     */
    public String getSource()
    {
        return source;
    }

    /**
     * @return the imageType
     */
    public int getImageType()
    {
        return imageType;
    }
    /**
     * @return the visible
     */
    public int getVisible()
    {
        return visible;
    }
    /**
     * @return the letterSpacing
     */
    public float getLetterSpacing()
    {
        return letterSpacing;
    }

    /**
     * @return the lineSpacing
     */
    public String getLineSpacing()
    {
        return lineSpacing;
    }
    /**
     * @return the order
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * @return the shadowColor
     */
    public int getShadowColor()
    {
        return shadowColor;
    }

    /**
     * @return the shadowDx
     */
    public float getShadowDx()
    {
        return shadowDx;
    }
    /**
     * @return the shadowDy
     */
    public float getShadowDy()
    {
        return shadowDy;
    }
    /**
     * @return the shadowRadius
     */
    public float getShadowRadius()
    {
        return shadowRadius;
    }


    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }



    /**
     * @return the id
     */
    public int getId()
    {
        return id;
    }

    /**
     * @return the textAlignment
     */
    public String getTextAlignment()
    {
        return textAlignment;
    }

}
