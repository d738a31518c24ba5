package eltara.com;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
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
import org.robolectric.util.ReflectionHelpers;

import com.luck.picture.lib.PictureSelector;
import com.xuexiang.xqrcode.XQRCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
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
    private static final String HELP = "commands: type ID TEXT | enter ID | tap ID-or-TEXT [N] | swipe ID-or-TEXT [N]"
            + " | scroll [ID-or-TEXT] | scroll to TEXT | pull [ID-or-TEXT] | back | picture FILE | scan TEXT | start ACTION"
            + " | push TITLE TEXT | open | relaunch | (empty line) show again | quit";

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
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println(HELP);
        String line = "";
        do {
            tick();
            if (!screens.isEmpty()) {
                act(line.trim());
            }
            if (!settle()) {
                System.out.println("(the app has closed)");
                return;
            }
        } while ((line = in.readLine()) != null && !line.equals("quit"));
    }

    private void act(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "picture": // the camera's next picture, the gallery's newest
                File picture = new File(rest);
                if (!picture.isFile()) {
                    System.out.println("no file " + rest);
                    return;
                }
                Files.copy(picture.toPath(), new File(PictureSelector.folder(app), picture.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                return;
            case "scan": // the code held in front of the camera
                Files.write(XQRCode.codeFile(app).toPath(), rest.getBytes(StandardCharsets.UTF_8));
                return;
            case "start": // as another app starts a screen by its action
                top().startActivity(new Intent(rest));
                return;
            case "push":
                JPushInterface.putNotification(app, words.length > 1 ? words[1] : "", words.length > 2 ? words[2] : "", "{}");
                return;
            case "open": // the newest notification in the status bar
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification newest = null;
                for (StatusBarNotification shown : manager.getActiveNotifications()) {
                    newest = newest == null || shown.getPostTime() >= newest.getPostTime() ? shown : newest;
                }
                if (newest == null) {
                    System.out.println("no notification");
                } else {
                    newest.getNotification().contentIntent.send();
                    manager.cancel(newest.getId());
                }
                return;
            case "relaunch": // the app closes and starts again, with what it stored
                while (!screens.isEmpty()) {
                    Screen screen = screens.pop();
                    if (screen.resumed) {
                        screen.controller.pause().stop();
                    }
                    screen.controller.destroy();
                }
                start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
                return;
            case "scroll":
            case "pull":
                String seek = words[0].equals("scroll") && words.length > 2 && words[1].equals("to") ? words[2] : null;
                rest = seek != null ? "" : rest;
                View list = rest.isEmpty() ? scroller(views()) : find(rest, 1);
                list = list == null || rest.isEmpty() ? list : scroller(Collections.singletonList(list));
                if (list == null) {
                    System.out.println("nothing scrolls here");
                    return;
                }
                int direction = words[0].equals("scroll") ? 1 : -1; // to the end, or to the top and on
                for (int i = 0; i < 50 && list.canScrollVertically(direction) && (seek == null || !shows(list, seek)); i++) {
                    drag(list, 0, -direction * list.getHeight() / (seek == null ? 2f : 3f), seek != null);
                }
                if (direction < 0) {
                    drag(list, 0, list.getHeight() / 2f, false);
                }
                return;
            default:
        }
        int which = words[0].matches("tap|swipe") && words.length > 2 && words[2].matches("[0-9]+") ? Integer.parseInt(words[2]) : 1;
        View view = words.length > 1 ? find(words[1], which) : null;
        if (words.length > 1 && view == null) {
            System.out.println("no view " + words[1] + (which > 1 ? " " + which : "") + " on this screen");
        } else if (words[0].equals("type") && view instanceof EditText) {
            String text = words.length > 2 ? words[2] : "";
            if (view.getParent() instanceof NumberPicker) {
                turn((NumberPicker) view.getParent(), (EditText) view, text);
            } else {
                view.requestFocus(); // as a tap on the field gives it
                ((EditText) view).setText(text);
            }
        } else if (words[0].equals("enter") && view instanceof TextView) { // the keyboard's action key
            ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if (words[0].equals("tap") && view != null) {
            tap(view);
        } else if (words[0].equals("swipe") && view != null) { // a row swiped to the left opens its menu
            drag(view, -root().getWidth() / 2f, 0, false);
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

    /** Turns a wheel to the option that shows this text, as a finger would. */
    private static void turn(NumberPicker wheel, EditText shown, String text) {
        int old = wheel.getValue();
        List<String> options = new ArrayList<>();
        for (int value = wheel.getMinValue(); value <= wheel.getMaxValue(); value++) {
            wheel.setValue(value);
            options.add(text(shown));
            if (text.equals(text(shown))) {
                if (value != old && shadowOf(wheel).getOnValueChangeListener() != null) {
                    shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
                }
                return;
            }
        }
        wheel.setValue(old);
        System.out.println("no option " + text + "; the wheel has: " + String.join(" | ", options));
    }

    /** The largest of these views, or of the views around them, that scrolls up or down. */
    private static View scroller(List<View> views) {
        View largest = null;
        for (View view : views) {
            View v = view;
            while (!v.canScrollVertically(1) && !v.canScrollVertically(-1) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if ((v.canScrollVertically(1) || v.canScrollVertically(-1))
                    && (largest == null || v.getWidth() * v.getHeight() > largest.getWidth() * largest.getHeight())) {
                largest = v;
            }
        }
        return largest;
    }

    /** Whether the top of a view showing this text lies in the list's box. */
    private boolean shows(View list, String text) {
        View view = find(text, 1);
        int[] at = new int[2];
        int[] box = new int[2];
        if (view != null) {
            view.getLocationInWindow(at);
            list.getLocationInWindow(box);
        }
        return view != null && at[1] >= box[1] && at[1] < box[1] + list.getHeight();
    }

    /**
     * A finger put on the view's centre, moved by dx and dy pixels and lifted (held still before,
     * so that nothing flings on); then the app runs on.
     */
    private void drag(View view, float dx, float dy, boolean hold) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f - dy / 2;
        long time = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 16 * step, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
        }
        long up = time + (hold ? 500 : 176);
        if (hold) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, up, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, up, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Thread.sleep(50);
        tick();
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
            // a frame: first, as a drawn frame does, it tells the window's scroll listeners that a
            // view scrolled; scrolls (a pager's page change) move on when drawn
            View root = root();
            Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attached != null && (boolean) ReflectionHelpers.getField(attached, "mViewScrollChanged")) {
                ReflectionHelpers.setField(attached, "mViewScrollChanged", false);
                ReflectionHelpers.callInstanceMethod(root.getViewTreeObserver(), "dispatchOnScrollChanged");
            }
            root.draw(new Canvas());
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
                top().getWindow().getDecorView().setVisibility(View.INVISIBLE); // as the phone hides a stopped screen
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
            top().getWindow().getDecorView().setVisibility(View.VISIBLE);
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
            // (the host lays out no web page: a WebView keeps an empty box)
            if (group.getWidth() == 0 || child instanceof WebView || child.getRight() > group.getScrollX()
                    && child.getBottom() > group.getScrollY() && child.getLeft() < group.getScrollX() + group.getWidth()) {
                collect(child, views);
            }
        }
    }

    private String render() {
        Object window = window();
        StringBuilder screen = new StringBuilder("== " + top().getClass().getSimpleName()
                + (window instanceof Dialog ? ": dialog" : window instanceof PopupWindow ? ": popup" : "") + " ==\n");
        for (View view : views()) {
            String id = view.isClickable() || view instanceof EditText || unnamedTarget(view) ? name(view) : null;
            String text = view instanceof WebView ? "page " + shadowOf((WebView) view).getLastLoadedUrl() : text(view);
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
            return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? null // none, or no resource's
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The which-th (from 1) showing view with this id name, else with this text, else containing it. */
    private View find(String key, int which) {
        List<View> views = views();
        for (int pass = 0; pass < 3; pass++) {
            int count = 0;
            for (View view : views) {
                String text = text(view);
                if ((pass == 0 ? key.equals(name(view)) : pass == 1 ? key.equals(text) : !text.isEmpty() && text.contains(key))
                        && ++count == which) {
                    return view;
                }
            }
            if (count > 0) {
                return null;
            }
        }
        return null;
    }

    /** The deepest showing view at the view's centre: what a finger put there touches. */
    private static View atCentre(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (View hit = view; ; ) {
            ViewGroup group = hit instanceof ViewGroup ? (ViewGroup) hit : null;
            View next = null;
            for (int i = group == null ? -1 : group.getChildCount() - 1; i >= 0 && next == null; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    next = child;
                    x = cx;
                    y = cy;
                }
            }
            if (next == null) {
                return hit;
            }
            hit = next;
        }
    }

    /**
     * A view that takes no taps but shows at its centre one that does, with no name of its own or
     * in between (a banner's page).
     */
    private static boolean unnamedTarget(View view) {
        View hit = view instanceof ViewGroup && !view.isClickable() ? atCentre(view) : view;
        for (View v = hit; v != view; v = (View) v.getParent()) {
            if (name(v) != null) {
                return false;
            }
        }
        return hit != view && hit.isClickable();
    }

    /**
     * Taps the view, or what shows at its centre (a banner's page), or the nearest one around it
     * that takes taps (a row of a list).
     */
    private void tap(View view) {
        view = unnamedTarget(view) ? atCentre(view) : view;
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
