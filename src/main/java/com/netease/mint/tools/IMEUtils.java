/*
 * Brings up the soft keyboard for an EditText after giving it focus with the caret at the end of
 * its text.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入法工具
 */
public class IMEUtils {

    /**
     * 输入框获取焦点，光标移到末尾并弹出输入法
     */
    public static void requestInputUp(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        // Focusable in touch mode is needed for requestFocus to succeed while the device is in
        // touch mode.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a weak request, so the keyboard may not appear.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
