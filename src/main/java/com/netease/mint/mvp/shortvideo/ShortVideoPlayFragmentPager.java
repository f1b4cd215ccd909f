/*
 * Maps pager pages to the short-video list, creating a bare ShortVideoPlayFragment per page and
 * binding it to a video through getListPos. For person-center sources the page count is
 * Integer.MAX_VALUE and paging starts near the middle, so the list repeats in both directions.
 * Live fragments are kept in mFragmentMap by page index from instantiateItem until destroyItem.
 * This lets notifyDataSetChanged rebind the current page and its neighbours after the activity
 * changes the list, offset or start position.
 */
package com.netease.mint.mvp.shortvideo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;

import com.netease.logutils.MintLog;
import com.netease.mint.data.shortvideo.SimpleVideo;
import com.netease.mint.platform.ui.viewpager.MintFragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoPlayFragmentPager extends
        MintFragmentStatePagerAdapter {
    /**
     * The page index currently shown; setPosition keeps it in step with the pager.
     */
    private int mPosition;
    int offset;
    private List<SimpleVideo> mDatas;
    private int startPosition;
    private Map<Integer, ShortVideoPlayFragment> mFragmentMap;
    private int mFromWhere;
    private int count;
    private int totalsize;
    public ShortVideoPlayFragmentPager(FragmentManager fm, int position, List<SimpleVideo> datas, int totalsize,int fromWhere) {
        super(fm);
        mDatas = datas;
        mPosition = position;
        mFromWhere = fromWhere;
        mFragmentMap = new HashMap<>();
        if (fromWhere == ShortVideoPlayActivity.FROM_PERSON_CENTER || fromWhere == ShortVideoPlayActivity.FROM_PERSON_CENTER_MAIN) {
            // Starting in the middle leaves about a billion pages in each direction for looping.
            startPosition = Integer.MAX_VALUE / 2 + mPosition;
        } else {
            startPosition = mPosition;
        }
        this.totalsize=totalsize;
        mPosition = startPosition;
        offset = 0;
    }

    @Override
    public Fragment getItem(int position) {
        return new ShortVideoPlayFragment();
    }

    @Override
    public int getCount() {
        if(mFromWhere == ShortVideoPlayActivity.FROM_PERSON_CENTER ||mFromWhere == ShortVideoPlayActivity.FROM_PERSON_CENTER_MAIN) {
            return Integer.MAX_VALUE;
        } else {
            // With fewer than two loaded videos, the count falls back to totalsize from the launch
            // intent, which defaults to 1.
            if(mDatas.size()<2){
                return totalsize;
            }
            return mDatas.size();
        }
    }

    /**
     * set start positiion here and get fragment instance
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        count++;
        final ShortVideoPlayFragment liveRoomFragment = (ShortVideoPlayFragment) super.instantiateItem(container, position);
        // An empty list leaves the fragment unbound, since getListPos would take a remainder by
        // zero.
        if(!mDatas.isEmpty()){
            int startPoisition = getListPos(position, offset);
            liveRoomFragment.setVideoId(mDatas.get(startPoisition).getVideoId());
            liveRoomFragment.setCoverUrl(mDatas.get(startPoisition).getCoverUrl());
        }
        MintLog.d("instantiateItem: " + position+"    "+liveRoomFragment);
        mFragmentMap.put(position, liveRoomFragment);
        return liveRoomFragment;
    }
    /**
     * Shifts the page by startPosition and offset, then wraps the result into the list. Example
     * with 5 videos, startPosition 100 and offset 2: page 98 gives 0, and page 97 gives -1,
     * wrapped to ((-1 % 5) + 5) % 5 = 4. The added size is needed because Java's % keeps the sign
     * of a negative dividend.
     */
    private int getListPos(int position,int offset){
        int pos = position - startPosition;
        pos = pos + offset;
        if (pos < 0) {
            pos = (pos % mDatas.size() + mDatas.size()) % mDatas.size();
        } else {
            pos = pos % mDatas.size();
        }
        return pos;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentMap.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        try {
            mFragmentMap.get(mPosition).initVideoView(mDatas.get(getListPos(mPosition, offset)).getVideoId(), mDatas.get(getListPos(mPosition, offset)).getCoverUrl());
            if (mFragmentMap.get(mPosition + 1) != null) {
                mFragmentMap.get(mPosition + 1).setVideoId(mDatas.get(getListPos(mPosition, offset + 1) % mDatas.size()).getVideoId());
            }
            if (mPosition - 1 >= 0 && mFragmentMap.get(mPosition - 1) != null) {
                mFragmentMap.get(mPosition - 1).setVideoId(mDatas.get(getListPos(mPosition, offset - 1) % mDatas.size()).getVideoId());
            }
            mFragmentMap.get(mPosition).setCoverUrl(mDatas.get(getListPos(mPosition, offset) % mDatas.size()).getCoverUrl());
            if (mFragmentMap.get(mPosition + 1) != null) {
                mFragmentMap.get(mPosition + 1).setCoverUrl(mDatas.get(getListPos(mPosition, offset + 1) % mDatas.size()).getCoverUrl());
            }
            if (mPosition - 1 >= 0 && mFragmentMap.get(mPosition - 1) != null) {
                mFragmentMap.get(mPosition - 1).setCoverUrl(mDatas.get(getListPos(mPosition, offset - 1) % mDatas.size()).getCoverUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("zx", "notifyDataSetChanged: ");
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Returns the live fragment at a page index, or null when that page has not been created or
     * has been destroyed.
     */
    public ShortVideoPlayFragment getCurrentItem(int position) {
        return mFragmentMap.get(position);
    }
}
