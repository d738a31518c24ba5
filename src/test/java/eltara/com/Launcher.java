package eltara.com;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import shopapi.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host that starts the app as its users do: the manifest's launcher activity with the app's
 * Application under Robolectric, against the API replacement (in this process on a free loopback
 * port unless -Dapi.base names one). It prints the screen on top (its visible texts, and "#id" for
 * views that can be typed into or tapped) and acts on it by the commands of stdin, one a line.
 * Not a test (surefire takes no class of this name); the README tells how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen, not the host's smaller default
public class Launcher {
    private static final String HELP = "commands: type ID TEXT | enter ID | tap ID-or-TEXT | back | (empty line) show again | quit";

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false"); // as surefire's argLine
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        if (System.getProperty("api.base") == null) {
            System.setProperty("api.base", new ApiServer(0).start().baseUrl());
        }
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A running activity and the request code it was started with (-1: none). */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        int requestCode;
        boolean resumed = true;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> screens = new ArrayDeque<>();
    private int toastCount;
    private long clock = System.currentTimeMillis();

    @Test
    public void launch() throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println(HELP);
        String line = "";
        do {
            tick();
            if (!screens.isEmpty()) {
                act(line.trim().split(" ", 3));
            }
            if (!settle()) {
                System.out.println("(the app has closed)");
                return;
            }
        } while ((line = in.readLine()) != null && !line.equals("quit"));
    }

    private void act(String[] words) {
        View view = words.length > 1 ? find(words[1]) : null;
        if (words.length > 1 && view == null) {
            System.out.println("no view " + words[1] + " on this screen");
        } else if (words[0].equals("type") && view instanceof EditText) {
            ((EditText) view).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("enter") && view instanceof TextView) { // the keyboard's action key
            ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if (words[0].equals("tap") && view != null) {
            tap(view);
        } else if (words[0].equals("back")) {
            Object window = window();
            if (window instanceof PopupWindow) {
                ((PopupWindow) window).dismiss();
            } else if (window instanceof Dialog) {
                ((Dialog) window).onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (!words[0].isEmpty()) {
            System.out.println(HELP);
        }
    }

    private void start(Intent intent, int requestCode) throws Exception {
        Screen screen = new Screen();
        screen.controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        screen.requestCode = requestCode;
        screens.push(screen);
    }

    /**
     * Runs the app as replies arrive until its screen has been still for half a second (and at
     * least a second has passed: the app takes one tap a second on a view), then prints it. False
     * once no activity is left.
     */
    private boolean settle() throws Exception {
        String shown = "";
        long begin = System.currentTimeMillis();
        long still = begin;
        List<String> toasts = new ArrayList<>();
        while (true) {
            tick();
            if (screens.isEmpty()) {
                return false;
            }
            if (ShadowToast.shownToastCount() > toastCount) {
                toastCount = ShadowToast.shownToastCount();
                toasts.add("toast: " + ShadowToast.getTextOfLatestToast());
            }
            String now = render();
            long time = System.currentTimeMillis();
            if (!now.equals(shown)) {
                shown = now;
                still = time;
            }
            if (time - begin > 1100 && time - still > 500 || time - begin > 15000) {
                System.out.print(shown);
                toasts.forEach(System.out::println);
                return true;
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper with its clock at the real one's pace, follows activities, draws. */
    private void tick() throws Exception {
        long time = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time - clock));
        clock = time;
        follow();
        if (!screens.isEmpty()) {
            root().draw(new Canvas()); // a frame: scrolls (a pager's page change) move on when drawn
        }
    }

    /** Builds the activities the app started, and returns from the finished ones to the one below. */
    private void follow() throws Exception {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult next : started) {
            ComponentName component = next.intent.resolveActivity(app.getPackageManager());
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                System.out.println("(started outside the app: " + next.intent + ")");
                continue;
            }
            if (screens.peek().resumed) {
                screens.peek().controller.pause().stop();
                screens.peek().resumed = false;
            }
            start(new Intent(next.intent).setComponent(component), next.requestCode);
        }
        List<Screen> stack = new ArrayList<>(screens);
        for (int i = 0; i < stack.size(); i++) {
            Screen screen = stack.get(i);
            if (!screen.controller.get().isFinishing()) {
                continue;
            }
            if (screen.requestCode >= 0 && i + 1 < stack.size()) {
                ShadowActivity done = shadowOf(screen.controller.get());
                shadowOf(stack.get(i + 1).controller.get()).callOnActivityResult(screen.requestCode, done.getResultCode(), done.getResultIntent());
            }
            if (screen.resumed) {
                screen.controller.pause().stop();
            }
            screen.controller.destroy();
            screens.remove(screen);
        }
        if (!screens.isEmpty() && !screens.peek().resumed) {
            screens.peek().controller.restart().resume();
            screens.peek().resumed = true;
        }
    }

    private Activity top() {
        return screens.peek().controller.get();
    }

    /** The window on top: a showing popup or dialog of the top activity, or the activity. */
    private Object window() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == top()) {
            return popup;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && owner(dialogs.get(i).getContext()) == top()) {
                return dialogs.get(i);
            }
        }
        return top();
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private View root() {
        Object window = window();
        return window instanceof PopupWindow ? ((PopupWindow) window).getContentView()
                : window instanceof Dialog ? ((Dialog) window).getWindow().getDecorView()
                : ((Activity) window).getWindow().getDecorView();
    }

    /** The views of the top window that show, in drawing order. */
    private List<View> views() {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // what lies wholly beside or above its parent's box (a pager's other pages, a
            // pull-to-refresh header) does not show; what lies below is printed all the same
            if (group.getWidth() == 0 || child.getRight() > group.getScrollX() && child.getBottom() > group.getScrollY()
                    && child.getLeft() < group.getScrollX() + group.getWidth()) {
                collect(child, views);
            }
        }
    }

    private String render() {
        Object window = window();
        StringBuilder screen = new StringBuilder("== " + top().getClass().getSimpleName()
                + (window instanceof Dialog ? ": dialog" : window instanceof PopupWindow ? ": popup" : "") + " ==\n");
        for (View view : views()) {
            String id = view.isClickable() || view instanceof EditText ? name(view) : null;
            String text = text(view);
            if (view instanceof EditText) {
                text = ((EditText) view).length() > 0 ? "[" + text + "]" : text.isEmpty() ? "[]" : "[] (" + text + ")";
            } else if (view instanceof CompoundButton) {
                text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
            }
            if (id != null || !text.isEmpty()) {
                screen.append((id != null ? "#" + id + " " + text : text).trim()).append('\n');
            }
        }
        return screen.toString();
    }

    /** A text view's text, or its hint while it is empty. */
    private static String text(View view) {
        if (!(view instanceof TextView)) {
            return "";
        }
        TextView textView = (TextView) view;
        CharSequence text = textView.length() == 0 && textView.getHint() != null ? textView.getHint() : textView.getText();
        return text.toString().replace('\n', ' ').trim();
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The first showing view with this id name, else with this text, else containing it. */
    private View find(String key) {
        List<View> views = views();
        for (int pass = 0; pass < 3; pass++) {
            for (View view : views) {
                String text = text(view);
                if (pass == 0 ? key.equals(name(view)) : pass == 1 ? key.equals(text) : !text.isEmpty() && text.contains(key)) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest one around it that takes taps (a row of a list). */
    private void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                if (v.isEnabled()) {
                    v.performClick();
                } else {
                    System.out.println("(not enabled)");
                }
                return;
            } else if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }
}
