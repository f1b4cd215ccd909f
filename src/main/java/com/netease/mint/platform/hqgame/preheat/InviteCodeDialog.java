/*
 * Bottom-gravity dialog fragment whose window is stretched to fill the screen on resume, holding
 * an edit field, a confirm button and a cover view. The confirm button and the IME Done action
 * both pass the EditText itself to the OnSureClickListener, and any touch on the cover dismisses
 * the dialog. A hint can be set before or after the view exists: it is stored and applied in
 * handleView, or applied at once if the field is already there. handleView also clears the text
 * and posts a soft-keyboard toggle.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.BaseDialogFragment;

public class InviteCodeDialog extends BaseDialogFragment {

    @Override
    public void onResume() {
        // Sets the window to MATCH_PARENT in both dimensions before calling super.onResume.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();
    }

    private EditText mMint_hqgame_preheat_float_et;
    private View mint_cover;

    /**
     * When null, confirming does nothing.
     */
    OnSureClickListener sureClickListener;

    public void setOnSureClickListener(OnSureClickListener sureClickListener) {
        this.sureClickListener = sureClickListener;
    }

    private CharSequence hint_text;

    /**
     * Stores the hint so handleView can apply it later, and sets it right away if the field
     * already exists.
     */
    public void setHint_text(CharSequence hint_text) {
        this.hint_text = hint_text;
        if (mMint_hqgame_preheat_float_et != null) {
            mMint_hqgame_preheat_float_et.setHint(hint_text);
        }
    }

    @Override
    public void handleView(View view) {
        mMint_hqgame_preheat_float_et = (EditText) view.findViewById(R.id.mint_hqgame_preheat_float_et);
        mint_cover = view.findViewById(R.id.mint_cover);



        // Any touch on the cover dismisses the dialog; returning false leaves the event
        // unconsumed.
        mint_cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        view.findViewById(R.id.mint_hqgame_preheat_float_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the EditText rather than its text, so the listener reads the input
                // and decides what happens next; this handler does not dismiss the dialog.
                if (sureClickListener != null) {
                    sureClickListener.onSure(mMint_hqgame_preheat_float_et);
                }
            }
        });
        mMint_hqgame_preheat_float_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled and consumed; other actions return false for
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (sureClickListener != null) {
                        sureClickListener.onSure(mMint_hqgame_preheat_float_et);
                    }
                    return true;
                }
                return false;
            }
        });
        // A null or empty stored hint keeps the hint from the layout.
        if (hint_text != null && hint_text.length() > 0) {
            mMint_hqgame_preheat_float_et.setHint(hint_text);
        }
        // Clears any earlier input whenever the view is set up.
        mMint_hqgame_preheat_float_et.setText("");
        // Posting with zero delay runs the toggle after the current message, once the view has
        // been attached.
        mMint_hqgame_preheat_float_et.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAndHideSoftkey();
            }
        }, 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_editwindow_layout;
    }


    public interface OnSureClickListener {
        void onSure(EditText editText);
    }

    /**
     * toggleSoftInput flips the keyboard state, showing it when hidden and hiding it with
     * HIDE_NOT_ALWAYS when shown; nothing happens if the fragment has no activity.
     */
    private void showAndHideSoftkey() {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected int getGravity(){
        // Returns bottom gravity for the base dialog fragment.
        return Gravity.BOTTOM;
    }
}
