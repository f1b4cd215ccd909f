/*
 * Full-screen, transparent dialog holding a comment input row, with optional reply-to targeting
 * and the keyboard opened with it. The layout is inflated in the constructor through init, while
 * the keyboard watcher is only set up in onCreate, so it exists only after the dialog is first
 * shown. Send hands the text and reply target to OnEditTextListener, and a true result clears the
 * input and hides the keyboard. When the watcher reports the keyboard closed, the dialog hides
 * rather than dismisses and passes the current draft to onTextNotify, so the same instance can be
 * shown again with its text kept; release tears it all down.
 */
package com.netease.mint.mvp.shortvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SoftKeyUtil;

/**
 * 短视频播放-评论编辑框
 */
public class EditTextDialog extends AppCompatDialog implements KeyboardWatcher.OnKeyboardToggleListener {
    private EditText editText;
    private TextView sendView;
    private SimpleComment atComment;
    /**
     * Set to null by release, after which sends and keyboard-close notifications reach no one.
     */
    private OnEditTextListener mOnEditTextListener;
    /**
     * Null until onCreate runs, which is why release checks it first.
     */
    private KeyboardWatcher keyboardWatcher;

    public EditTextDialog(@NonNull Context context) {
        // Theme 0 lets AppCompatDialog fall back to the theme's default dialog style.
        this(context,0);
    }

    public EditTextDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
        init();
    }

    public EditTextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A full-screen window with a transparent background shows only the inflated input row
            // over the content behind it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The keyboard opens with the dialog, and the window resizes so the input row sits
            // just above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Reached only for touches that no view consumes, i.e. outside the input row; hiding the
        // keyboard there leads on to onKeyboardClosed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SoftKeyUtil.hideSoftKey(sendView);
        }
        return super.onTouchEvent(event);
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            /**需要引入自己的布局 利用window.getDecorView()获取**/
            View view = LayoutInflater.from(getContext()).inflate(R.layout.mint_short_video_edit_send,(ViewGroup) window.getDecorView(),false);
            editText = view.findViewById(R.id.et_dialog_send);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Returning true for Enter key events consumes them, so Enter does not run the
                    // default editor action.
                    return (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                }
            });
            sendView = view.findViewById(R.id.tv_dialog_send);
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that come too quickly after the last one are dropped, so one comment is
                    // not sent twice.
                    if (NoDoubleClickUtil.isFastDoubleClick()) {
                        return;
                    }

                    if (mOnEditTextListener != null) {
                        if (mOnEditTextListener.onSend(editText.getText(), atComment)) {//回调成功返回true
                            editText.setText(null);
                            SoftKeyUtil.hideSoftKey(view);
                        }

                    }
                }
            });
            setContentView(view);
        }
    }

    public void setOnEditTextListener(OnEditTextListener onEditTextListener) {
        mOnEditTextListener = onEditTextListener;
    }

    /**
     * Sets the reply target, which may be null, before showing, so the hint matches it.
     */
    public void show(SimpleComment user) {
        setAtUser(user);
        show();
    }

    /**
     * Clears the draft and hides the keyboard, just like the send path when onSend returns true,
     * for callers that learn of success later.
     */
    public void onSendSuccess() {
        if (editText != null) {
            editText.setText(null);
            SoftKeyUtil.hideSoftKey(editText);
        }
    }

    /**
     * With null the default hint is used and a top-level comment follows; otherwise the hint names
     * the author, so that author must be non-null.
     */
    private void setAtUser(SimpleComment user) {
        atComment = user;
        if (user == null) {
            editText.setHint(R.string.mint_shor_video_edit_hint);
        } else {
            editText.setHint(String.format("回复：%s", user.getAuthor().getNick()));
        }
    }

    /**
     * The watcher is torn down before the dismiss, and the listener is dropped, so dismissing
     * sends no further callbacks.
     */
    public void release() {
        if (keyboardWatcher != null) {
            keyboardWatcher.destroy();
        }
        mOnEditTextListener = null;
        dismiss();
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {

    }

    @Override
    public void onKeyboardClosed() {
        // hide keeps the dialog and its text for the next show, unlike dismiss.
        hide();
        if (mOnEditTextListener != null) {
            if (editText != null) {
                // The unsent draft is handed to the caller each time the keyboard closes.
                mOnEditTextListener.onTextNotify(editText.getText());
            }
        }
    }

    /**
     * 回调监听
     * onSend: 发送请求，成功后返回true，否则false，false后编辑内容不被清空且不影藏键盘
     */
    public interface OnEditTextListener {
        boolean onSend(CharSequence content, SimpleComment atComment);
        void onTextNotify(CharSequence content);
    }
}
