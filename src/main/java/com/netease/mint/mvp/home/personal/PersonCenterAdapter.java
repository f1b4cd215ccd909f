/*
 * Maps each row of a mixed list to one of two item renderers: PersonLocalItemBean entries become
 * local rows and SpaceModel entries become web rows. Both renderers get the same Config, through
 * which they reach the hosting Activity.
 */
package com.netease.mint.mvp.home.personal;

import android.app.Activity;

import com.netease.mint.mvp.home.personal.item.PersonLocalItemAdapter;
import com.netease.mint.mvp.home.personal.item.PersonWebItemAdapter;
import com.netease.mint.platform.adapter.comom.AdapterItem;
import com.netease.mint.platform.adapter.comom.PrRcvAdapter;
import com.netease.mint.platform.data.bean.common.SpaceModel;

import java.util.List;

public class PersonCenterAdapter extends PrRcvAdapter {
    public static final int TYPE_LOCAL = 0x01;
    public static final int TYPE_WEB = 0x02;

    Config config;

    public PersonCenterAdapter(Config config) {
        this.config = config;
    }

    /**
     * The type comes from the runtime class of the element at the position. A null list, a
     * position past the end, or any other class falls back to the base adapter's own type.
     */
    @Override
    public int getItemViewType(int position) {
        List dataList = getData();
        if (dataList != null && dataList.size() > position) {
            Object object = dataList.get(position);
            if (object instanceof PersonLocalItemBean) {
                return TYPE_LOCAL;
            } else if (object instanceof SpaceModel) {
                return TYPE_WEB;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Any type other than the two constants leaves item null, and null is what gets returned.
     */
    @Override
    public AdapterItem createItem(int type) {
        AdapterItem item = null;
        switch (type) {
            case TYPE_LOCAL:
                item = new PersonLocalItemAdapter(config);
                break;
            case TYPE_WEB:
                item = new PersonWebItemAdapter(config);
                break;
            default:
                break;
        }
        return item;
    }


    /**
     * Item renderers ask through this for the Activity at the moment they need it, instead of
     * holding one from construction.
     */
    public interface Config {
        Activity getActivity();
    }
}
