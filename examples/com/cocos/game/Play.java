package com.cocos.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.stub.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game script's part, played from a file of commands (see play.txt beside this file). Not a test: run it
 * with the README's Play command. Each line is `<BridgeJS method> <args…>`, `click <view id name or text>`,
 * `screen`, `server`, `allow`, `deny` or `wait [ms]`.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private final GameHarness game = new GameHarness();
    private int dialogsSeen;
    private int toastsSeen;
    private int intentsSeen;

    @Test
    public void play() throws Exception {
        String server = GameHarness.server().baseUrl();
        game.start();
        report(null);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play.file")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = split(line.replace("$SERVER", server));
            String command = words.remove(0);
            Object result = null;
            switch (command) {
                case "click":
                    result = game.click(words.get(0));
                    break;
                case "screen":
                    print(game.topWindow(), "  ");
                    break;
                case "server":
                    for (GameServer.Request request : GameHarness.server().takeRequests()) {
                        System.out.println("  server got: " + request);
                    }
                    break;
                case "allow":
                case "deny":
                    answerPermissionRequest(command.equals("allow"));
                    break;
                case "wait":
                    long millis = words.isEmpty() ? 500 : Long.parseLong(words.get(0));
                    Thread.sleep(millis);
                    // the device's clock moves on too, running what the main looper has due by then
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
                    break;
                default:
                    result = call(command, words);
            }
            game.settle();
            report(result);
        }
    }

    /**
     * The system's permission dialog: grants or denies the permissions of the last request of the topmost activity
     * that made one, then hands that activity the answer with the request's code.
     */
    private void answerPermissionRequest(boolean allow) {
        for (Activity activity : game.activities) {
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
                if (allow) {
                    application.grantPermissions(request.requestedPermissions);
                } else {
                    application.denyPermissions(request.requestedPermissions);
                }
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                return;
            }
        }
        System.out.println("  no permission request to answer");
    }

    private Object call(String name, List<String> args) throws Exception {
        for (Method method : BridgeJS.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(args.get(i)) : args.get(i);
                }
                return method.invoke(null, values);
            }
        }
        throw new IllegalArgumentException("BridgeJS has no " + name + " with " + args.size() + " arguments");
    }

    private void report(Object result) {
        for (String script : GameHarness.scripts().split("\n")) {
            if (!script.isEmpty()) {
                System.out.println("  script: " + script);
            }
        }
        for (; intentsSeen < game.started.size(); intentsSeen++) {
            Intent intent = game.started.get(intentsSeen);
            System.out.println("  started: " + intent + " " + intent.getExtras());
        }
        List<android.widget.Toast> toasts = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.size() > toastsSeen) {
            toastsSeen = toasts.size();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            System.out.println("  dialog: " + dialogs.get(dialogsSeen).getClass().getName());
        }
        if (result != null) {
            System.out.println("  returned: " + result);
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // the drawable tells a ticked box from an unticked one
            int res = Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line.append(res > 0 ? " <" + view.getResources().getResourceEntryName(res) + ">" : "");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Words split on spaces; a JSON object or array, or a "quoted" text, stays one word. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (c == ' ') {
                i++;
                continue;
            }
            int end = i;
            if (c == '"') {
                end = line.indexOf('"', i + 1);
                words.add(line.substring(i + 1, end));
                i = end + 1;
                continue;
            }
            if (c == '{' || c == '[') {
                int depth = 0;
                boolean quoted = false;
                for (; end < line.length(); end++) {
                    char d = line.charAt(end);
                    if (d == '"' && line.charAt(end - 1) != '\\') {
                        quoted = !quoted;
                    } else if (!quoted && (d == '{' || d == '[')) {
                        depth++;
                    } else if (!quoted && (d == '}' || d == ']') && --depth == 0) {
                        break;
                    }
                }
                end++;
            } else {
                while (end < line.length() && line.charAt(end) != ' ') {
                    end++;
                }
            }
            words.add(line.substring(i, end));
            i = end;
        }
        return words;
    }
}
