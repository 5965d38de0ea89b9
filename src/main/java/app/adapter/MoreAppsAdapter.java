/*
 * Shows other apps as cards with a name and a rounded icon, and opens the rate_us_link string with
 * the app's package appended when a card is tapped. Icons come from a local file in
 * utils.getAppFolder() when one exists. Otherwise they are downloaded from Glob.moreAppIconUrl
 * plus the image name, shown, and written to that folder so later binds find the file. fromFile
 * decides whether an existing file is read from disk or the URL is fetched anyway, and width and
 * height fix every card's size.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import app.model.MoreApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {

    private ArrayList<MoreApp> apps;
    private String shareLink;
    private QuoteShareUtils utils;
    /**
     * When true, an icon already saved on disk is loaded from that file; when false the URL is
     * used even if the file exists.
     */
    Boolean fromFile = false;
    int width, height;

    public MoreAppsAdapter(Context context, ArrayList<MoreApp> apps, Boolean fromFile, int width, int height) {
        this.apps = apps;
        utils = new QuoteShareUtils(context);
        this.fromFile = fromFile;
        this.width = width;
        this.height = height;
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of a NullPointerException.
        return (apps != null) ? apps.size() : 0;
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {
        final MoreApp app = apps.get(position);
        final Context context = holder.itemView.getContext();
        holder.name.setText(app.getName());
        // Selecting the name lets a marquee-ellipsized TextView scroll its text.
        holder.name.setSelected(true);
        holder.name.requestFocus();

        // The cache path is the app folder plus the icon's image name, so two apps with the same
        // image name share one file.
        final File f = new File(utils.getAppFolder(), apps.get(position).getImageName());
        if (f.exists()) {
            RequestBuilder<Drawable> load;

            if (fromFile) {

                load = Glide.with(context).load(f);


                load.apply(new RequestOptions()
                        .transform((new RoundedCorners(20))));
            } else {
                load = Glide.with(context).load(Glob.moreAppIconUrl + apps.get(position).getImageName());


                load.apply(new RequestOptions()
                        .transform((new RoundedCorners(20))));
            }

            load.into(holder.image);

        } else {
            // not cached yet: download, show and save a local copy
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap();
            requestBuilder.load(Glob.moreAppIconUrl + apps.get(position).getImageName());
            requestBuilder.apply(new RequestOptions()
                    .transform((new RoundedCorners(20))));
            // A SimpleTarget is not bound to the ImageView, so this download is not cancelled when
            // the holder is recycled.
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override

                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    File mypath;
                    FileOutputStream fos = null;

                    // Guards against recycling: if the holder now shows, say, position 7 while
                    // this icon was for position 2, the bitmap is not shown here but is still
                    // saved below.
                    if (holder.getAdapterPosition() == position) {
                        holder.image.setImageBitmap(resource);
                    }
                    mypath = new File(utils.getAppFolder(), apps.get(position).getImageName());
                    try {
                        if (mypath.exists()) {
                            mypath.delete();
                        }
                        if (!mypath.exists()) {
                            mypath.createNewFile();
                        }
                        fos = new FileOutputStream(mypath);
                        // PNG is lossless, so Bitmap.compress ignores the quality value 10.
                        resource.compress(Bitmap.CompressFormat.PNG, 10, fos);
                        fos.close();

                    } catch (Exception e) {
                        // Write failures are only logged; the bitmap already shown stays on
                        // screen.
                        e.printStackTrace();
                    }

                }
            });

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built on each tap from the rate_us_link string plus the package name, then
                // opened with ACTION_VIEW.
                shareLink = context.getString(R.string.rate_us_link);
                shareLink += apps.get(position).getAppPackage();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareLink)));
            }
        });

        // Every card gets the width and height passed to the constructor.
        holder.card.getLayoutParams().width = width;
        holder.card.getLayoutParams().height = height;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.singel_raw_more_app, parent, false);
        // Replaces the inflated layout params with match-parent width and wrap-content height,
        // then adds 5-pixel padding on all sides but the bottom.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setPadding(5, 5, 5, 0);
        return new AppViewHolder(v);
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        CardView card;
        /**
         * Holds the same view as RecyclerView.ViewHolder.itemView, which this field hides.
         */
        View itemView;

        AppViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_app_image);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            card = (CardView) itemView.findViewById(R.id.cv_more_app);
            this.itemView = itemView;


        }



    }
}
