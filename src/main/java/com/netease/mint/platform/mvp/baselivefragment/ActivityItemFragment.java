/*
 * Shows one activity banner: an image that opens a web dialog when tapped, plus an items view with
 * a background color and item data. The bean can arrive before or after the views are bound. If it
 * is still null when initListener runs, mNeedUpdateData is set and the first non-null
 * updateActivityNewBean does the full load through updateFirst. Later updates reload the image or
 * background only when it changed from the stored bean. loadImage also installs the tap handler,
 * which adds the room id from the ActivityCallback to the bean URL before opening the dialog.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.component.ActivityCallback;
import com.netease.mint.platform.data.bean.liveroombean.ActivityNewBean;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.ui.ActivityNewItemsView;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

public class ActivityItemFragment extends BaseFragment {
    private static final String TAG = "ActivityItemFragment";
    public View rootView;
    public ImageView ivActivity;
    ActivityNewBean activityNewBean;
    ActivityCallback activityCallback;
    public ActivityNewItemsView activityNewItemsView;

    /**
     * True when the views were bound without a bean, so the next non-null update must load
     * everything instead of comparing with a stored bean.
     */
    private boolean mNeedUpdateData;

    public ActivityNewBean getActivityNewBean() {
        return activityNewBean;
    }

    public void setActivityNewBean(ActivityNewBean activityNewBean) {
        this.activityNewBean = activityNewBean;
    }

    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_fragment_activity_item;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        this.rootView = view;
        ivActivity = (ImageView) this.rootView.findViewById(R.id.iv_activity);
        activityNewItemsView = (ActivityNewItemsView) this.rootView.findViewById(R.id.activityNewItemsView);
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        Logger.i(TAG, "initView: " + activityNewBean);
        // Runs here, after initView2 has bound ivActivity and activityNewItemsView, because
        // updateFirst writes into both.
        updateFirst();
    }

    private void updateFirst() {
        if (activityNewBean == null) {
            mNeedUpdateData = true;
        } else {
            loadImage(activityNewBean);
            activityNewItemsView.loadItemBg(activityNewBean.getDataBgColor());
            activityNewItemsView.loadItemsData(activityNewBean.getData());
        }
    }

    /**
     * A null argument is ignored. If no bean was set when the views were bound, everything loads
     * from the new bean. Otherwise the image and background reload only when both old and new
     * values are non-null and differ. Item data always reloads. The stored bean is replaced last,
     * so the comparisons use the old values.
     */
    public void updateActivityNewBean(ActivityNewBean activityNew) {
        Logger.i(TAG, "updateActivityNewBean() called with: activityNew = [" + activityNew + "]");
        if (activityNew != null) {
            if (mNeedUpdateData) {
                mNeedUpdateData = false;
                // The bean is stored before updateFirst because updateFirst reads the field, not
                // the argument.
                activityNewBean = activityNew;
                updateFirst();
                return;
            }
            if (activityNew.getImage() != null && activityNewBean.getImage() != null
                    && !activityNew.getImage().equals(activityNewBean.getImage())) {
                loadImage(activityNew);
            }

            if (activityNewBean.getDataBgColor() != null && activityNew.getDataBgColor() != null &&
                    !activityNewBean.getDataBgColor().equals(activityNew.getDataBgColor())) {
                activityNewItemsView.loadItemBg(activityNew.getDataBgColor());
            }

            activityNewItemsView.loadItemsData(activityNew.getData());
            activityNewBean = activityNew;
        }
    }

    public void loadImage(ActivityNewBean activityNew) {
        if (activityNew != null) {
            // 刷新图片
            ImageLoaderUtil.getInstance().loadPicByUrl(ImageLoaderUtil.getInstance().parseImageUrl(activityNew.getImage(),
                    114, 152),
                    ivActivity);

            // 设置点击事件
            ivActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that NoDoubleClickUtil reports as repeated do nothing.
                    if (!NoDoubleClickUtil.isDoubleClick()) {
                        String url = activityNew.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            // URLs starting with "mint" open unchanged. Others get the room id
                            // appended, but only when a callback exists and the id is non-zero.
                            if (!url.startsWith("mint") && activityCallback != null) {
                                int roomId = activityCallback.getRoomId();
                                if (roomId != 0) {
                                    // The separator depends on whether a query already exists:
                                    // "page" with room id 42 becomes "page?roomId=42", and
                                    // "page?a=1" becomes "page?a=1&roomId=42".
                                    if (url.contains("?")) {
                                        url += "&roomId=" + roomId;
                                    } else {
                                        url += "?roomId=" + roomId;
                                    }
                                }

                            }
                            int w;
                            int h;
                            // Dialog width is 335 dp converted to pixels in both orientations;
                            // only the height differs.
                            if (UIUtil.isLandscape(getActivity())) {
                                w = UIUtil.dip2px(PlatformConfig.getAppContext(), 335);
                                int width = UIUtil.getScreenHeight(PlatformConfig.getAppContext());
                                int height = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
                                // Height is the shorter of the two screen sides minus the status
                                // bar height, so in landscape the dialog fills the space below the
                                // status bar.
                                h = Math.min(width, height) - UIUtil.getStatusBarHeight(PlatformConfig.getAppContext());
                            } else {
                                w = UIUtil.dip2px(PlatformConfig.getAppContext(), 335);
                                // Portrait uses a fixed 500 dp height converted to pixels.
                                h = UIUtil.dip2px(PlatformConfig.getAppContext(), 500);
                            }
                            // Hands the possibly extended URL and the computed pixel size to the
                            // common adapter, which opens the web dialog on this fragment's
                            // manager.
                            MintDataBusController.getCommonAdapter().startWebDialogFragment(getFragmentManager(), url, w, h, true, true);
                        }
                    }
                }
            });
        }
    }
}
