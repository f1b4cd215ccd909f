/*
 * Gathers static helpers for views and windows: unique view ids, screen and status bar sizes,
 * measuring, transitions, status bar color, soft keyboard, clipboard, click listeners and margins.
 * The margin helpers change LayoutParams only when they are MarginLayoutParams. The dp variants
 * convert through UIUtil.dip2px; setTopDp and setBottomDp take the context for that from
 * MintToolsHelper. Apart from the id counter, no state is kept between calls.
 */
package com.netease.mint.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视图、窗口相关工具
 */
public class ViewUtil {

    /**
     * Next id to hand out; starts at 1 and stays within 1..0x00FFFFFF.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * 生成一个不与 aapt 资源 id 冲突的 view id
     */
    public static int generateViewId() {
        // Lock-free loop: read the counter, work out the next value and compareAndSet it. If
        // another thread changed the counter in between, the set fails and the loop retries, so
        // concurrent callers get distinct ids until the range wraps.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            // Wraps after the top of the range: when the counter holds 0x00FFFFFF that value is
            // returned and the counter goes back to 1, so 0 is never handed out.
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 未布局时按内容测量出的宽度
     */
    public static int getViewWidth(View view) {
        // UNSPECIFIED in both directions lets the view report the width its content wants,
        // ignoring any parent bounds; this re-measures the view and overwrites its measured size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /**
     * 返回动画：上一页从左滑入，当前页向右滑出
     */
    public static void backAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds for the status bar color set next to
        // show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }

    /**
     * 内容根布局是否为系统栏留出空间
     */
    public static void fitWindow(Activity activity, boolean fitSystemWindows) {
        // The first child of android.R.id.content is the root of the layout given to
        // setContentView; nothing happens before a layout is set.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token still identifies this window for
        // hiding the keyboard.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入框获取焦点并弹出键盘
     */
    public static void setEditTextGetFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        // requestFocus fails on a view that cannot take focus, so focusability is turned on first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 复制到剪贴板，tip 不为空时提示
     */
    public static void copyTextToClip(Context context, String text, String tip) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "text" is only the clip's description label; the copied content is text.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        // A null tip skips the toast.
        if (tip != null) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 给容器的每个子 view 设置点击监听
     */
    public static void setChildOnClickListener(ViewGroup parent, View.OnClickListener listener) {
        if (parent == null) {
            return;
        }
        // Only direct children get the listener, and passing null removes their existing
        // listeners.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * 设置外边距
     *
     * @param isDp 数值是否为 dp
     */
    public static void setViewMargin(View view, boolean isDp, int left, int top, int right, int bottom) {
        // Views with no params, or params without margins, are left unchanged.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        Context context = view.getContext();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (isDp) {
            // With isDp each value is converted and rounded: 8 at density 3 becomes 24px.
            params.setMargins(UIUtil.dip2px(context, left), UIUtil.dip2px(context, top),
                    UIUtil.dip2px(context, right), UIUtil.dip2px(context, bottom));
        } else {
            params.setMargins(left, top, right, bottom);
        }
        // Setting the params again makes the view request a new layout, so the margins take
        // effect.
        view.setLayoutParams(params);
    }

    /**
     * 设置宽高（px）
     */
    public static void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent may have no params; plain ViewGroup.LayoutParams are
        // then created, and these carry no margins.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Converts with MintToolsHelper's context rather than a view's, then sets the top margin
     * through setTopPx.
     */
    public static void setTopDp(ViewGroup.LayoutParams params, int dp) {
        setTopPx(params, UIUtil.dip2px(MintToolsHelper.mContext, dp));
    }

    /**
     * Like setTopDp but for the bottom margin; params without margins are left unchanged.
     */
    public static void setBottomDp(ViewGroup.LayoutParams params, int dp) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = UIUtil.dip2px(MintToolsHelper.mContext, dp);
        }
    }

    public static void setTopPx(ViewGroup.LayoutParams params, int px) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = px;
        }
    }

    public static void setLeftPx(ViewGroup.LayoutParams params, int px) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = px;
        }
    }

    public static void setRightPx(ViewGroup.LayoutParams params, int px) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = px;
        }
    }
}
