/*
 * Receives ApiService.postJson's outcome: the response body text, or the IOException on transport
 * failure.
 */
package cj.mobile.net;

import java.io.IOException;

public interface ResponseCallback {
    void onSuccess(String body);
    void onError(IOException error);
}
