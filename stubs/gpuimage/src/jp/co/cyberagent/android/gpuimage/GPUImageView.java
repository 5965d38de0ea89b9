// Stand-in for GPUImage's GPUImageView (stubs/gpuimage): shows the picture in a plain ImageView instead of a GL surface.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {
    private final GPUImage gpuImage = new GPUImage();
    private final ImageView imageView;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        imageView.setImageBitmap(bitmap);
    }

    public void setImage(File file) {
        setImage(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public void setImage(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImage(BitmapFactory.decodeStream(in));
        } catch (IOException | RuntimeException e) {
            setImage(BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    /**
     * Only stores the filter, so the ImageView keeps showing the unfiltered picture; GPUImage's
     * real view renders the filter on screen.
     */
    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void requestRender() {
        imageView.invalidate();
    }
}
