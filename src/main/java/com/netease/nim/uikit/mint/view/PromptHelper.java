/*
 * Shows a popup list of text choices above a target view. addPromptTargetView builds a PromptView
 * from the strings, puts it in a PopupWindow that closes on outside touches, records the target's
 * position in its window, and shows the popup at once. Choosing an item passes its index to the
 * caller's listener and then dismisses the popup. showPromptView can be called again to reshow the
 * popup at the last recorded position.
 */
package com.netease.nim.uikit.mint.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PromptHelper {


    private Activity mActivity;

    private PromptView mPromptView;

    private PopupWindow mPopupWindow;
    private int[] mLocation;

    private View mTargetView;


    public PromptHelper(Activity activity){

        this.mActivity=activity;
    }



    /**
     * Each call builds a new PromptView but keeps the PopupWindow created by the first call.
     * Dismissal after a click happens only when a listener was given.
     */
    public void addPromptTargetView(View targetView,String[] arrStr,PromptView.OnItemClickListener onItemClickListener){
        this.mTargetView=targetView;

        if (mActivity!=null){
            mPromptView =new PromptView(mActivity);
            mPromptView.setContentArray(arrStr);
            mPromptView.setOnItemClickListener(new PromptView.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {

                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(i);

                        if (mPopupWindow!=null && mPopupWindow.isShowing()){
                            mPopupWindow.dismiss();
                        }
                    }
                }
            });
        }
        if (mPopupWindow==null && mActivity !=null){
            mPopupWindow =new PopupWindow(mActivity);
        }
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setContentView(mPromptView);

        mLocation=new int[2];

        targetView.getLocationInWindow(mLocation);
        showPromptView();
    }

    /**
     * Places the popup a third of the way across the target and 80 pixels above its top; for
     * example, a 120-wide target at (300, 900) gives (340, 820). Without a PromptView the position
     * stays at (0, 0).
     */
    public void showPromptView(){

        int[] promptLocation=new  int[2];
        if (mLocation.length>=2 && mPromptView!=null){
            promptLocation[0]=mLocation[0]+mTargetView.getWidth()/3;
            promptLocation[1]=mLocation[1]-80;
        }

        if (mPopupWindow!=null && mTargetView!=null)
            mPopupWindow.showAtLocation(mTargetView,Gravity.NO_GRAVITY, promptLocation[0], promptLocation[1]);
    }
}
