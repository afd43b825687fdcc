package com.valmerel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * The start command (see README): runs the app as its host does. It starts the server replacement, launches the
 * manifest's launcher activity under Robolectric, follows the screens the app opens by itself, and prints the
 * screen that comes up and its visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        StubServer server = StubServer.start(Integer.getInteger("port", 0));
        System.setProperty("valmerel.server", "http://localhost:" + server.getPort() + "/");
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = null;
            while (intent != null) {
                activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                settle(server);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            StringBuilder text = new StringBuilder();
            visibleText(activity.getWindow().getDecorView(), text);
            System.out.println(text);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app's clock run with the real one until no request, HTTP call (OkHttp names its thread after the call
     * while it runs it and reads the reply) or background task is open and nothing is due within two seconds, for at
     * most ten seconds.
     */
    static void settle(StubServer server) throws InterruptedException {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 10_000; quiet < 5 && System.currentTimeMillis() < end; ) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofMillis(20));
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean nothingDue = next == 0 || next > SystemClock.uptimeMillis() + 2000;
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean noTask = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
            boolean noCall = Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getName().startsWith("OkHttp http"));
            quiet = server.inFlight() == 0 && nothingDue && noTask && noCall ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    private static void visibleText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
