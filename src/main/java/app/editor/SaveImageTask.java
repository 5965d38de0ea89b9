package app.editor;

import android.os.AsyncTask;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.R;

/**
 * Saves the canvas image in the background.
 * Uses the activity's {@code canvasFrame} and {@code gpuImageView},
 * and (on completion) shows a toast with the save result.
 */
class SaveImageTask extends AsyncTask<Void, Void, Void> {
    final Main3Activity activity;
    boolean saved;

    public SaveImageTask(Main3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void saveImage(Void... params) {
        saved = activity.imageSharer.saveAndShare(activity, activity.canvasFrame,
                activity.gpuImageView);
        return null;

    }

    protected void showResult(Void result) {
        super.onPostExecute(result);
        activity.showToast(activity.getString(saved ? R.string.image_saved
                : R.string.save_error));
    }

    @Override
    protected Void doInBackground(Void[] params) { return saveImage(params); }

    @Override
    protected void onPostExecute(Void result) { showResult(result); }
}
