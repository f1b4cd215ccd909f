/*
 * Adapts the base activity for live playback. initLayout keeps the screen on, loadSettings ends
 * onCreate by calling the enterRoom hook, and an optional listener may consume a down touch to
 * hide the keyboard.
 */
package com.netease.mint.platform.activity;

import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class LivePlayerBaseActivity extends BaseFragmentActivity {

    private OnHideKeyboardListener onHideKeyboardListener;

    @Override
    protected void initLayout() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 界面与数据准备好后进入房间。
     */
    @Override
    protected void loadSettings() {
        enterRoom();
    }

    protected void enterRoom() {
    }

    public void setOnHideKeyboardListener(OnHideKeyboardListener onHideKeyboardListener) {
        this.onHideKeyboardListener = onHideKeyboardListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the listener returns true for a down event, false is returned without calling
        // super, so neither BugTagHelper nor the views receive that event.
        if(ev.getAction()==MotionEvent.ACTION_DOWN && onHideKeyboardListener!=null){
            if(onHideKeyboardListener.hideKeyboard(ev)){
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public interface OnHideKeyboardListener{
        boolean hideKeyboard(MotionEvent ev);
    }
}
