/*
 * Posts each log call to a Handler on the main looper, so callers on any thread, such as OkHttp
 * callbacks, can log. Each entry uses tag cj-log and the text method----message, at info or
 * verbose level.
 */
package cj.mobile.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Logger {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void logInfo(final String Method, final String Message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("cj-log", Method + "----" + Message);
            }
        });
    }

    public static void logVerbose(final String Method, final String Message) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.v("cj-log", Method + "----" + Message);
            }
        });
    }
}
