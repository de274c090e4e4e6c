/*
 * Drives the app under Robolectric from the outside. It brings up one shared local game server and
 * points the app's analytics and push URLs at it, then creates the main activity with a new
 * calendar provider. It pumps the main looper until the looper and the app's background network
 * threads have both been quiet for a while. Activities the app asks to start are created and
 * stacked as they appear, and clicks are made by id name or visible text in the dialog or activity
 * on top. Call start first, since top, topWindow and click read the activity stack it fills.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritra.stub.server.GameServer;
import com.android.providers.calendar.CalendarProvider;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Plays the host's part for the tests and the Play example: the game server stand-in, the device's calendar, the
 * activities that the app starts, and a main looper that runs until the server's answers have arrived.
 */
public class GameHarness {
    /**
     * Static, so every harness and test class in the same JVM shares this object; start drains its
     * request log instead of replacing it.
     */
    private static GameServer server;

    /**
     * Newest activity first: push adds to the head, and top pops finishing activities from there.
     */
    public final Deque<Activity> activities = new ArrayDeque<>();
    /**
     * Every intent the app started, in order, including those whose class is absent and so never
     * became an activity; tests compare its size to tell whether a call opened a screen.
     */
    public final List<Intent> started = new ArrayList<>();
    public CalendarProvider calendar;

    /** One server for the whole run; GA events and push tokens go to it as well. */
    public static synchronized GameServer server() {
        if (server == null) {
            try {
                server = new GameServer();
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The properties carry baseUrl, so they are set only after the server has started;
            // start calls this method first, so they are in place before the activity is created.
            System.setProperty("calrivik.ga.url", server.baseUrl());
            System.setProperty("pushbase.token.url", server.baseUrl() + "push/token");
        }
        return server;
    }

    /** Creates AppActivity as the launcher would, forgetting what an earlier test left behind. */
    public AppActivity start() {
        // Drops requests left by an earlier test, so later checks see only this test's traffic.
        server().takeRequests();
        calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        activities.push(activity);
        settle();
        // Startup scripts are discarded, so the first scripts() call in a test returns only what
        // its own actions produced.
        CocosJavascriptJavaBridge.takeScripts();
        return activity;
    }

    /** BridgeJS.initSDK with the stand-in server as loginUrl. */
    public void initSdk() {
        BridgeJS.initSDK("{\"loginUrl\":\"" + server().baseUrl() + "\"}");
        settle();
    }

    /** Runs the main looper until nothing has happened for a while, starting the activities asked for. */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop ends only after 150 ms in a row with no looper work, no newly started activity
        // and no matching background thread; any of these resets the clock. With 5 ms sleeps, an
        // idle app returns after roughly 30 passes.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 150) {
            // isIdle is read before idle() runs the due tasks, so a pass that ran anything counts
            // as busy.
            boolean busy = !looper.isIdle();
            looper.idle();
            Intent intent;
            // Starting an activity can post more work and start further activities, so the queue
            // is drained completely on each pass.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(intent);
                busy = true;
                launch(intent);
            }
            if (busy || backgroundWorkRunning()) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Whether a request or a task of the SDK's background threads is under way. */
    private static boolean backgroundWorkRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            // Only RUNNABLE threads count, so a pool thread that is waiting does not keep settle
            // going.
            if (thread.getState() == Thread.State.RUNNABLE
                    && (name.startsWith("RxIoScheduler") || name.startsWith("OkHttp") || name.startsWith("pool-"))) {
                return true;
            }
        }
        return false;
    }

    private void launch(Intent intent) {
        // An intent without a component, such as a browser view, is only kept in started.
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activities.push(Robolectric.buildActivity(cls, intent).setup().get());
        } catch (ClassNotFoundException e) {
            // another app's activity: only recorded
        }
    }

    /** The activity on top that is still open. */
    public Activity top() {
        // At least one activity is always kept, so after start the result is never null, even if
        // that activity is finishing.
        while (activities.size() > 1 && activities.peek().isFinishing()) {
            activities.pop();
        }
        return activities.peek();
    }

    /** The dialog on top that is still showing, or null. */
    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog backwards and skips dismissed ones, so closing the
        // top dialog reveals the one below.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The window root that a person would see: the top dialog, else the top activity. */
    public View topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Clicks the view with that id name, or else the one showing that text, in the window on top. */
    public boolean click(String name) {
        View root = topWindow();
        // getIdentifier gives 0 for a name that is not an id resource, for example a title such as
        // "Play as guest", which then falls through to the text search.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) {
            view = findText(root, name);
        }
        // The text is often in a child TextView of a clickable row, so the walk climbs until it
        // meets a view with a listener or runs out of View parents.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        boolean clicked = view != null && view.performClick();
        settle();
        return clicked;
    }

    private static View findText(View view, String text) {
        // Depth first in child order: the first shown TextView whose whole text equals the string
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The scripts that the engine stand-in got since the last call, joined by new lines. */
    public static String scripts() {
        // takeScripts drains its list, so consecutive calls return disjoint scripts, or an empty
        // string when nothing new ran.
        return String.join("\n", CocosJavascriptJavaBridge.takeScripts());
    }
}
