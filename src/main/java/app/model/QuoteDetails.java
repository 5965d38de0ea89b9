package app.model;

public class QuoteDetails
{
    private  int id;

    private  String title;

    private  String textSize;

    private  String source;

    private  String color;

    private  String punchColor;


    private  String font;

    private  String thumbnailUrl;

    private  String imageUrl;

    private  String punchFont;

    private  String shareUrl;

    private  String description;

    private  String textAlignment;

    private  int imageType;

    private  int rating;

    private  float scaleX;

    private  float scaleY;

    private  float scaleZ;

    private  float density;

    private  int order;

    private  int visible;

    private  String lineSpacing;


    public QuoteDetails(final int id,final String title,final String textSize,final String source,
            final String color,final String punchColor,final String font,final String thumbnailUrl,
            final String imageUrl,final String punchFont,final String shareUrl,final String description,
            final String textAlignment,final int imageType,final int rating,final String lineSpacing,final double scaleX,
            final double scaleY,final double scaleZ,final int order,final double density,final int visible)
    {
        this.id=id;
        this.title=title;
        this.textSize=textSize;
        this.source=source;
        this.color=color;
        this.punchColor=punchColor;
        this.font=font;
        this.thumbnailUrl=thumbnailUrl;
        this.imageUrl=imageUrl;
        this.punchFont=punchFont;
        this.shareUrl=shareUrl;
        this.description=description;
        this.textAlignment=textAlignment;
        this.imageType=imageType;
        this.rating=rating;
        this.lineSpacing=lineSpacing;
        this.scaleX=(float)scaleX;
        this.scaleY=(float)scaleY;
        this.scaleZ=(float)scaleZ;
        this.order=order;
        this.density=(float)density;
        this.visible=visible;

    }


    public QuoteDetails(final String title,final String textSize,final String source,
            final String color,final String punchColor,final String font,final String thumbnailUrl,
            final String imageUrl,final String punchFont,final String shareUrl,final String description,
            final String textAlignment,final int imageType,final int rating,final String lineSpacing,final double scaleX,
            final double scaleY,final double scaleZ,final int order,final double density,final int visible)
    {
        this.title=title;
        this.textSize=textSize;
        this.source=source;
        this.color=color;
        this.punchColor=punchColor;
        this.font=font;
        this.thumbnailUrl=thumbnailUrl;
        this.imageUrl=imageUrl;
        this.punchFont=punchFont;
        this.shareUrl=shareUrl;
        this.description=description;
        this.textAlignment=textAlignment;
        this.imageType=imageType;
        this.rating=rating;
        this.lineSpacing=lineSpacing;
        this.scaleX=(float)scaleX;
        this.scaleY=(float)scaleY;
        this.scaleZ=(float)scaleZ;
        this.order=order;
        this.density=(float)density;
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
        this.visible = visible;
    }

    /**
     * @param textAlignment the textAlignment to set
     */
    public void setTextAlignment(String textAlignment)
    {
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
     * @return the imageUrl
     */
    public String getImageUrl()
    {
        return imageUrl;
    }



    /**
     * @return the thumbnailUrl
     */
    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    /**
     * @return the punchFont
     */
    public String getPunchFont()
    {
        return punchFont;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @return the shareUrl
     */
    public String getShareUrl()
    {
        return shareUrl;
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
     * @return the density
     */
    public float getDensity()
    {
        return density;
    }

    /**
     * @return the lineSpacing
     */
    public String getLineSpacing()
    {
        return lineSpacing;
    }
    /**
     * @return the rating
     */
    public int getRating()
    {
        return rating;
    }

    /**
     * @return the order
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * @return the scaleY
     */
    public float getScaleY()
    {
        return scaleY;
    }
    /**
     * @return the scaleZ
     */
    public float getScaleZ()
    {
        return scaleZ;
    }
    /**
     * @return the scaleX
     */
    public float getScaleX()
    {
        return scaleX;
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
