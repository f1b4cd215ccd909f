/*
 * Provides a caption-entry panel that inflates its own layout and keeps the confirm control grey
 * and disabled while the text is empty. It reports user actions to the OnEditCaptionListener
 * passed to setEditCaptionListener. After each edit, a LineContent task runs on a later main-loop
 * pass and restores the previous text and cursor if the box now has more lines than its maximum.
 * showInput opens or closes the soft keyboard, hideEditText toggles the bottom confirm bar, and
 * closeDialog only forwards a quit request to the listener.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.wangyi.R;

import java.lang.reflect.Method;

public class EditCaptionLayout extends RelativeLayout {
    private EditText m_editTextCaption;
    private OnEditCaptionListener mListener;
    private RelativeLayout m_dialog_main;
    private RelativeLayout m_confirm_layout;
    private TextView m_confirm;
    private RelativeLayout m_cancelkBtn;
    private RelativeLayout m_completeBtn;

    private RelativeLayout m_confirm_bottom;

    private boolean m_showInput = false;

    public EditCaptionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nv_layout_edit_caption, this);
        InitUIView();
    }

    public interface OnEditCaptionListener {
        void quitEditCaption();

        void setCaption(String caption);

        void dialogCancel();

        void dialogComplete();
    }

    public void setEditCaptionListener(OnEditCaptionListener listener) {
        mListener = listener;
    }

    /**
     * Finds the child views in the inflated layout. The confirm control starts grey and disabled
     * because the box starts empty.
     */
    private void InitUIView() {
        m_editTextCaption = findViewById(R.id.captionEditText);
        m_dialog_main = findViewById(R.id.dialog_main);
        m_confirm_layout = findViewById(R.id.confirm_layout);
        m_confirm = findViewById(R.id.confirm);
        m_confirm_bottom = findViewById(R.id.confirm_bottom);
        m_cancelkBtn = findViewById(R.id.dialog_cancelBtn);
        m_completeBtn = findViewById(R.id.dialog_completeBtn);
        m_editTextCaption.requestFocus();
        m_confirm.setTextColor(0xFFCCCCCC);
        m_confirm_layout.setEnabled(false);
        m_editTextCaption.addTextChangedListener(new TextWatcher() {
            // Holds the text and cursor position from just before each change, so an edit that is
            // too long can be rolled back.
            String currentText = "";
            private int selection = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                currentText = s != null ? s.toString() : "";
                selection = m_editTextCaption.getSelectionStart();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Undo the change afterwards if it exceeds the max line count
                Handler handler = new Handler();
                // Posting with a zero delay runs the line check after this callback returns
                // instead of inside the watcher. Example: with a maximum of 2 lines, a keystroke
                // that wraps onto a third line brings back the text and cursor from just before
                // that keystroke.
                handler.postDelayed(new LineContent(m_editTextCaption, currentText, selection), 0);

                // Any non-empty text, even a single space, enables confirm and gives it the
                // highlight colour. Empty text greys it and disables it.
                if (s == null || s.toString().equals("")) {
                    m_confirm.setTextColor(0xFFCCCCCC);
                    m_confirm_layout.setEnabled(false);
                }else {
                    m_confirm.setTextColor(0xFF52D3FF);
                    m_confirm_layout.setEnabled(true);

                }
            }
        });


        // Tapping the main area quits editing, confirm sends the current text, and the cancel and
        // complete buttons forward their own callbacks. Every click does nothing while no listener
        // is set.
        m_dialog_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.quitEditCaption();
                }
            }
        });

        m_confirm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.setCaption(m_editTextCaption.getText().toString());
                }
            }
        });

        m_cancelkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.dialogCancel();
                }
            }
        });

        m_completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.dialogComplete();
                }
            }
        });

    }

    /**
     * Gets the existing InputMethodManager by calling its static peekInstance through reflection
     * instead of from a Context. If that call returns null, the method returns early and
     * m_showInput stays unchanged. A reflection failure only prints the stack trace, and
     * m_showInput is still updated.
     */
    public void showInput(boolean show) {
        if (show) {
            try {
                Class<?> inputMethodManagerClass = Class.forName("android.view.inputmethod.InputMethodManager");
                Method method = inputMethodManagerClass.getDeclaredMethod("peekInstance");
                method.setAccessible(true);
                Object o = method.invoke(null);
                if (o == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) o;
                if (inputMethodManager != null) {
                    // Focus is requested first so that showSoftInput targets the caption box.
                    m_editTextCaption.requestFocus();
                    inputMethodManager.showSoftInput(m_editTextCaption, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> inputMethodManagerClass = Class.forName("android.view.inputmethod.InputMethodManager");
                Method method = inputMethodManagerClass.getDeclaredMethod("peekInstance");
                method.setAccessible(true);
                Object o = method.invoke(null);
                if (o == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) o;
                // The keyboard is hidden only when it is active for the caption box.
                if (inputMethodManager != null && inputMethodManager.isActive(m_editTextCaption)) {
                    inputMethodManager.hideSoftInputFromWindow(m_editTextCaption.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        m_showInput = show;
    }

    public void setEditText(String text) {
        m_editTextCaption.setText(text);
        // Puts the cursor after the last character. The text must not be null, because its length
        // is read.
        m_editTextCaption.setSelection(text.length());

    }

    /**
     * true sets the confirm bar to GONE, so it takes no space, and false shows it again.
     */
    public void hideEditText(Boolean comfrim) {
        if (comfrim) {
            m_confirm_bottom.setVisibility(GONE);
        } else {
            m_confirm_bottom.setVisibility(VISIBLE);
        }
    }

    public void closeDialog() {
        if (mListener != null) {
            mListener.quitEditCaption();
        }
    }

    /**
     * The text watcher creates this rollback task with the text and cursor position from before an
     * edit.
     */
    public class LineContent implements Runnable {

        private EditText mTarget;
        private String currentText = "";
        private int currentSelection;

        public LineContent(EditText mTarget, String text, int selection) {
            this.mTarget = mTarget;
            this.currentText = text;
            this.currentSelection = selection;
        }

        @Override
        public void run() {
            limitLineCount();
        }

        private void limitLineCount() {
            int line = mTarget.getLineCount();
            if (line > mTarget.getMaxLines()) {
                // setText fires the text watcher again, which posts another check against the
                // restored text.
                mTarget.setText(currentText);
                mTarget.setSelection(currentSelection);
            }
        }
    }
}
