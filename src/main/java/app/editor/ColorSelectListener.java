/*
 * Applies a colour chosen on the picker as the activity's background. fillBackground draws it into
 * coloredBitmap, which is compressed to JPEG at full quality and written over a fixed file in the
 * saved template directory. That file is then loaded into the image view.
 */
package app.editor;

import android.graphics.Bitmap;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ColorSelectListener implements ColorPicker.OnColorSelectedListener {

    final Main3Activity activity;

    public ColorSelectListener(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        try {
            activity.fillBackground(color);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            activity.coloredBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    byteArrayOutputStream);
            String coloredFileName = "QuotesCreatorColoredImage.jpg";
            File image = new File(activity.getSavedTemplateDir() + File.separator + coloredFileName);
            image.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(image)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
            activity.gpuImageView.setImage(image);
            activity.imageUri = "file://" + image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
