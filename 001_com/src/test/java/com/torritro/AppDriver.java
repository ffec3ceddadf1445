package com.torritro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torritro.activity.ZjSplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import adserver.CjServer;
import adserver.OsetServer;
import backend.BackendServer;

/** Drives the app as Android would: the stand-in server, the launcher start, the screens that the app opens. */
public final class AppDriver {

    public static BackendServer backend;

    private AppDriver() {
    }

    /**
     * Starts the stand-in servers (the app's, and the ad SDKs') on free ports once per class loader and points the app
     * and the SDKs at them. Call it from @BeforeClass: the application (which starts the SDKs) is created after that.
     */
    public static BackendServer startServers() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("torritro.url", "http://localhost:" + backend.port());
            AdServer.pointSdkAt(AdServer.start(0));
            CjServer.pointSdkAt(CjServer.start(0));
            OsetServer.pointSdkAt(OsetServer.start(0));
        }
        return backend;
    }

    /** The launcher start: the MAIN/LAUNCHER intent that the manifest routes to the splash screen. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), ZjSplashActivity.class.getName());
        return Robolectric.buildActivity(ZjSplashActivity.class, intent).setup().get();
    }

    /** Builds the activity that the app started last, from the intent it started it with (null when none). */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : build(intent);
    }

    /** Lets app time pass (200 ms a step) until the splash screen has shown its ad and finishes. */
    public static boolean passSplash(Activity splash) throws InterruptedException {
        return waitUntil(() -> {
            idle(200);
            return splash.isFinishing();
        });
    }

    /** From the launcher start to the login screen, with the privacy consent given when it is asked. */
    public static Activity toLogin() throws Exception {
        Activity splash = launch();
        idle(2000);
        passSplash(splash);
        Activity login = next();
        Dialog consent = dialog();
        if (consent != null) {
            consent.findViewById(com.torritro.activity.R.id.submit).performClick();
            idle(100);
        }
        return login;
    }

    /** Logs in through the login screen's own views and returns the screen it opens (TabMenu on success). */
    public static Activity login(String phone, String password) throws Exception {
        Activity login = toLogin();
        ((EditText) login.findViewById(com.torritro.activity.R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(com.torritro.activity.R.id.login_pwd)).setText(password);
        login.findViewById(com.torritro.activity.R.id.login_btn_login).performClick();
        if (!waitUntil(login::isFinishing)) {
            return login;
        }
        return next();
    }

    /** Switches a TabActivity with one of its own buttons and builds the screen the tab now shows. */
    public static Activity tab(TabActivity tabs, int buttonId) throws Exception {
        click(tabs, buttonId);
        return tabContent(tabs);
    }

    /**
     * The screen of a tab host's current tab. Robolectric's TabHost keeps the tabs' specs but starts no content, so the
     * content activity is built here from the intent that the tab host was given for that tab.
     */
    public static Activity tabContent(TabActivity tabs) throws Exception {
        TabHost host = tabs.getTabHost();
        return build(shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent());
    }

    private static Activity build(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks a view and runs the looper a little. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /** Runs the main looper for the given app time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (server answers arrive on OkHttp's threads). */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** A step of a test that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the app pointed at a closed port, so the requests it sends fail at once. */
    public static void serverDown(Step step) throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        pointedAt("http://localhost:" + closed, step);
    }

    /** Runs the step with the app pointed at a server that gives every request the same reply. */
    public static void serverAnswers(String reply, Step step) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            pointedAt("http://localhost:" + http.getAddress().getPort(), step);
        } finally {
            http.stop(0);
        }
    }

    private static void pointedAt(String url, Step step) throws Exception {
        String before = System.getProperty("torritro.url");
        System.setProperty("torritro.url", url);
        try {
            step.run();
        } finally {
            System.setProperty("torritro.url", before);
        }
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible texts (and hints of empty inputs) of a view tree, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence t = tv.getText();
            if (t.length() == 0 && view instanceof EditText && tv.getHint() != null) {
                t = "[" + tv.getHint() + "]";
            }
            if (t.length() > 0) {
                sb.append(t.toString().replace('\n', ' ')).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Writes a PNG of the screen, with the showing dialog drawn over it, to target/screens/NAME.png. */
    public static File snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Prints a screen with its texts (and its dialog's), and saves its picture. */
    public static void show(Activity activity, String name) throws Exception {
        StringBuilder sb = new StringBuilder("== " + name + " (" + activity.getClass().getSimpleName() + ")\n   "
                + texts(activity.getWindow().getDecorView()));
        Dialog d = dialog();
        if (d != null) {
            sb.append("\n   dialog: ").append(texts(d.getWindow().getDecorView()));
        }
        sb.append("\n   picture: ").append(snap(activity, name).getPath());
        System.out.println(sb);
    }
}
