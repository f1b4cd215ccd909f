/*
 * Binds a server-supplied space entry into a row: the image is loaded from its URL and the title
 * falls back to an empty string when null. A tap opens the entry's link in the web activity,
 * started from the config's Activity. When config is null the tap does nothing.
 */
package com.netease.mint.mvp.home.personal.item;

import android.view.View;

import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.home.personal.PersonCenterAdapter;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.common.SpaceModel;

/**
 * 个人主页h5 item
 */
public class PersonWebItemAdapter extends PersonBaseItemAdapter<SpaceModel> {

    PersonCenterAdapter.Config config;

    public PersonWebItemAdapter(PersonCenterAdapter.Config config) {
        this.config = config;
    }

    @Override
    public void handleData(final SpaceModel spaceModel, int position) {
        String url = spaceModel.getImgUrl();
        String title = spaceModel.getTitle();
        if (title == null) {
            title = "";
        }
        ImageLoaderUtil.getInstance().loadPicByUrl(url, mIvIcon);
        mTvName.setText(title);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from the captured model at tap time; with no config there is no
                // Activity to start from, so the tap is dropped.
                if (config != null) {
                    MintSDKWebControl.getInstance().startHtmlActivity(config.getActivity(), spaceModel.getLink());
                }
            }
        });
    }
}
