/*
 * Callback that receives a file together with its list position.
 */
package app.listeners;

import java.io.File;

public interface FileReadyListener {
    void onFileReady(int position, File fileUri);
}
