package app.listeners;

import app.model.Selection;

/**
 * A request's reply or error text, its request id, and its URL and status code (the Selection's label and position).
 */
public interface ResponseHandler {
    void onResponse(String response, int requestId, Selection networkLog);
    void onFailure(String error, int requestId, Selection networkLog);
}
