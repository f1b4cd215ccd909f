/*
 * Keeps one typeface for a set of registered TextViews and reapplies it whenever a font name
 * arrives. initTypeface asks NewsProvider for the font name. notifyTypefaceChange loads that file
 * from the app's files directory on the calling thread, then posts a loop through the Handler that
 * applies it to every registered view. A missing, empty or unreadable font yields a null typeface,
 * which is applied as it is.
 */
package com.netease.mint.platform.manager;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.base.BaseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontManager {
    /**
     * 字体文件放在files目录
     */
    public static final String BASE_PATH = PlatformConfig.getAppContext().getFilesDir() + File.separator;

    //需要添加字体的全部控件
    private List<TextView> typefaces = new ArrayList<>();
    private Typeface mTypeface;//当前想要使用的字体,文件缺失则为空

    /**
     * It is built with no Looper argument, so it binds to the thread that first calls getInstance,
     * which must have a Looper; posted updates run on that thread.
     */
    private Handler mHandler;

    private FontManager() {
        mHandler = new Handler();
    }

    public void initTypeface() {
        NewsProvider.getNewsTypeface(new BaseCallBack<String>() {
            @Override
            public void callBack(String s) {
                notifyTypefaceChange(s);
            }
        });
    }

    public Typeface getCurrentTypeface() {
        return mTypeface;
    }

    /**
     * 根据字体文件路径创建字体
     */
    private void getTypefaceFromFile(String fontName){
        if(TextUtils.isEmpty(fontName)){
            mTypeface =  null;
        } else {
            File fontPath = new File(BASE_PATH + fontName);
            try {
                if(fontPath.exists()) {
                    mTypeface = Typeface.createFromFile(fontPath);
                } else {
                    mTypeface = null;
                }
            }catch (Exception e){
                e.printStackTrace();
                mTypeface = null;
            }

        }
    }

    public void addToTypefaceList(TextView tv){
        // Views are held until removed, duplicates included, so a view added twice has its
        // typeface set twice.
        typefaces.add(tv);
    }

    public void removeFromTypefaceList(TextView tv){
        typefaces.remove(tv);
    }

    public void removeAll(){
        typefaces.clear();
    }

    public void notifyTypefaceChange(String fontName){
        getTypefaceFromFile(fontName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for(TextView tv : typefaces){
                    tv.setTypeface(mTypeface);
                }
            }
        });
    }



    //静态内部类单例
    private static class Holder {
        private static FontManager sManager = new FontManager();
    }

    public static FontManager getInstance() {
        return Holder.sManager;
    }
}
