package app.listeners;

import app.model.Selection;

/**
 * Share and delete take identical arguments: a via string, a count, and the Selection.
 */
public interface ResponseHandler {
    void onShare(String via, int count, Selection selection);
    void onDelete(String via, int count, Selection selection);
}
