/*
 * A Dialog that shows a caller-supplied layout in a custom style and sizes its window to the
 * screen width unless setWidth overrides it. It places the window by gravity plus x/y offsets.
 * Clicks on any of the listed view ids dismiss the dialog and are then forwarded to one listener
 * with the clicked view. onCreate reads gravity, margins and width once, so those setters only
 * take effect if called before the dialog is first shown.
 */
package com.meicam.wangyi.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meicam.wangyi.R;

public class UniversalDialog extends Dialog implements View.OnClickListener {

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(UniversalDialog dialog, View view);
    }

    private Context context;
    private int width;
    private int layoutResID;
    private int[] listenedItems;
    int gravity = Gravity.CENTER;
    private int marginTopOrButton = 0;
    private int marginLeftOrRight = 0;

    private OnCenterItemClickListener listener;

    public UniversalDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        // The default width is the full display width in pixels, read at construction.
        this.width = getScreenDisplay(context).widthPixels;
    }

    public DisplayMetrics getScreenDisplay(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        return dm;

    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMarginLeftOrRight(int marginLeftOrRight) {
        this.marginLeftOrRight = marginLeftOrRight;
    }

    public void setMarginTopOrButton(int marginTop) {
        marginTopOrButton = marginTop;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Window window = this.getWindow();

        window.setGravity(this.gravity);
        setContentView(this.layoutResID);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = this.width;
        // x and y are offsets from the edge chosen by gravity. For example, with Gravity.BOTTOM, a
        // y of 40 lifts the dialog 40px above the bottom.
        lp.y = this.marginTopOrButton;
        lp.x = this.marginLeftOrRight;
        this.getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(false);// 点击外部区域不取消对话框

        // Each id must exist in the inflated layout, or findViewById returns null and setting the
        // listener throws.
        for (int i = 0; i < listenedItems.length; i++) {
            findViewById(listenedItems[i]).setOnClickListener(this);
        }
    }

    @Override
    public View findViewById(int id) {
        // Looks the id up in the window's own view tree, which holds the layout set in onCreate.
        return getWindow().findViewById(id);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs. A listener must be set before any
        // listed item is clicked, because it is called without a check.
        this.dismiss();
        listener.OnCenterItemClick(this, v);
    }
}
