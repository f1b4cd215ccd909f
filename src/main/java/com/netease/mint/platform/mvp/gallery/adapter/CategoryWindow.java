/*
 * Two static helpers for the gallery. showCategoryWindow pops a title-less dialog near the top of
 * the screen listing categories from a CategoryAdapter. Picking an entry passes its CategoryData
 * to the callback, then closes the dialog. saveBitmap writes a bitmap as a PNG with a timestamped
 * name into BaseConstant.DEFAULT_TEMP_PATH. It returns the file, or null on failure.
 */
package com.netease.mint.platform.mvp.gallery.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CategoryWindow {
    public static final String TAG = "";

    /**
     * Shows a dialog with a drop down list of categories
     *
     * @param adapter
     *            adapter that wraps the list of categories
     */
    public static void showCategoryWindow(Context context,final CategoryAdapter adapter, final BaseCallBack<CategoryData> categoryDataBaseCallBack) {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.mint_pic_category_list, null);
        ListView listView = (ListView) contentView
                .findViewById(R.id.mint_pic_category_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // A null or non-CategoryData entry fails the instanceof check and skips
                        // the callback. The dialog is still dismissed.
                        if (adapter.getItem(position) instanceof CategoryData) {
                            categoryDataBaseCallBack.callBack((CategoryData) adapter.getItem(position));
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Centers the window horizontally at the top, clears the dim, and pushes it down by
            // the title bar height. The window is 250 by 300 dp.
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            window.setBackgroundDrawable(null);
            //不模糊背景
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.x = 0;
            lp.y = context.getResources().getDimensionPixelSize(R.dimen.mit_title_bar_height);
            lp.width = UIUtil.dip2px(context, 250);
            lp.height = UIUtil.dip2px(context, 300);
            window.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * Returns null if writing fails or the directory cannot be written. Once a stream was opened,
     * the bitmap is recycled, so the caller must not reuse it.
     */
    public static File saveBitmap(Bitmap bitmap) {
        File tempFile = null;
        File dirFile = new File(BaseConstant.DEFAULT_TEMP_PATH);
        // The mkdirs result is not checked. canWrite below decides whether saving goes ahead.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (dirFile.canWrite()) {
            // The current time in milliseconds makes the name unique. A file left from the same
            // millisecond is deleted first.
            String name = BaseConstant.DEFAULT_TEMP_PATH + "/cropTemp" + System.currentTimeMillis() + ".png";
            tempFile = new File(name);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(tempFile));
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (FileNotFoundException e) {
                Logger.e(TAG, e);
                // Returning here still runs the finally block. That closes the stream and recycles
                // the bitmap even on failure.
                return null;
            } catch (IOException e) {
                Logger.e(TAG, e);
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                        // Recycling happens only after a successful close. If close throws, the
                        // bitmap is left alive.
                        bitmap.recycle();
                    } catch (IOException e) {
                        Logger.e("saveBitmap: ", e);
                    }
                }
            }
        } else {
            // With an unwritable directory the user gets a toast and tempFile stays null, so null
            // is returned.
            ToastUtil.showToast("外部存储不可读，保存图片失败");
        }
        return tempFile;
    }
}
