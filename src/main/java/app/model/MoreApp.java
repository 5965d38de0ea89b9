package app.model;

/**
 * One row of the more-apps list (TBL_MORE_APP and the more-apps service).
 */
public class MoreApp
{
    public int assignAppId;
    public String assignAppPackage;
    public String appName;
    public String appPackage;
    public String appLink;
    public String appIcon;
    public String priorityId;
    public String description;
    public String entryDate;

    public String getName()
    {
        return appName;
    }

    /** The icon's file name: the suffix of its URL and the name of its cached copy. */
    public String getImageName()
    {
        return appIcon;
    }

    /** The store id appended to the store link. */
    public String getAppPackage()
    {
        return appPackage;
    }

    public String getDescription()
    {
        return description;
    }
}
