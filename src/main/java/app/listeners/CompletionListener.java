/*
 * Callback with no arguments, run once work has finished.
 */
package app.listeners;

public interface CompletionListener {
    void onDone();
}
