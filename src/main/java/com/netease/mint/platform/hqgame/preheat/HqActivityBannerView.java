/*
 * Compound view that inflates a layout holding an activity ViewPager, a circle indicator and a "no
 * activity" text. fillData shows only the text for a null or empty list. Otherwise it hides the
 * text, shows the pager and installs a fresh ActivityViewPagerAdapter. The indicator appears only
 * when there are more than four beans, using the same ceiling page count as the adapter, and a
 * page-change listener keeps its current dot in step with the pager.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.hqgame.bean.HQActivityBean;
import com.netease.mint.platform.hqgame.widget.CircleIndicator;

import java.util.List;

public class HqActivityBannerView extends RelativeLayout {

    private Context mContext;
    private ViewPager mActivityViewPager;
    private CircleIndicator mBannerIndicator;
    private TextView mTvNoActivity;
    /**
     * Kept in a final field so the same instance can be removed before being added, which stops
     * repeated fillData calls from registering it more than once.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mBannerIndicator.setCurrentPage(position);
        }
    };


    public HqActivityBannerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HqActivityBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public HqActivityBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Every constructor calls this, so the child view references are set before fillData can run.
     */
    private void initView(){
        inflate(mContext, R.layout.mint_hq_view_activity_viewpager, this);
        mActivityViewPager = (ViewPager) findViewById(R.id.mint_hq_vp_activity);
        mBannerIndicator = (CircleIndicator) findViewById(R.id.mint_hq_vp_activity_banner_indicator);
        mTvNoActivity = (TextView) findViewById(R.id.mint_hq_no_activity);
    }

    public void fillData(List<HQActivityBean> activityBeans){
        if (activityBeans == null || activityBeans.size() < 1){
            mTvNoActivity.setVisibility(VISIBLE);
            mActivityViewPager.setVisibility(GONE);
        }else{
            // Four or fewer beans fit on one page, so the indicator is hidden.
            if (activityBeans.size() > 4){//超过4个activity才展示指示器
                mBannerIndicator.setVisibility(VISIBLE);
                // Same ceiling as the adapter's getCount: 9 beans give 3 dots.
                int count = activityBeans.size()%4 == 0 ? activityBeans.size()/4 : (activityBeans.size()/4 + 1);
                mBannerIndicator.initData(count, 0);
                // Starts the indicator at the first page to match the newly installed adapter.
                mBannerIndicator.setCurrentPage(0);
                mActivityViewPager.removeOnPageChangeListener(mPageChangeListener);
                mActivityViewPager.addOnPageChangeListener(mPageChangeListener);
            }else{
                mBannerIndicator.setVisibility(GONE);
            }
            mTvNoActivity.setVisibility(GONE);
            mActivityViewPager.setVisibility(VISIBLE);

            // A new adapter is built on each call, holding the list passed in.
            ActivityViewPagerAdapter adapter = new ActivityViewPagerAdapter(mContext, activityBeans);
            mActivityViewPager.setAdapter(adapter);
        }
    }
}
