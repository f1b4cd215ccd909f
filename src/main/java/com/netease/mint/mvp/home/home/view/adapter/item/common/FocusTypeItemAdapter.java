/*
 * Binds a TypeBean section header into a FocusTypeView, showing the header only at the first
 * position and filling its name, icon and online count.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.common;

import android.view.View;

import com.netease.mint.R;
import com.netease.mint.data.home.TypeBean;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;

public class FocusTypeItemAdapter extends BaseAdapterItem<TypeBean> {

    public FocusTypeView mFocusTypeView;

    @Override
    public int getLayoutResId() {
        return R.layout.item_focus_type;
    }

    @Override
    public void bindViews(View root) {
        // The layout's root may itself be the FocusTypeView; otherwise the view is looked up by
        // the ftv id.
        if (root instanceof FocusTypeView) {
            mFocusTypeView = (FocusTypeView) root;
        } else {
            mFocusTypeView = (FocusTypeView) root.findViewById(R.id.ftv);
        }
    }

    @Override
    public void handleData(final TypeBean typeBean, final int position) {

        // Visible only at position 0; every later header row is hidden.
        if (position == 0) {
            mFocusTypeView.setVisibility(View.VISIBLE);
        } else {
            mFocusTypeView.setVisibility(View.GONE);
        }

        if (typeBean != null) {
            mFocusTypeView.mTvTypeName.setText(typeBean.getName());
            mFocusTypeView.mCdvTypeIcon.loadPicByResId(typeBean.getImgId());
        }

    }

    /**
     * Zero clears the count text; any other value, negatives included, is shown as its decimal
     * string, so 25 displays as 25.
     */
    public void handleLivingData(int onlineNum) {
        String onlineNumStr = "";
        if (onlineNum == 0) {
            onlineNumStr = "";
        } else {
            onlineNumStr = onlineNum + "";
        }
        mFocusTypeView.mTvOnlineNum.setText(onlineNumStr);
    }
}
