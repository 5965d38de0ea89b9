/*
 * Holds what is shared: a title, a description and an android.net.Uri for an image, each null
 * until its setter runs.
 */
package app.model;

import android.net.Uri;

public class ShareCard
{
    String title;
    String description;
    /**
     * Stored as given; getImageUri returns the same reference.
     */
    android.net.Uri imageUri;
    public String getTitle()
    {
        return title;
    }
    public void setImageUri(Uri imageUri)
    {
        this.imageUri = imageUri;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
    public android.net.Uri getImageUri()
    {
        return imageUri;
    }
}
