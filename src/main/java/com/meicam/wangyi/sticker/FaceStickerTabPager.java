/*
 * Hosts a tab strip, a pager of prop pages, a close area and a progress bar, all inflated from one
 * layout in the constructor. setTitleList builds one NetStickerLayout page per prop type and links
 * each page to this view. It reports the starting type's code through
 * OnStickerPickerListener.onPageSelected, and a page change listener reports later swipes. Pages
 * send applied props back through their OnPropListener, where this view keeps at most one
 * highlighted prop across all pages by clearing the page used before. Draft info set through
 * setPropDraftInfo before setTitleList chooses the starting tab, and a listener set after
 * setTitleList misses the starting report.
 */
package com.meicam.wangyi.sticker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meicam.wangyi.R;
import com.meicam.wangyi.adapter.ViewPagerAdapter;
import com.meicam.wangyi.custom.CustomViewPager;
import com.meicam.wangyi.http.bean.StickerPropsEnum;
import com.meicam.wangyi.utils.NVDraftPropInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceStickerTabPager extends LinearLayout {

    /**
     * Built over mViewContainer, which setTitleList clears and refills before setting the adapter
     * again and calling notifyDataSetChanged.
     */
    private ViewPagerAdapter mAdapter;

    /**
     * Prop types from the latest setTitleList; the page change listener maps a pager position to
     * its type code through this list.
     */
    private List<StickerPropsEnum.PropsType> mTitleList = new ArrayList<>();

    private TabLayout mTabLayout;

    private CustomViewPager mViewPager;

    private List<View> mViewContainer = new ArrayList<>();

    /**
     * Keyed by type description, so a later type with the same description replaces the earlier
     * entry.
     */
    private HashMap<String, View> mMap = new HashMap<>();

    private RelativeLayout mCloseArea;

    private OnStickerPickerListener mListener;

    /**
     * Page that applied the last prop, null until the first one; when another page applies a prop,
     * this page's highlight is cleared.
     */
    private NetStickerLayout m_currentStickerView ;

    /**
     * Same object as this, because inflate with a non-null root attaches the layout and returns
     * that root. Pages receive it so they can toggle the progress bar.
     */
    private FaceStickerTabPager m_rootView;

    private Context mContext;

    private NVDraftPropInfo m_draftProps;

    /**
     * Starting pager position, reset to 0 on each setTitleList and moved to the type that matches
     * the draft.
     */
    private int m_tabIndex = 0;

    private ProgressBar m_reg_req_code_gif_view;

    /**
     * Held so the next setTitleList can detach it; without that, listeners would stack and each
     * page change would be reported once per call.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public void setProgressVisible(boolean isvisible) {
        if(isvisible) {
            m_reg_req_code_gif_view.setVisibility(VISIBLE);
        }
        else {
            m_reg_req_code_gif_view.setVisibility(GONE);
        }
    }

    /**
     * applyProp gets a prop file path and a grid position, which is -1 after a finished download;
     * onPageSelected gets a prop type code, not a pager position.
     */
    public interface OnStickerPickerListener{

        void applyProp(String path, int propPosition);

        void quitNetStickerLayout();

        void onPageSelected(int propCode);
    }

    public void setStickerPickerListener(OnStickerPickerListener listener){
        mListener = listener;
    }

    public FaceStickerTabPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAdapter = new ViewPagerAdapter(mViewContainer);
        m_rootView = (FaceStickerTabPager)LayoutInflater.from(context).inflate(R.layout.nv_sticker_pager,this);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (CustomViewPager) findViewById(R.id.custom_view_pager);
        mCloseArea = (RelativeLayout) findViewById(R.id.closeArea);
        m_reg_req_code_gif_view = (ProgressBar) findViewById(R.id.reg_req_code_gif_view);
        mViewPager.setScanScroll(true);

        // The tabs are rebuilt from the pager's adapter whenever it is set, which is why
        // setTitleList sets tab texts only after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);

        mCloseArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.quitNetStickerLayout();
                }
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

    public void setTitleList(List<StickerPropsEnum.PropsType> titleList){
        // Each call to setTitleList replaces the previous listener.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewContainer.clear();
        m_tabIndex = 0;
        mTitleList = titleList;
        // Each page starts its own prop list request from its constructor, so one request per type
        // is sent here.
        for (int i=0;i < titleList.size(); i++) {

            NetStickerLayout view = new NetStickerLayout(mContext,null,titleList.get(i).getCode());
            view.setTabPager(m_rootView);
            mMap.put(titleList.get(i).getDesc() , view);
            mViewContainer.add(view);
            // Draft index 0 counts as no draft prop, matching the blank first grid item of each
            // page. E.g. type codes [1, 2, 3] with draft code 2 and index 5 give m_tabIndex 1; if
            // several types matched, the last would win.
            if(m_draftProps != null && m_draftProps.getDraftPropCode() == titleList.get(i).getCode() && m_draftProps.getDraftPropIndex() != 0) {
                m_tabIndex = i;
                view.setSelectInfo(m_draftProps);
            }
            // Shared by every page. The first call only records the page, and a call from a
            // different page clears the old page's selection with -1 before recording the new one.
            // Every call forwards to applyProp.
            view.setPropListener(new NetStickerLayout.OnPropListener() {
                @Override
                public void setProp(NetStickerLayout view , String downLoadPath , int index) {
                    if(m_currentStickerView == null) {
                        m_currentStickerView = view;
                    }

                    if(m_currentStickerView != view) {
                        m_currentStickerView.setSelectPos(-1);
                        m_currentStickerView = view;
                    }

                    if(mListener != null){
                        mListener.applyProp(downLoadPath,index);
                    }
                }
            });
        }
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Runs before the page listener below is added, so the initial page is reported here.
        mViewPager.setCurrentItem(m_tabIndex);
        // With an empty titleList, m_tabIndex stays 0 and this guard skips the report.
        if (mListener != null && m_tabIndex < titleList.size()) {
            mListener.onPageSelected(titleList.get(m_tabIndex).getCode());
        }

        // One text per page, in titleList order, overriding whatever titles the adapter supplied.
        for (int i=0;i < mViewContainer.size(); i++) {
            mTabLayout.getTabAt(i).setText(titleList.get(i).getDesc());
        }

        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                 // mTitleList is the titleList of the call that registered this listener, since
                 // older listeners are removed.
                 if(mListener != null){
                    mListener.onPageSelected(mTitleList.get(position).getCode());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Read only in setTitleList, so it has no effect on pages already built.
     */
    public void setPropDraftInfo(NVDraftPropInfo infos) {
        m_draftProps = infos;
    }

}
