// Stand-in helper shared by the ad network stand-ins in stubs/java (com.qq.e, com.kwad, com.baidu.mobads,
// com.bytedance, com.mbridge, com.sigmob, com.xlx, com.iBookStar, ...): answers on the main looper as the
// real SDKs do, and the plain "广告" view they show. Not a vendor class.
package com.standin.ad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class StandIn {

    /** How long a shown ad stays before it reports its end and closes (ms). */
    public static final long SHOW_MS = 1000;

    private static Handler handler;
    private static Application tracking;
    private static WeakReference<Activity> top = new WeakReference<>(null);

    private StandIn() {
    }

    private static synchronized Handler main() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static void post(Runnable r) {
        main().post(r);
    }

    public static void later(Runnable r) {
        main().postDelayed(r, SHOW_MS);
    }

    /**
     * Follows the app's activities from here on (SDK init), for the shows that take no activity,
     * as the real SDKs do.
     */
    public static synchronized void track(Context context) {
        if (context == null) return;
        Activity a = activity(context);
        if (a != null) top = new WeakReference<>(a);
        Context app = context.getApplicationContext();
        if (!(app instanceof Application) || app == tracking) return;
        tracking = (Application) app;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The last resumed activity seen since {@link #track}, or null. */
    public static Activity topActivity() {
        return top.get();
    }

    /**
     * Runs {@code r} once, when the view is attached to a window or on the next turn of the main
     * looper, whichever comes first (the view's first appearance).
     */
    public static void whenShown(View view, final Runnable r) {
        final boolean[] done = {false};
        final Runnable once = new Runnable() {
            @Override
            public void run() {
                if (done[0]) return;
                done[0] = true;
                r.run();
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                once.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        post(once);
    }

    /**
     * The picture the stand-ins give as an ad's image and icon: the URL in the setting
     * {@code standin.ad.image.url} (a run or test points it at a picture on this machine), else ""
     * (no picture).
     */
    public static String imageUrl() {
        return System.getProperty("standin.ad.image.url", "");
    }

    /** The plain ad view: white "广告" (or the given text) on blue. */
    public static TextView view(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text == null ? "广告" : text);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(0xFF2F6FB0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setMinHeight(120);
        return tv;
    }

    /** Adds the plain ad view to the container, filling it. */
    public static View showIn(ViewGroup container, String text) {
        View v = view(container.getContext(), text);
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    public static void remove(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    public static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A full-screen dialog holding the plain ad view; null when there is no activity to show it on. */
    public static Dialog dialog(Context context, String text) {
        Activity a = activity(context);
        if (a == null || a.isFinishing()) return null;
        Dialog d = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.setContentView(view(a, text));
        d.setCancelable(false);
        d.show();
        return d;
    }

    public static void dismiss(Dialog d) {
        if (d != null && d.isShowing()) d.dismiss();
    }

    /**
     * Full-screen play: shows the ad, runs {@code shown} now, and after {@link #SHOW_MS} runs {@code end}
     * (video complete / reward), closes the dialog and runs {@code closed}.
     */
    public static void play(final Context context, final String text, final Runnable shown, final Runnable end,
                            final Runnable closed) {
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog d = dialog(context, text);
                if (shown != null) shown.run();
                later(new Runnable() {
                    @Override
                    public void run() {
                        if (end != null) end.run();
                        dismiss(d);
                        if (closed != null) closed.run();
                    }
                });
            }
        });
    }
}
