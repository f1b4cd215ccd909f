/*
 * Provides a sticker picker with one tab and one page per sticker type. setTitleList rebuilds the
 * pages: for each type it creates a NetEditStickerLayout from the type's code and stores it under
 * the type's description. It also forwards that layout's sticker picks, a download path and an
 * index, to the OnStickerPickerListener. The tabs follow the pager through setupWithViewPager and
 * are then relabelled with the descriptions.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meicam.wangyi.R;
import com.meicam.wangyi.adapter.ViewPagerAdapter;
import com.meicam.wangyi.custom.CustomViewPager;
import com.meicam.wangyi.http.bean.StickerPropsEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditStickerTabPager extends LinearLayout {
    private TabLayout   mTabLayout;            //TabLayout 对象
    private List<StickerPropsEnum.StickerType>  mTitleList; //Tab标题
    private List<View>      mViewContainer;    //ViewPager 内容
    private CustomViewPager mViewPager;             //内容的Pager
    private HashMap<String,View>  mMap;
    // 设置Adapter，并传值
    private ViewPagerAdapter mAdapter;
    private OnStickerPickerListener mListener;
    private Context mContext;
    public EditStickerTabPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTitleList = new ArrayList<StickerPropsEnum.StickerType>();
        mViewContainer = new ArrayList<View>();
        mMap = new HashMap<String,View>();
        // The adapter holds mViewContainer itself, so refilling that list and then calling
        // notifyDataSetChanged changes the pages.
        mAdapter = new ViewPagerAdapter(mViewContainer);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.nv_editsticker_pager, this);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.custom_view_pager);
        mViewPager.setScanScroll(false);
        // Ties creating and selecting tabs to the pager's adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setStickerPickerListener(OnStickerPickerListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the types and pages. mMap is keyed by description, so when two types share a
     * description only the later page stays in the map. Example: two types give pages 0 and 1, and
     * page 0 is shown.
     */
    public void setTitleList(List<StickerPropsEnum.StickerType> string) {
        mTitleList.clear();
        mViewContainer.clear();
        mTitleList.addAll(string);
        for (int i = 0; i < string.size(); i++) {
            NetEditStickerLayout view = new NetEditStickerLayout(mContext,null, string.get(i).getCode());
            mMap.put(string.get(i).getDesc(),view);
            mViewContainer.add(view);
            view.setStickerListener(new NetEditStickerLayout.OnStickerListener() {
                @Override
                public void setSticker(String downLoadPath, int index) {
                    if (mListener != null) {
                        mListener.setSticlerFx(downLoadPath, index);
                    }
                }
            });
        }
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);

        // Runs after the adapter is set so that the tabs exist. Tab i gets the description of type
        // i.
        for (int i = 0; i < mViewContainer.size(); i++) {
            mTabLayout.getTabAt(i).setText(string.get(i).getDesc());
        }


    }

    public interface OnStickerPickerListener {
        void setSticlerFx(String tag, int index);
    }
}
