/*
 * Full-screen, transparent dialog for typing a comment or a reply to one. init builds the view at
 * construction, and onCreate sets the window to adjust-resize before creating the KeyboardWatcher,
 * which rejects any other mode. Send hands the text and reply target to the listener's onSend and
 * clears and dismisses only if it returns true. When the keyboard closes the dialog hides rather
 * than dismisses and reports the current text through onTextNotify. A touch-down that reaches the
 * dialog itself hides the keyboard and dismisses.
 */
package com.netease.mint.shortvideo.player.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mint.shortvideo.player.R;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.tools.EditTextUtil;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class EditTextDialog extends AppCompatDialog implements KeyboardWatcher.OnKeyboardToggleListener {
    private EditText editText;
    private TextView sendView;
    private OnEditTextListener mOnEditTextListener;
    private KeyboardWatcher keyboardWatcher;
    /**
     * Comment being replied to, or null for a top-level comment; passed to onSend with the text.
     */
    private SimpleComment atComment;

    public interface OnEditTextListener {
        boolean onSend(CharSequence text, SimpleComment atComment);

        void onTextNotify(CharSequence text);
    }

    public EditTextDialog(@NonNull Context context) {
        this(context, 0);
    }

    public EditTextDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Window features must be requested before content is set, so this runs before init calls
        // setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        init();
    }

    public EditTextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Adjust-resize must be in place before the KeyboardWatcher is created on the next
            // line, since its constructor throws otherwise.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog.onTouchEvent only sees touches no view consumed, so a tap on empty space around
        // the input closes the dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (editText != null) {
                editText.clearFocus();
            }
            SoftKeyUtil.hideSoftKey(sendView);
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against the decor view for layout params but not attached; setContentView
            // at the end attaches it.
            View view = inflater.inflate(R.layout.mint_short_video_edit_send, (ViewGroup) window.getDecorView(), false);

            editText = view.findViewById(R.id.et_dialog_send);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME actions may come without a key event
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });

            sendView = view.findViewById(R.id.tv_dialog_send);
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NoDoubleClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    // A false return leaves the text and dialog in place, so the user can try
                    // again.
                    if (mOnEditTextListener != null
                            && mOnEditTextListener.onSend(editText.getText(), atComment)) {
                        editText.setText(null);
                        SoftKeyUtil.hideSoftKey(view);
                        dismiss();
                    }
                }
            });
            editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Past three lines the field scrolls, so the scrollbar stays visible; at three
                    // or fewer it is hidden.
                    if (editText.getLineCount() > 3) {
                        editText.setScrollbarFadingEnabled(false);
                        editText.setVerticalScrollBarEnabled(true);
                    } else {
                        editText.setScrollbarFadingEnabled(true);
                        editText.setVerticalScrollBarEnabled(false);
                    }
                }
            });
            // Caps input at 128 characters, and on each change colours the send label one way when
            // there is text and another when empty.
            EditTextUtil.limitTextLength(editText, 128,new BaseCallBack<String>() {
                @Override
                public void callBack(String text) {
                    if (text.length() > 0) {
                        sendView.setTextColor(Color.parseColor("#1B88EE"));
                    } else {
                        sendView.setTextColor(Color.parseColor("#CCCCCC"));
                    }
                }
            });
            setContentView(view);
        }
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        mOnEditTextListener = listener;
    }

    /**
     * The reply target must be set before show so the hint matches it.
     */
    public void show(SimpleComment atComment) {
        setAtUser(atComment);
        show();
    }

    /**
     * Does nothing until init has built the field.
     */
    public void onSendSuccess() {
        if (editText != null) {
            editText.setText(null);
            SoftKeyUtil.hideSoftKey(editText);
            dismiss();
        }
    }


    private void setAtUser(SimpleComment atComment) {
        this.atComment = atComment;
        if (atComment == null) {
            editText.setHint("文明评论 理性发言");
        } else {
            // A non-null comment must have an author, whose nick becomes the reply hint.
            editText.setHint(String.format("回复：%s", atComment.getAuthor().getNick()));
        }
    }

    /**
     * Removes the keyboard watcher's layout listener and drops the listener, so no callback runs
     * after release.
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
        //do nothing
    }

    @Override
    public void onKeyboardClosed() {
        // hide keeps the dialog and its text, so a later show resumes the draft; the caller still
        // gets the text through onTextNotify.
        hide();
        if (mOnEditTextListener != null && editText != null) {
            mOnEditTextListener.onTextNotify(editText.getText());
        }
    }
}
