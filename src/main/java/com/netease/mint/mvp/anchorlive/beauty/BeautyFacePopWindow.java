/*
 * Shows a popup with two pages, one of beauty sliders and one of filter thumbnails, switched by
 * clicking two header areas. In landscape it opens at the right edge and in portrait at the
 * bottom. Slider bars and filter choices are passed on to the VideoEffect given to
 * showBeautyPopWindow. A single shared instance keeps those references plus the list of selected
 * filter ids, so the highlighted filter survives between openings until releaseBeautyPopuwindow
 * drops the instance. getFilterData pairs names, drawable ids and model file names by position; a
 * clicked filter's drawable id and resolved path go to SharedPreferences, and setFilterParameter
 * puts the saved id back into the selection before the list is next bound.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.adapter.BasePagerAdapter;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.ui.NoScrollViewPager;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 美颜对话框
 */
public class BeautyFacePopWindow {

    /**
     * Overwritten on each showBeautyPopWindow call that gets a non-null context and view, and set
     * to null by releaseBeautyPopuwindow.
     */
    private Context mContext;
    private boolean isLandscape;
    private View view;

    private BeautyManager beautyManager;
    private VideoEffect videoEffect;
    /**
     * One display name per filter, in the same order as filterImage and the model list built in
     * getFilterData. The three are matched by index only, so adding an entry to one means adding
     * it at the same place in the others.
     */
    private static String[] filterName = new String[]{"原图", "遇见", "纯真", "蜜恋", "盛夏", "阑珊", "依恋", "暮鼓", "追梦", "花火", "流年"};
    /**
     * Thumbnail drawable ids; each id also serves as the filter's identity in selectedFilterIds
     * and in the stored "filter_id" preference.
     */
    private static int[] filterImage = new int[]{R.drawable.mint_original, R.drawable.mint_babypink, R.drawable.mint_sakura, R.drawable.mint_pretty, R.drawable.mint_modern, R.drawable.mint_ruby, R.drawable.mint_purefresh, R.drawable.mint_sunny, R.drawable.mint_lovely, R.drawable.mint_star, R.drawable.mint_cherry};

    /**
     * Model file names resolved through FileUtils.getFilePath when a filter is clicked; a filter
     * is applied only when the resolved path ends in "model".
     */
    public static final String FILTER_STYLE_SAKURA = "filter_style_sakura.model";
    public static final String FILTER_STYLE_PRETTY = "filter_style_pretty.model";
    public static final String FILTER_STYLE_MODERN = "filter_style_modern.model";
    public static final String FILTER_STYLE_PUREFRESH = "filter_style_purefresh.model";

    public static final String FILTER_STYLE_LOVELY = "filter_style_lovely.model";
    public static final String FILTER_STYLE_SUNNY = "filter_style_sunny.model";
    public static final String FILTER_STYLE_STAR = "filter_style_star.model";
    public static final String FILTER_STYLE_RUBY = "filter_style_ruby.model";
    public static final String FILTER_STYLE_BABYPINK = "filter_style_babypink.model";
    public static final String FILTER_STYLE_CHERRY = "filter_style_cherry.model";

    /**
     * Holds zero or one id: a click clears it before adding, and setFilterParameter adds only when
     * it is empty.
     */
    List<Integer> selectedFilterIds=new ArrayList<>();//记住当前选中的滤镜id

    /**
     * Read once, when the shared instance is built. Later writes to "filter_id" reach it only
     * after releaseBeautyPopuwindow lets getInstance build a new instance; 0 is the default when
     * nothing has been saved.
     */
    int savedFilterId= SharedPreferenceUtils.getInstance().getInt("filter_id",0);


    private static BeautyFacePopWindow instance;

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static BeautyFacePopWindow getInstance() {
        if (instance == null) {
            synchronized (BeautyFacePopWindow.class) {
                if (instance == null) {
                    instance = new BeautyFacePopWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Gets true right after the popup is shown and false from its dismiss listener, so the caller
     * can tell whether the panel is open.
     */
    private BaseCallBack<Boolean> callBack;

    /**
     * Returns without doing anything when the context or anchor view is null, so references from
     * an earlier call stay in place. Each call inflates new views and a new PopupWindow; only
     * selectedFilterIds carries over from a previous opening.
     */
    public void showBeautyPopWindow(final Context mContext, final BeautyManager beautyManager,
                                    final VideoEffect videoEffect, View view, final boolean isLandscape, final BaseCallBack<Boolean> callBack) {
        if (mContext==null || view==null) {
            return;
        }
        this.mContext = mContext;
        this.view=view;
        this.isLandscape=isLandscape;
        this.beautyManager = beautyManager;
        this.videoEffect = videoEffect;
        this.callBack = callBack;
        List<View> viewPagerList = new ArrayList<View>();
        View beautyView;
        View filterView;
        //屏幕模式
        if (isLandscape) {
            beautyView = LayoutInflater.from(mContext).inflate(R.layout.mint_anchor_beauty_parameter_fullscreen, null);
            filterView = LayoutInflater.from(mContext).inflate(R.layout.mint_anchor_filter_parameter_fullscreen, null);
        } else {
            beautyView = LayoutInflater.from(mContext).inflate(R.layout.mint_anchor_beauty_parameter, null);
            filterView = LayoutInflater.from(mContext).inflate(R.layout.mint_anchor_filter_parameter, null);
        }
        // Both pages carry tags and are handed to the pager adapter as ready-made views.
        beautyView.setTag("beautyView");
        filterView.setTag("filterView");
        View pagerView = LayoutInflater.from(mContext).inflate(R.layout.mint_anchor_beauty_setting_layout, null);
        viewPagerList.add(beautyView);
        viewPagerList.add(filterView);
        final RelativeLayout beautyLeft = (RelativeLayout) pagerView.findViewById(R.id.rl_beauty_left);
        final RelativeLayout beautyRight = (RelativeLayout) pagerView.findViewById(R.id.rl_beauty_right);
        final NoScrollViewPager mBeautyPager = (NoScrollViewPager) pagerView.findViewById(R.id.beauty_viewpager);
        final TextView beauty = (TextView) pagerView.findViewById(R.id.beauty);
        final TextView beautySelect = (TextView) pagerView.findViewById(R.id.beauty_select);
        final TextView filter = (TextView) pagerView.findViewById(R.id.filter);
        final TextView filterSelect = (TextView) pagerView.findViewById(R.id.filter_select);
        PopupWindow mPopupWindow;
        if (isLandscape) {
            // Landscape: the pager is 220dp wide and as tall as the screen height minus 48dp,
            // inside a popup that is 220dp wide and full height.
            mBeautyPager.setLayoutParams(new RelativeLayout.LayoutParams(UIUtil.dip2px(mContext, 220), UIUtil.getScreenHeight(mContext) - UIUtil.dip2px(mContext, 48)));
            mPopupWindow = new PopupWindow(pagerView, UIUtil.dip2px(mContext, 220), LinearLayout.LayoutParams.MATCH_PARENT, true);
        } else {
            //竖屏
            mBeautyPager.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 207)));
            // Portrait: a full-width popup 257dp tall holds a 207dp pager, which leaves 50dp for
            // the rest of the setting layout.
            mPopupWindow = new PopupWindow(pagerView, LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 257), true);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background set together with outside-touchable lets a touch outside the
        // popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.update();
        if (isLandscape) {
            mPopupWindow.setAnimationStyle(R.style.AnimRight);
            mPopupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
        } else {
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        // Called right after showAtLocation; the matching false comes from the dismiss listener
        // registered further down.
        if (callBack != null) {
            callBack.callBack(true);
        }
        //初始化美颜数据
        SeekBar buffing = (SeekBar) beautyView.findViewById(R.id.buffing);
        SeekBar whitening = (SeekBar) beautyView.findViewById(R.id.whitening);
        SeekBar face = (SeekBar) beautyView.findViewById(R.id.face);
        SeekBar chinTucked = (SeekBar) beautyView.findViewById(R.id.chin_tucked);
        SeekBar bigEye = (SeekBar) beautyView.findViewById(R.id.bigeye);

        // Each bar gets its tag before it is passed to setBeautyParameter, so the tag is already
        // set when the VideoEffect receives the bar.
        buffing.setTag("buffing");
        whitening.setTag("whitening");
        face.setTag("face");
        chinTucked.setTag("chinTucked");
        bigEye.setTag("bigEye");

        // With no VideoEffect these calls do nothing and the bars keep their layout defaults.
        setBeautyParameter(buffing);
        setBeautyParameter(whitening);
        setBeautyParameter(bigEye);
        setBeautyParameter(face);
        setBeautyParameter(chinTucked);

        //初始化滤镜数据
        SeekBar setFilterParameter = (SeekBar) filterView.findViewById(R.id.set_filter_parameter);
        setFilterParameter.setTag("filter");
        setBeautyParameter(setFilterParameter);
        RecyclerView filterRecycle = (RecyclerView) filterView.findViewById(R.id.filter_recycle);
        LinearLayoutManager manager;
        int filterLayoutId;
        // Landscape lays the filters out in a two-column vertical grid with its own item layout.
        // Portrait uses one horizontal row, and convert sets the item width.
        if (isLandscape) {
            manager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
            filterRecycle.setLayoutManager(manager);
            filterLayoutId = R.layout.mint_beauty_filter_item_fullscreen;
        } else {
            manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            filterRecycle.setLayoutManager(manager);
            filterLayoutId = R.layout.mint_beauty_filter_item;
        }
        final CommonSingleTypeAdapter<FilterBean> filterAdapter = new CommonSingleTypeAdapter<FilterBean>(mContext, filterLayoutId, manager) {
            @Override
            public void convert(final RecyclerViewHolder helper, final FilterBean item) {
                // convert runs on every bind, including each rebind after notifyDataSetChanged, so
                // the highlight is worked out again from selectedFilterIds each time.
                if (item != null) {
                    final LinearLayout filterItemRoot = (LinearLayout) helper.getView(R.id.filter_item_root);
                    if (!isLandscape) {
                        // Portrait items take the screen width divided by 3.5, so three and a half
                        // items fit across. For example, a 1080px wide screen gives 308px per item
                        // after the int cast.
                        filterItemRoot.setLayoutParams(new LinearLayout.LayoutParams((int) (UIUtil.getScreenWidth(mContext) / 3.5), ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    final RelativeLayout filterImageParent = (RelativeLayout) helper.getView(R.id.filter_image_parent);
                    CustomDraweeView filterImage = (CustomDraweeView) helper.getView(R.id.filter_image);
                    filterImage.loadRoundPicByResId(item.getId());
                    helper.setText(R.id.filter_name, item.getName());
                    filterImageParent.setSelected(selectedFilterIds.contains(item.getId()));
                    // When nothing is selected, binding position 0 (the first filter from
                    // getFilterData) highlights it, records its id and clears the effect's filter.
                    // This also runs after a deselect, so turning a filter off ends with the first
                    // item highlighted again.
                    if (selectedFilterIds.size()==0&&helper.getPosition()==0&&!filterImageParent.isSelected()) {
                        filterImageParent.setSelected(true);
                        selectedFilterIds.add(item.getId());
                        if (videoEffect != null) {
                            videoEffect.setFilterStyle(null);
                        }
                    }

                    filterItemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing first keeps a single id in the list, so every other item
                            // rebinds without its highlight.
                            selectedFilterIds.clear();
                            // Clicking the highlighted item turns its filter off. The stored
                            // "filter_id" and "filterPath" values are left as they were.
                            if (filterImageParent.isSelected()) {
                                filterImageParent.setSelected(false);
                                if (videoEffect != null) {
                                    videoEffect.setFilterStyle(null);
                                }
                            } else if (!filterImageParent.isSelected()) {
                                filterImageParent.setSelected(true);
                                selectedFilterIds.add(item.getId());//存入选中的滤镜id
                                // The thumbnail drawable id is saved as the filter id;
                                // setFilterParameter reads this back through savedFilterId in a
                                // later instance.
                                SharedPreferenceUtils.getInstance().putInt("filter_id",item.getId());
                                // A path ending in "model" is applied and saved. Any other result
                                // clears the filter and stores a null path.
                                if (FileUtils.getFilePath(mContext, item.getModelName()).endsWith("model")) {
                                    String filterPath = FileUtils.getFilePath(mContext, item.getModelName());
                                    if (videoEffect != null) {
                                        videoEffect.setFilterStyle(filterPath);
                                    }
                                    SharedPreferenceUtils.getInstance().putString("filterPath",filterPath);
                                } else {
                                    if (videoEffect != null) {
                                        videoEffect.setFilterStyle(null);
                                    }
                                    SharedPreferenceUtils.getInstance().putString("filterPath",null);
                                }
                            }
                            // Rebinds all items so their highlights match the new selection.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        filterAdapter.setmDatas(getFilterData());
        filterRecycle.setAdapter(filterAdapter);

        // The pages are the two inflated views themselves, so getCustomView hands each one back
        // unchanged.
        BasePagerAdapter<View> pagerAdapter = new BasePagerAdapter<View>() {
            @Override
            public View getCustomView(View data) {
                return data;
            }
        };
        pagerAdapter.setDatas(viewPagerList);
        mBeautyPager.setAdapter(pagerAdapter);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
        mBeautyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    beauty.setTextColor(mContext.getResources().getColor(R.color.mint_common_blue));
                    beautySelect.setBackgroundResource(R.color.mint_common_blue);
                    filter.setTextColor(mContext.getResources().getColor(R.color.mint_c999BB0));
                    filterSelect.setVisibility(View.INVISIBLE);
                    beautySelect.setVisibility(View.VISIBLE);
                } else {
                    beauty.setTextColor(mContext.getResources().getColor(R.color.mint_c999BB0));
                    filter.setTextColor(mContext.getResources().getColor(R.color.mint_common_blue));
                    filterSelect.setBackgroundResource(R.color.mint_common_blue);
                    beautySelect.setVisibility(View.INVISIBLE);
                    filterSelect.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        beautyLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBeautyPager.setCurrentItem(0);
            }
        });

        beautyRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBeautyPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Does nothing without a VideoEffect. BeautyManager passes null here until its license check
     * has created one.
     */
    public void setBeautyParameter(SeekBar seekBar) {
        if (videoEffect!=null) {
            videoEffect.setSeekBarProgress(seekBar);
        }
    }

    /**
     * Puts the saved filter id into an empty selection, so the next bind highlights the earlier
     * choice instead of falling back to position 0. A non-empty selection is left alone, and a
     * saved 0 only clears a list that is already empty.
     */
    public void setFilterParameter() {
        if (selectedFilterIds.size()==0) {
            if (savedFilterId!=0) {
                selectedFilterIds.add(savedFilterId);
            }else {
                selectedFilterIds.clear();
            }
        }
    }

    /**
     * Builds one FilterBean per name, with the thumbnail drawable id as its id and the model name
     * from the same index. For example, index 1 pairs the second name with
     * R.drawable.mint_babypink and FILTER_STYLE_BABYPINK.
     */
    private List<FilterBean> getFilterData() {
        List<FilterBean> filterBeanList = new ArrayList<>();
        // Insertion order is kept so bean i lines up with modelList entry i; a HashMap would
        // scramble the pairing. Duplicate names would merge into one entry and shift every later
        // model name back by one.
        Map<String, Integer> map = new LinkedHashMap<>();//必须使用有序列表
        for (int i = 0; i < filterName.length; i++) {
            map.put(filterName[i].toString(), filterImage[i]);
        }

        List<String> modelList = new ArrayList<>();
        modelList.add("");
        modelList.add(FILTER_STYLE_BABYPINK);
        modelList.add(FILTER_STYLE_SAKURA);
        modelList.add(FILTER_STYLE_PRETTY);

        modelList.add(FILTER_STYLE_MODERN);
        modelList.add(FILTER_STYLE_RUBY);
        modelList.add(FILTER_STYLE_PUREFRESH);
        modelList.add(FILTER_STYLE_SUNNY);

        modelList.add(FILTER_STYLE_LOVELY);
        modelList.add(FILTER_STYLE_STAR);
        modelList.add(FILTER_STYLE_CHERRY);

        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            FilterBean filterBean = new FilterBean();
            filterBean.setName(entry.getKey());
            filterBean.setId(entry.getValue());
            filterBeanList.add(filterBean);
        }
        // Needs modelList to have at least as many entries as there are beans; both hold eleven
        // here.
        for (int i = 0; i < filterBeanList.size(); i++) {
            filterBeanList.get(i).setModelName(modelList.get(i));
        }

        return filterBeanList;
    }

    /**
     * Holds one filter row: id is the thumbnail drawable id, name the label, and modelName the
     * file name passed to FileUtils.getFilePath on click.
     */
    class FilterBean {
        private int id;
        private String name;
        public String modelName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }
    }

    /**
     * Drops the held references and the shared instance, so the next getInstance builds a new one
     * with an empty selection and reads the saved id again. A popup that is already showing is not
     * dismissed here.
     */
    public void releaseBeautyPopuwindow() {
        if (mContext != null) {
            mContext = null;
        }

        if (view != null) {
            view = null;
        }

        if (beautyManager != null) {
            beautyManager = null;
        }

        if (videoEffect != null) {
            videoEffect = null;
        }

        if (instance != null) {
            instance = null;
        }
    }
}
