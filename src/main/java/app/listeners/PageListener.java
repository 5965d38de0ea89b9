/*
 * Callback that receives the index of the selected page.
 */
package app.listeners;

public interface PageListener {
    void onPageSelected(int pos);
}
