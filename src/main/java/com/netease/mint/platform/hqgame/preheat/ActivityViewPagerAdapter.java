/*
 * Pages a list of activity beans four at a time for a ViewPager. Each page is a horizontal
 * LinearLayout with weightSum 4, and it holds one equal-weight item for each non-null bean in its
 * slice. getCount rounds size/4 up, and instantiateItem slices the list the same way, so the last
 * page can hold fewer than four items. Each item shows the begin time in two formats and the
 * reward as a shortened number, and the reward formatter also decides whether the unit label is
 * visible. The advertisement text is shown only when it is non-empty, and an optional typeface is
 * read once in the constructor.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.hqgame.bean.HQActivityBean;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.tools.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ActivityViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<HQActivityBean> mActivityDatas;
    /**
     * First entry of getNewTypeface; stays null when that array is empty or the call throws, and
     * then items keep the font from their layout.
     */
    private Typeface mTypeface;

    public ActivityViewPagerAdapter(Context context, List<HQActivityBean> datas) {
        this.mContext = context;
        this.mActivityDatas = datas;
        // Any exception while fetching typefaces is swallowed, so a failure only leaves mTypeface
        // null.
        try {
            Typeface[] newTypeface = MintDataBusController.getNewTypeface();
            if (newTypeface.length > 0) {
                mTypeface = newTypeface[0];
            }
        }catch (Exception e){

        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LinearLayout bannerView = new LinearLayout(mContext);
        LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(bannerLp);
        bannerView.setHorizontalGravity(Gravity.NO_GRAVITY);
        // With weightSum 4 and weight 1 per child, each item takes a quarter of the width even on
        // a short last page: with 6 beans, page 1 holds two items and half the row stays empty.
        bannerView.setWeightSum(4);

        int startIndex = position*4;
        // Clamps the slice end to the list size: size 6, position 1 gives start 4 and end min(6,
        // 8) = 6.
        int eneIndex = Math.min(mActivityDatas.size(), (position+1)*4);

        bannerView.removeAllViews();
        for (int i = startIndex; i < eneIndex; i++) {
            HQActivityBean activityBean = mActivityDatas.get(i);
            // A null bean is skipped without a placeholder, so its quarter of the row is left
            // empty.
            if (activityBean != null){
                View itemView = createBannerItemView(activityBean);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                itemView.setLayoutParams(lp);
                bannerView.addView(itemView);
            }
        }
        // The same view is added and returned, so isViewFromObject can match by identity and
        // destroyItem can remove it.
        container.addView(bannerView);
        return bannerView;
    }

    private View createBannerItemView(HQActivityBean activityBean) {
        // Inflated with a null root, so the caller sets the weighted layout params on the returned
        // view.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.mint_hqgame_preheat_banner_item, null);

        TextView mint_hqgame_preheat_predict_special = (TextView) itemView.findViewById(R.id.mint_hqgame_preheat_predict_special);
        TextView mint_hqgame_preheat_time = (TextView) itemView.findViewById(R.id.mint_hqgame_preheat_time);
        TextView mint_hqgame_preheat_reward = (TextView) itemView.findViewById(R.id.mint_hqgame_preheat_reward);

        TextView mint_hqgame_preheat_time_title = (TextView) itemView.findViewById(R.id.mint_hqgame_preheat_time_title);
        TextView mint_hqgame_preheat_money_unit = (TextView) itemView.findViewById(R.id.mint_hqgame_preheat_reward_unit);

        // Only the time and reward texts get the custom typeface.
        if (mTypeface != null){
            mint_hqgame_preheat_time.setTypeface(mTypeface);
            mint_hqgame_preheat_reward.setTypeface(mTypeface);
        }

        String dateTime = DateUtil.getDateTime(activityBean.getActivityBegin());
        String data = DateUtil.getDateFormat(activityBean.getActivityBegin());
        mint_hqgame_preheat_time_title.setText(data);
        mint_hqgame_preheat_time.setText(dateTime);
        // Besides returning the text, the formatter shows or hides the unit view passed to it.
        mint_hqgame_preheat_reward.setText(translateStringNumFromIntNumForNextLive(activityBean.getReward(), mint_hqgame_preheat_money_unit));

        if (TextUtils.isEmpty(activityBean.getAdvertisement())){
            // INVISIBLE rather than GONE keeps the label's space in the item.
            mint_hqgame_preheat_predict_special.setVisibility(View.INVISIBLE);
        }else{
            mint_hqgame_preheat_predict_special.setVisibility(View.VISIBLE);
            mint_hqgame_preheat_predict_special.setText(activityBean.getAdvertisement());
        }

        return itemView;
    }
    /**
     * Below 1000 the unit is hidden, and the amount is floored to an integer (999.9 gives "999"),
     * with 0 giving an empty string. From 1000 up, the unit is shown and the amount is divided by
     * 10000, floored to one decimal, and a trailing ".0" is dropped: 15000 gives "1.5", 20000
     * gives "2", and 1000 gives "0.1".
     */
    private String translateStringNumFromIntNumForNextLive(double money,TextView moneyUnitTv) {
        String watchNumStr = "";
        if (money < 1000) {
            moneyUnitTv.setVisibility(View.GONE);
            if (money == 0) {
                watchNumStr = "";
            } else {
                BigDecimal mBigDecimalSrc = new BigDecimal(money);
                BigDecimal big = mBigDecimalSrc.setScale(0, RoundingMode.FLOOR);
                watchNumStr = big.toString();
            }
        } else {
            moneyUnitTv.setVisibility(View.VISIBLE);
            // Double.toString makes BigDecimal start from the decimal text of the quotient rather
            // than its full binary expansion.
            BigDecimal mBigDecimal = new BigDecimal(Double.toString(money / 10000));
            BigDecimal big = mBigDecimal.setScale(1, RoundingMode.FLOOR);
            String bigDecimalString = big.toString();
            if (StringUtil.isNotBlank(bigDecimalString) && bigDecimalString.length() > 0 && bigDecimalString.contains(".")) {
                // Splits on the literal dot; a fraction digit of "0" means a whole number, and
                // only the integer part is kept.
                String watchNumArr[] = bigDecimalString.split("\\.");
                if (watchNumArr.length > 1) {
                    if ("0".equals(watchNumArr[1])) {
                        watchNumStr = watchNumArr[0];
                    } else {
                        watchNumStr = big.toString();
                    }
                }
            } else {
                watchNumStr = big.toString();
            }
        }
        return watchNumStr;
    }
    /**
     * Replaces the list and calls notifyDataSetChanged, so the page count is recomputed from the
     * new size.
     */
    private void setActivityData(List<HQActivityBean> activityBeans) {
        mActivityDatas = activityBeans;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page layout that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Ceiling of size/4: 8 beans give 2 pages, 9 give 3, and an empty list gives 0.
        return mActivityDatas.size()%4 == 0 ? mActivityDatas.size()/4 : mActivityDatas.size()/4 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
