package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quote row: the columns of TBL_HTML_STRING / TBL_FAVOURITE_STRING and the keys of the quote
 * service. quotes is the plain text, quotesProperView the HTML of the same quote.
 */
public class Quote implements Parcelable
{
    public int categoryId;
    public int subCategoryId;
    public String categoryName;
    public String subCategoryName;
    public String quotes;
    public String quotesProperView;
    public String subCategoryImage;
    public String subCategoryImagePath;
    public String modifyDate;

    public Quote()
    {
        super();
    }

    protected Quote(Parcel in)
    {
        categoryId = in.readInt();
        subCategoryId = in.readInt();
        categoryName = in.readString();
        subCategoryName = in.readString();
        quotes = in.readString();
        quotesProperView = in.readString();
        subCategoryImage = in.readString();
        subCategoryImagePath = in.readString();
        modifyDate = in.readString();
    }

    public static final Creator<Quote> CREATOR = new Creator<Quote>()
    {
        @Override
        public Quote createFromParcel(Parcel in)
        {
            return new Quote(in);
        }

        @Override
        public Quote[] newArray(int size)
        {
            return new Quote[size];
        }
    };

    /** The favourite key: favourites are stored and removed by sub category id. */
    public int getId()
    {
        return subCategoryId;
    }

    public String getText()
    {
        return quotes;
    }

    public String getHtmlContent()
    {
        return quotesProperView;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(categoryId);
        dest.writeInt(subCategoryId);
        dest.writeString(categoryName);
        dest.writeString(subCategoryName);
        dest.writeString(quotes);
        dest.writeString(quotesProperView);
        dest.writeString(subCategoryImage);
        dest.writeString(subCategoryImagePath);
        dest.writeString(modifyDate);
    }
}
