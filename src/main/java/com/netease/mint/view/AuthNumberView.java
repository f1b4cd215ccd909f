/*
 * Lays out six single-digit EditText cells of equal width in a row and makes them work as one code
 * input. Each cell's TextWatcher calls onCellChanged, which moves focus forward after a digit is
 * typed. It then joins all cells into the code string and reports it to the CodeFinishListener.
 * The InputFinishListener fires when the last cell is filled and all six hold a digit. A delete
 * key in an empty cell clears and focuses the previous cell, so backspace steps back one cell at a
 * time.
 */
package com.netease.mint.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 6 位验证码输入：每格一位数字，输入后跳到下一格，删除键回到上一格。
 * 每次变化回调 CodeFinishListener（满 6 位 addCodeFinishListener，否则 codeNotFinish），最后一格填上时回调 InputFinishListener
 */
public class AuthNumberView extends LinearLayout {

    private static final int CODE_LENGTH = 6;

    public interface CodeFinishListener {
        void addCodeFinishListener(String code);

        void codeNotFinish(String code);
    }

    public interface InputFinishListener {
        void OnFinish();
    }

    private final EditText[] mEdits = new EditText[CODE_LENGTH];
    private CodeFinishListener mCodeFinishListener;
    private InputFinishListener mInputFinishListener;

    public AuthNumberView(Context context) {
        this(context, null);
    }

    public AuthNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 4dp on each side, converted by density: 4dp at density 3 gives 12px.
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            final int index = i;
            EditText edit = new EditText(context);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter(1) keeps each cell to one character, so further typing in a full cell
            // is rejected rather than spilling into the next cell.
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            edit.setGravity(Gravity.CENTER);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs for typing, deleting and the setText calls made by the delete handler,
                    // so every change reaches onCellChanged.
                    onCellChanged(index, s.length() > 0);
                }
            });
            edit.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN in an empty cell after the first steps back; otherwise
                    // false lets the EditText handle the key itself. Example: with focus in empty
                    // cell 3, delete clears cell 2 and focuses it.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mEdits[index].length() == 0 && index > 0) {
                        // Clearing the previous cell fires its watcher, so listeners see the
                        // shorter code.
                        mEdits[index - 1].setText("");
                        mEdits[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            // Width 0 with weight 1 gives every cell an equal share of the row.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(edit, lp);
            mEdits[i] = edit;
        }
    }

    public void setCodeFinishListener(CodeFinishListener listener) {
        mCodeFinishListener = listener;
    }

    public void setInputFinishListener(InputFinishListener listener) {
        mInputFinishListener = listener;
    }

    /**
     * 第一格获取焦点并弹出键盘
     */
    public void requestFirstEdit() {
        EditText first = mEdits[0];
        first.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(first, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onCellChanged(int index, boolean filled) {
        // Focus moves forward only on a fill, and never past the last cell.
        if (filled && index < CODE_LENGTH - 1) {
            mEdits[index + 1].requestFocus();
        }
        StringBuilder code = new StringBuilder();
        // Empty cells add nothing, so gaps close up: digits 1, 2 and 5 in cells 0, 1 and 4 give
        // "125", reported through codeNotFinish.
        for (EditText edit : mEdits) {
            code.append(edit.getText());
        }
        if (mCodeFinishListener != null) {
            // The length reaches 6 only when every cell holds a digit, since each holds at most
            // one.
            if (code.length() == CODE_LENGTH) {
                mCodeFinishListener.addCodeFinishListener(code.toString());
            } else {
                mCodeFinishListener.codeNotFinish(code.toString());
            }
        }
        // Requires a fill in the last cell. Clearing any cell, or filling an earlier cell while
        // the last one already holds a digit, does not fire OnFinish.
        if (filled && index == CODE_LENGTH - 1 && code.length() == CODE_LENGTH && mInputFinishListener != null) {
            mInputFinishListener.OnFinish();
        }
    }
}
