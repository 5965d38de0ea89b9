package app.model;

public class QuoteDetails
{
    private  int id;

    private  String title;

    private  String author;

    private  String source;

    private  String category;

    private  String subCategory;


    private  String tag;

    private  String thumbnailUrl;

    private  String imageUrl;

    private  String bannerUrl;

    private  String shareUrl;

    private  String description;

    private  String email;

    private  int viewCount;

    private  int rating;

    private  float scaleX;

    private  float scaleY;

    private  float scaleZ;

    private  float density;

    private  int order;

    private  int width;

    private  String date;


    public QuoteDetails(final int id,final String title,final String author,final String source,
            final String cat,final String subCat,final String tag,final String thumbnailUrl,
            final String imageUrl,final String bannerUrl,final String shareUrl,final String description,
            final String email,final int viewCount,final int rating,final String date,final double scaleX,
            final double scaleY,final double scaleZ,final int order,final double density,final int width)
    {
        this.id=id;
        this.title=title;
        this.author=author;
        this.source=source;
        this.category=cat;
        this.subCategory=subCat;
        this.tag=tag;
        this.thumbnailUrl=thumbnailUrl;
        this.imageUrl=imageUrl;
        this.bannerUrl=bannerUrl;
        this.shareUrl=shareUrl;
        this.description=description;
        this.email=email;
        this.viewCount=viewCount;
        this.rating=rating;
        this.date=date;
        this.scaleX=(float)scaleX;
        this.scaleY=(float)scaleY;
        this.scaleZ=(float)scaleZ;
        this.order=order;
        this.density=(float)density;
        this.width=width;

    }


    public QuoteDetails(final String title,final String author,final String source,
            final String cat,final String subCat,final String tag,final String thumbnailUrl,
            final String imageUrl,final String bannerUrl,final String shareUrl,final String description,
            final String email,final int viewCount,final int rating,final String date,final double scaleX,
            final double scaleY,final double scaleZ,final int order,final double density,final int width)
    {
        this.title=title;
        this.author=author;
        this.source=source;
        this.category=cat;
        this.subCategory=subCat;
        this.tag=tag;
        this.thumbnailUrl=thumbnailUrl;
        this.imageUrl=imageUrl;
        this.bannerUrl=bannerUrl;
        this.shareUrl=shareUrl;
        this.description=description;
        this.email=email;
        this.viewCount=viewCount;
        this.rating=rating;
        this.date=date;
        this.scaleX=(float)scaleX;
        this.scaleY=(float)scaleY;
        this.scaleZ=(float)scaleZ;
        this.order=order;
        this.density=(float)density;
        this.width=width;

    }



    /**
     * @return the category
     */
    public String getCategory()
    {
        return category;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * @return the sub_category
     */
    public String getSubCategory()
    {
        return subCategory;
    }

    /**
     * @return the tag
     */
    public String getTag()
    {
        return tag;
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
     * @return the bannerUrl
     */
    public String getBannerUrl()
    {
        return bannerUrl;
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
     * @return the author
     */
    public String getAuthor()
    {
        return author;
    }

    /**
     * @return the source
     */
    public String getSource()
    {
        return source;
    }

    /**
     * @return the viewCount
     */
    public int getViewCount()
    {
        return viewCount;
    }
    /**
     * @return the width
     */
    public int getWidth()
    {
        return width;
    }
    /**
     * @return the density
     */
    public float getDensity()
    {
        return density;
    }

    /**
     * @return the date
     */
    public String getDate()
    {
        return date;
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
     * @return the email
     */
    public String getEmail()
    {
        return email;
    }

}
