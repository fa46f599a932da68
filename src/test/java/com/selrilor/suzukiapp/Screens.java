package com.selrilor.suzukiapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import dealerapi.DealerApi;

/** Drives the app's screens the way a user does, against the stub dealer API started once for all tests. */
public abstract class Screens {
    private static DealerApi api;

    @Before
    public void startApi() throws IOException {
        if (api == null) {
            api = DealerApi.start(Integer.getInteger("http.proxyPort"), "stubs/dealerapi");
        }
        // AsyncTasks run their request at once; their results arrive when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static List<Map<String, String>> rows(String table) {
        return api.rows(table);
    }

    /** Runs the steps with every request answered by this page instead of the API, as a failing server does. */
    static void withApiReplying(String page, Runnable steps) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            server.stop(0);
        }
    }

    /** What Login leaves behind for the seeded user. */
    static void logIn() {
        logIn("1001");
    }

    /** What Login leaves behind for the user with this number. */
    static void logIn(String usernum) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit()
                .putString("usernum", usernum).putString("fcompanycode", "00297").commit();
        new UserCheckClass(context).setName(usernum);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the given one started, passing through the ProgressBar router. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Activity activity = open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            if (activity instanceof ProgressBar) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return next(activity);
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main thread has to do, a layout pass included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits for work on other threads (Glide's image loads). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Opens the spinner's list and taps a row in it. */
    static void pick(Spinner spinner, int position) {
        spinner.performClick();
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    /** Opens the spinner's list and closes it again without a pick. */
    static void openAndClose(Spinner spinner) {
        spinner.performClick();
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().dismiss();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
