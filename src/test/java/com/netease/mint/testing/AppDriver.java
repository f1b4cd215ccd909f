package com.netease.mint.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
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
            // Its window is attached and laid out at its first frame, as on a device: the paused
            // Choreographer runs that frame once the clock reaches it.
            View decor = activity().getWindow().getDecorView();
            for (int i = 0; i < 4 && !decor.isAttachedToWindow(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            }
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
     * The system ends the top activity and builds it again from its saved state (turning the
     * phone, a restore); its fragments come back with it.
     */
    public AppDriver recreate() {
        ActivityController<? extends Activity> old = top();
        Bundle saved = new Bundle();
        old.pause().saveInstanceState(saved).stop().destroy();
        stack.set(stack.size() - 1, Robolectric.buildActivity(old.get().getClass(), old.getIntent()).setup(saved));
        return this;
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
            // A finishing activity below the top gets its result but is not resumed again, as on a device.
            boolean resumed = true;
            while (stack.size() > 0 && top().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                (resumed ? done.pause() : done).stop().destroy();
                if (!stack.isEmpty()) {
                    Activity parent = top().get();
                    shadowOf(parent).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                    resumed = !parent.isFinishing();
                    if (resumed) {
                        top().restart().resume();
                    }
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

    /** The id of this name in the app, else among the platform's ids (an AlertDialog's button1). */
    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** The shown view with this id name in the top-most window of the top activity that has one (a hidden one of that id may come first). */
    public View find(String idName) {
        int id = id(idName);
        List<View> roots = screenWindows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = shown(roots.get(i), id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws the screen for a second of app time: drawing moves a pager that scrolls smoothly to the tab tapped. */
    public AppDriver frames() {
        View decor = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            decor.draw(new Canvas(bitmap));
            settle(50);
        }
        return this;
    }

    public AppDriver tap(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new AssertionError("no view '" + idName + "' on screen:\n" + screen());
        }
        return tap(v);
    }

    /** Tap areas that draw nothing on purpose: the video to pause, above the rank panel, the quiz chat, beside the mode labels. */
    private static final List<String> SEE_THROUGH = java.util.Arrays.asList(
            "space_pause_v", "mint_live_room_rank_top_empty", "hq_chat_list", "rightView");

    /** Taps the view as a finger does: refused when it isn't seen (not shown, no size on screen, draws nothing). */
    public AppDriver tap(View v) {
        String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        // The finger scrolls a view below the screen into sight first.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        settle(100);
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(seen)
                || !(SEE_THROUGH.contains(name) || draws(v))) {
            throw new AssertionError("'" + name + "' can't be seen (" + v.getWidth() + "x" + v.getHeight()
                    + (v.isShown() && seen.isEmpty() ? ", clipped" : "") + (draws(v) ? "" : ", draws nothing")
                    + ") on screen:\n" + screen());
        }
        v.performClick();
        return settle(1000);
    }

    /** Whether the view, or a shown view of some size inside it, draws: a background, an image, a text, its own onDraw. */
    private static boolean draws(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        android.graphics.drawable.Drawable bg = v.getBackground();
        if (bg != null && !(bg instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) bg).getAlpha() == 0)) {
            return true;
        }
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
            return true;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0 || (t.getHint() != null && t.getHint().length() > 0)) {
                return true;
            }
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        for (Class<?> c = v.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onDraw", Canvas.class);
                return true;
            } catch (NoSuchMethodException ignored) {
                // not drawn by this class
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (draws(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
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

    /**
     * Root views of the top activity's window and of the dialogs and popups it owns (also those of its
     * dialogs), bottom-most first.
     */
    public List<View> screenWindows() {
        List<View> views = windows();
        View decor = activity().getWindow().getDecorView();
        java.util.Set<Object> owners = new java.util.HashSet<>();
        owners.add(decor.getWindowToken());
        owners.add(activity().getWindow().getAttributes().token);
        // The activity's own window lies below its dialogs, even those shown before it was added.
        List<View> owned = new ArrayList<>();
        if (views.contains(decor)) {
            owned.add(decor);
        }
        for (boolean more = true; more; ) {
            more = false;
            for (View v : views) {
                Object token = ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).token;
                if (!owned.contains(v) && token != null && owners.contains(token)) {
                    owned.add(v);
                    owners.add(v.getWindowToken());
                    more = true;
                }
            }
        }
        return owned;
    }

    /** The visible screen as text: one line a view, "Class #id 'text'". */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        for (View root : screenWindows()) {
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

    /**
     * Draws the top activity's window and its dialogs and popups, bottom-most first, into one PNG of
     * the screen's size; a smaller window sits where its gravity puts it.
     */
    public void png(File file) throws IOException {
        List<View> roots = screenWindows();
        android.util.DisplayMetrics screen = activity().getResources().getDisplayMetrics();
        int w = Math.max(1, screen.widthPixels);
        int h = Math.max(1, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
            int gravity = android.view.Gravity.getAbsoluteGravity(lp.gravity, root.getLayoutDirection());
            int horizontal = gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
            float x = horizontal == android.view.Gravity.LEFT ? lp.x
                    : horizontal == android.view.Gravity.RIGHT ? w - root.getWidth() - lp.x : (w - root.getWidth()) / 2f + lp.x;
            float y = vertical == android.view.Gravity.TOP ? lp.y
                    : vertical == android.view.Gravity.BOTTOM ? h - root.getHeight() - lp.y : (h - root.getHeight()) / 2f + lp.y;
            int save = canvas.save();
            canvas.translate(root.getWidth() >= w ? 0 : x, root.getHeight() >= h ? 0 : y);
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
        List<View> roots = app.screenWindows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = withText(roots.get(i), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                app.tap(v);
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
