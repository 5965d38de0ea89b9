/*
 * Feeds a ViewPager one page per share card, each page an inflated layout whose image is loaded
 * from the card's file path. instantiateItem creates pages and destroyItem removes them. The
 * returned view is itself the page key, which isViewFromObject compares by identity. A tap on the
 * image calls the PageClickListener with no arguments.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.model.ShareCard;

import com.GalnoTec.QuotesForWhatsapp.Helper.ZoomView;
import com.bumptech.glide.Glide;
import com.GalnoTec.QuotesForWhatsapp.R;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    private ArrayList<ShareCard> albums;
    private ArrayList<Uri> uris;
    PageClickListener listener;
    /**
     * Chooses the source: true reads albums, false reads uris, which must then be set and non-null
     * for getCount and instantiateItem.
     */
    boolean showAlbumImages = true;

    public interface PageClickListener {
        void onPageClick();
    }

    public ImagePagerAdapter(Context context, ArrayList<ShareCard> albums, PageClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return showAlbumImages ? albums.size() : uris.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.single_raw_album_pager, container, false);
        // PagerAdapter leaves adding the page to instantiateItem, so the view is added here;
        // destroyItem removes the same object.
        container.addView(view);
        ImageView albumImage = view.findViewById(R.id.iv_album_pager);
        ZoomView zoomView = view.findViewById(R.id.zoom_view);

        albumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onPageClick();
            }
        });

        if (showAlbumImages) {
            File file = new File(albums.get(position).getImageUri().toString());
            Glide.with(context)
                    .load(file)
                    .into(albumImage);
        } else {
            albumImage.setImageBitmap(BitmapFactory.decodeFile(uris.get(position).toString()));
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
