/*
 * Listener with a string result callback and a close callback.
 */
package cj.mobile.net;

public interface ResultListener {
    public void onResult(String base64Image);

    public void onClose();
}
