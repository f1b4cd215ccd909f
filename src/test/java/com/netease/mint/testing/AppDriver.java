package com.netease.mint.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way a user does: starts an activity, follows every activity it starts (and
 * their finishing, with results), lets the main looper and the network run, taps views by id name
 * and reads the visible screen.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The user allows every permission the manifest asks for. */
    public static void grantAllPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                shadowOf(app).grantPermissions(permissions);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in through the app's own login chain, as the login screen does with what the login SDK
     * hands on after a user logged in with it: the login token is stored, the server stand-in turns
     * it into the user, then the IM logs in.
     * Seeded login tokens are "urs-10001" (phone bound), "urs-10002" (no phone), "urs-10003" (anchor).
     */
    public static void signIn(String loginToken) {
        com.netease.mint.platform.control.MintSDKUserInfoManager users =
                com.netease.mint.platform.control.MintSDKUserInfoManager.getInstance();
        new com.netease.mint.mvp.login.LoginModel().loginMint(loginToken, null, null);
        for (int i = 0; i < 100 && !users.hasLogin(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        if (!users.hasLogin()) {
            throw new AssertionError("sign-in with " + loginToken + " failed");
        }
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    public static AppDriver launch(Intent intent) {
        // Running animations would otherwise move the clock on every frame while a screen opens.
        ShadowChoreographer.setPaused(true);
        AppDriver driver = new AppDriver();
        driver.open(intent);
        driver.settle(300);
        return driver;
    }

    public static AppDriver launch(Class<? extends Activity> activity) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    private void open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // A singleTask activity already open comes to the top with the intent (onNewIntent).
            android.content.pm.ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
            if (info != null && info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls) {
                        top().pause();
                        while (stack.size() > i + 1) {
                            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                            done.get().finish();
                            done.stop().destroy();
                        }
                        top().newIntent(intent).restart().resume();
                        return;
                    }
                }
            }
            if (!stack.isEmpty()) {
                top().pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return top().get();
    }

    /**
     * Lets the app run for about {@code millis} of app time: the main looper's clock advances in
     * small steps while the network threads get real time to answer.
     */
    public AppDriver settle(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t <= millis; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Robolectric hands the started activities back newest first.
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            for (Intent intent : started) {
                if (intent.getComponent() == null) {
                    intent.setComponent(intent.resolveActivity(app.getPackageManager()));
                }
                if (intent.getComponent() != null) {
                    open(intent);
                }
            }
            while (stack.size() > 0 && top().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Activity parent = top().get();
                    shadowOf(parent).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                    top().restart().resume();
                }
            }
            // An activity below the top that finished itself (the splash under home) goes too.
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).stop().destroy();
                }
            }
            if (stack.isEmpty()) {
                break;
            }
        }
        return this;
    }

    /** Waits up to {@code millis} until the top activity is of the given class. */
    public AppDriver waitFor(Class<? extends Activity> activity, long millis) {
        for (long t = 0; t < millis && !activity.isInstance(stack.isEmpty() ? null : activity()); t += 200) {
            settle(200);
        }
        return this;
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The view with this id name in the top-most window that has one. */
    public View find(String idName) {
        int id = id(idName);
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    public AppDriver tap(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new AssertionError("no view '" + idName + "' on screen:\n" + screen());
        }
        v.performClick();
        return settle(1000);
    }

    public AppDriver type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof EditText)) {
            throw new AssertionError("no text field '" + idName + "' on screen:\n" + screen());
        }
        ((EditText) v).setText(text);
        return settle(300);
    }

    /** Root views of all windows, bottom-most first (activities, dialogs, popups). */
    public static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<View> shown = new ArrayList<>();
        for (View v : views) {
            if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                shown.add(v);
            }
        }
        return shown;
    }

    /** The visible screen as text: one line a view, "Class #id 'text'". */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            sb.append("[window ").append(root.getContext().getClass().getSimpleName()).append("]\n");
            dump(root, 1, sb);
        }
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String idName = null;
        if (v.getId() != View.NO_ID) {
            try {
                idName = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                idName = null;
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (text != null && text.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
            text = "hint: " + ((EditText) v).getHint();
        }
        boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
        if (idName != null || (text != null && text.length() > 0) || leaf) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(v.getClass().getSimpleName());
            if (idName != null) {
                sb.append(" #").append(idName);
            }
            if (text != null && text.length() > 0) {
                sb.append(" '").append(text.toString().replace('\n', ' ')).append("'");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** Draws every window, bottom-most first, into one PNG (windows smaller than the screen centred). */
    public void png(File file) throws IOException {
        List<View> roots = windows();
        View base = roots.isEmpty() ? activity().getWindow().getDecorView() : roots.get(0);
        int w = Math.max(1, base.getWidth());
        int h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int save = canvas.save();
            canvas.translate(Math.max(0, (w - root.getWidth()) / 2f), root == base ? 0 : Math.max(0, (h - root.getHeight()) / 2f));
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
    /** Taps the top-most shown view whose text is {@code text}; a text inside a row taps the row. */
    public static void tapText(AppDriver app, String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = withText(roots.get(i), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                app.settle(1000);
                return;
            }
        }
        throw new AssertionError("no '" + text + "' on screen:\n" + app.screen());
    }

    /** The shown view under {@code v} whose text is {@code text}. */
    public static View withText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets real time pass (timers of the app run on their own threads) while the main looper keeps up. */
    public static void waitReal(AppDriver app, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            app.settle(100);
        }
    }

    /**
     * Lets the app run until done holds, for up to ten seconds of real time: the server stand-in
     * answers on other threads, and settle alone gives them little real time in a busy JVM.
     * With no app, the main looper runs.
     */
    public static void waitUntil(AppDriver app, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (app != null) {
                app.settle(50);
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** Lets real time pass until {@code done} holds or {@code maxMillis} is over (server answers come on other threads). */
    public static void waitUntil(AppDriver app, long maxMillis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            waitReal(app, 100);
        }
    }
}
