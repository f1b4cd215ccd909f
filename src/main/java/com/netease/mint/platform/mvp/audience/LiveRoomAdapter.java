/*
 * Feeds a pager an endless run of live-room fragments: the page count is Integer.MAX_VALUE and
 * each page position maps to a room by position modulo the list size. instantiateItem fills each
 * fragment with room data and records it in a map keyed by position, and destroyItem takes it out
 * again. notifyDataSetChanged then reads that map to push the current, next and previous rooms
 * into the fragments around mPosition, so setPosition must be called first and those pages must be
 * live at that moment.
 */
package com.netease.mint.platform.mvp.audience;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;

import com.netease.logutils.MintLog;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.ui.viewpager.MintFragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomAdapter extends MintFragmentStatePagerAdapter {

    private List<Room> mDatas;
    private int mPosition;
    private int mRoomType;
    /**
     * Counts instantiateItem calls over the adapter's whole life and is never reset. The first
     * call sets only a stream URL, the second and third set no room fields, and the fourth and
     * later calls set room id, cover and stream URL.
     */
    private int count;
    private boolean isFirstPage = true;
    /**
     * Holds live fragments keyed by pager position, not by room index; an entry exists only
     * between instantiateItem and destroyItem.
     */
    private Map<Integer, LiveRoomFragment> mFragmentMap;

    public LiveRoomAdapter(FragmentManager supportFragmentManager,int currentPosition, List<Room> roomList,int roomType) {
        super(supportFragmentManager);
        mDatas = roomList;
        MintLog.i("列表个数: " + mDatas.size());
        mPosition = currentPosition;
        mFragmentMap = new HashMap<>();
        mRoomType = roomType;
    }

    @Override
    public Fragment getItem(int position) {
        return new LiveRoomFragment();
    }

    @Override
    public int getCount() {
        // Example: with 3 rooms, position 7 shows room 7 % 3 = 1, so swiping never runs out of
        // pages.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        count++;
        LiveRoomFragment liveRoomFragment = (LiveRoomFragment) super.instantiateItem(container, position);
        // An empty list returns the fragment unfilled, which also keeps every modulo below from
        // dividing by zero.
        if (mDatas.isEmpty()) {
            return liveRoomFragment;
        }
        if(count == 1){
            liveRoomFragment.setStreamUrl(mDatas.get(position%mDatas.size()).getStreamUrl());
        }

        if(mRoomType == 1){
            liveRoomFragment.setRoomType(mDatas.get(position%mDatas.size()).getLabel());
        }

        if (isFirstPage) {
            liveRoomFragment.setShowFreshList(true);
            isFirstPage = false;
        } else {
            liveRoomFragment.setShowFreshList(false);
        }
        if (count > 3) {
            liveRoomFragment.setRoomId(mDatas.get(position % mDatas.size()).getRoomId());
            liveRoomFragment.setCoverUrl(mDatas.get(position % mDatas.size()).getLiveCoverUrl());
            liveRoomFragment.setStreamUrl(mDatas.get(position % mDatas.size()).getStreamUrl());
        }
        mFragmentMap.put(position,liveRoomFragment);
        return liveRoomFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentMap.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mFragmentMap.get(mPosition).initVideoView(getCurrentData().getRoomId(),mDatas.get(mPosition % mDatas.size()).getLiveCoverUrl());
        mFragmentMap.get(mPosition + 1).setRoomId(getAfterData().getRoomId());
        mFragmentMap.get(mPosition + 1).setStreamUrl(getAfterData().getStreamUrl());

        // The previous page is touched only from position 1 up, because at position 0 getPrevData
        // would compute (0 - 1) % size = -1, and Java's remainder keeps the sign of the left
        // operand.
        if (mPosition -1 >= 0) {
            mFragmentMap.get(mPosition -1).setRoomId(getPrevData().getRoomId());
        }

        mFragmentMap.get(mPosition).setCoverUrl(getCurrentData().getLiveCoverUrl());
        mFragmentMap.get(mPosition +1).setCoverUrl(getAfterData().getLiveCoverUrl());
        if (mPosition -1 >= 0) {
            mFragmentMap.get(mPosition -1).setCoverUrl(getPrevData().getLiveCoverUrl());
        }

        Log.i("zx", "notifyDataSetChanged: ");
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * Returns null when no fragment is live at that position.
     */
    public LiveRoomFragment getCurrentItem(int curItem) {
        return mFragmentMap.get(curItem);
    }

    private Room getCurrentData() {
        return mDatas.get(mPosition % mDatas.size());
    }

    private Room getPrevData() {
        return mDatas.get((mPosition - 1) % mDatas.size());
    }

    private Room getAfterData() {
        return mDatas.get((mPosition + 1) % mDatas.size());
    }
}
