/*
 * Handles a tap on a colour in the list. It records the index, fills the activity's background
 * with that colour and writes the result to a JPEG file in the saved template directory. It then
 * points the image view and imageUri at that file and highlights the chosen entry.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.adapter.ColorAdapter;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackgroundColorItemClickListener implements AdapterView.OnItemClickListener {

    final Main3Activity activity;
    final ColorAdapter colorAdapter;

    public BackgroundColorItemClickListener(Main3Activity activity, ColorAdapter colorAdapter) {
        this.activity = activity;
        this.colorAdapter = colorAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedColorIndex = position;
        try {
            // The entry text goes to Color.parseColor, which throws IllegalArgumentException for a
            // string it cannot read; only IOException is caught here.
            activity.fillBackground(Color.parseColor(activity.colorList.get(activity.selectedColorIndex)
                    .getText()));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            activity.coloredBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    byteArrayOutputStream);
            String coloredFileName = "QuotesCreatorColoredImage.jpg";
            // The file name is fixed, so every choice overwrites the same file. FileOutputStream
            // truncates it even when createNewFile returns false because the file exists.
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
        // Runs even when writing the file failed, so the highlight can change while the shown
        // image stays as before.
        activity.colorList.get(activity.selectedColorIndex)
                .setVisible(true);
        colorAdapter.setSelectedPosition(activity.selectedColorIndex);
        colorAdapter.notifyDataSetChanged();
    }
}
