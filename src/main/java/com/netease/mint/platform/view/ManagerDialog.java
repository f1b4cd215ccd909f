/*
 * Behaves as MenuDialog, then turns off outside-touch cancelling on the dialog once the base
 * setDialog has run.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;

public class ManagerDialog extends MenuDialog { //权限管理专用的dialog. 类似menu的样式布局，但是触摸外部区域不消失

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        //屏蔽触摸区域外层的 dialog 回调.
        dialog.setCanceledOnTouchOutside(false);
    }
}
