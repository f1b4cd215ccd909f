/*
 * Runs a ViewPager of short-video pages over a list of ShortVideoItem by mapping each pager
 * position to a list index, wrapping modulo the list size. Pager positions count from
 * startPosition and offset shifts that mapping, so the pager can report more pages than the list
 * holds and swipe around it. instantiateItem binds an item to each page and stores the page in
 * mFragmentMap under its pager position. notifyDataSetChanged then refills the current page
 * (mPosition) and its two neighbours from that map. If that refill throws, finishUpdate repeats it
 * once after the pager's next update pass.
 */
package com.netease.mint.shortvideo.player.adapter;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.netease.mint.platform.log.MintSimpleLog;
import com.netease.mint.platform.ui.viewpager.MintFragmentStatePagerAdapter;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.shortvideo.player.ShortVideoPlayActivity;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.fragment.ShortVideoPlayFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoPlayFragmentAdapter extends MintFragmentStatePagerAdapter {
    private static final String TAG = "ShortVideoPlayFragmentAdapter";

    private static final int SIZE_FOR_PERSON_CENTER = 1000;
    /**
     * For topic lists the pager reports this many pages and starts half-way in, which leaves room
     * to swipe both ways.
     */
    private static final int SIZE_FOR_TOPIC_LIST = 1000;

    private ShortVideoPlayActivity mShortVideoPlayActivity;

    //adapter显示的主体,是一个短视频数据集合
    private List<ShortVideoItem> mDatas;

    //可滑动的上下页
    private Map<Integer, ShortVideoPlayFragment> mFragmentMap;

    //调用instantiateItem(container, position)方法的总次数
    private int count;

    //相对整个短视频集合列表，起始position
    private int startPosition;

    //当前页面的position
    private int mPosition;

    //相对显示数居源集合，偏移值
    int offset;
    /**
     * notifyDataSetChanged()异常后需要重试
     * 在一次绘制中只重试一次
     */
    private boolean isNotifyError = false;

    /**
     * 为true时异常后不重试
     */
    private boolean ignoreRetry=false;
    //短视频播放页数据来源
    private int mFromWhere;
    /**
     * Page count reported outside topic lists when the list holds at most one item.
     */
    private int totalsize;
    /**
     * Returned for every page by getItemPosition; -1 is PagerAdapter.POSITION_UNCHANGED, so pages
     * are kept across notifyDataSetChanged until setItemPosition changes it.
     */
    private int mItemPosition=-1;

    public ShortVideoPlayFragmentAdapter(ShortVideoPlayActivity shortVideoPlayActivity,
                                         int position, List<ShortVideoItem> list,int totalSize,int fromWhere) {
        super(shortVideoPlayActivity.getSupportFragmentManager());

        this.mShortVideoPlayActivity = shortVideoPlayActivity;
        this.mDatas = list;
        this.mFromWhere = fromWhere;
        mFragmentMap = new HashMap<>();
        // startPosition is the pager page that maps to list index offset: position 3 gives
        // startPosition 503, and with offset 0 page 503 shows mDatas[0].
        if (fromWhere == ShortVideoHelper.FROM_TOPIC_LIST) {
            startPosition = position + SIZE_FOR_TOPIC_LIST / 2;
        } else {
            startPosition = position;
        }
        this.totalsize=totalSize;
        mPosition = startPosition;
        offset = 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Tells the fragment which source it came from: 1 only for the video list, 0 for every
        // other source.
        int fromWherePosition = 0;
        if (ShortVideoHelper.FROM_VIDEO_LIST == mFromWhere) {
            fromWherePosition = 1;
        }
        // Only an empty page is built here; its video item is bound later in instantiateItem.
        ShortVideoPlayFragment fragment = new ShortVideoPlayFragment();
        fragment.setShortVideoFromWhere(mFromWhere);
        fragment.setFromWherePosition(fromWherePosition);
        // A weak reference, so a page does not keep the activity reachable.
        fragment.setVideoListener(new WeakReference<>(mShortVideoPlayActivity));
        return fragment;
    }

    @Override
    public int getCount() {

        // Topic list: always 1000. Otherwise a list of 5 gives 5, while a list of 0 or 1 falls
        // back to totalsize.
        return mFromWhere == ShortVideoHelper.FROM_TOPIC_LIST
                ? SIZE_FOR_TOPIC_LIST : mDatas.size() <= 1 ? totalsize : mDatas.size();

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        count++;
        ShortVideoPlayFragment shortVideoPlayFragment = (ShortVideoPlayFragment) super.instantiateItem(container, position);
        int listPos = -1;
        // On an empty list no item is bound and the log shows listPos -1; getListPos would divide
        // by zero here.
        if (!mDatas.isEmpty()) {
            listPos = getListPos(position, offset);
            ShortVideoItem shortVideoItem = mDatas.get(listPos);
            if (shortVideoItem != null) {
                ShortVideo shortVideo = shortVideoItem.getVideo();
                if (shortVideo != null) {
                    // A page is bound only when its item carries a video; otherwise it keeps
                    // whatever it held before.
                    shortVideoPlayFragment.setPosition(listPos);
                    shortVideoPlayFragment.setShortVideoItem(shortVideoItem);
                }
            }
        }

        MintSimpleLog.iTag(TAG, String.format("instantiateItem方法:position=%d,listPos=%d,shortVideoPlayFragment=%s", position, listPos, shortVideoPlayFragment.toString()));
        // Re-instantiating a position overwrites its entry; notifyDataSetChanged looks pages up
        // here by pager position.
        mFragmentMap.put(position, shortVideoPlayFragment);
        return shortVideoPlayFragment;
    }

    private int getListPos(int position, int offset) {
        // With startPosition 502, offset 0 and 3 items, page 505 gives 3 % 3 = 0, and page 500
        // gives -2, which wraps to 1.
        int pos = position - startPosition;
        pos += offset;
        if (pos < 0) {
            // Java's % keeps the sign of the dividend, so a negative value needs adding back and a
            // second modulo to land in [0, size).
            pos = (pos % mDatas.size() + mDatas.size()) % mDatas.size();
        } else {
            pos = (pos) % mDatas.size();
        }
        return pos;
    }

    /**
     * Converts a pager position to a list index using the current offset.
     */
    public int getActualPosition(int targetPosition) {
        int actualPosition = getListPos(targetPosition, offset);
        return actualPosition;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super runs, so the map holds only pages the pager still has.
        mFragmentMap.remove(position);
        super.destroyItem(container, position, object);
        if (object != null) {
            MintSimpleLog.iTag(TAG, String.format("destroyItem方法:position=%d,shortVideoPlayFragment=%s", position, object.toString()));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        notifyDataSetChanged(true);
    }

    public void notifyDataSetChanged(boolean retry) {
        // super runs first so the pager re-checks getItemPosition; the pages it keeps are then
        // refilled directly below.
        super.notifyDataSetChanged();
        try {
            ShortVideoItem middleItem = mDatas.get(getListPos(mPosition, offset));
            ShortVideo middleShortVideo = null;
            if (middleItem != null) {
                middleShortVideo = middleItem.getVideo();
            }
            ShortVideoItem rightItem = mDatas.get(getListPos(mPosition, offset + 1) % mDatas.size());

            ShortVideo rightShortVideo = null;
            if (rightItem != null) {
                rightShortVideo = rightItem.getVideo();
            }

            ShortVideoItem leftItem = mDatas.get(getListPos(mPosition, offset - 1) % mDatas.size());
            ShortVideo leftShortVideo = null;
            if (leftItem != null) {
                leftShortVideo = leftItem.getVideo();
            }
            if (middleShortVideo != null) {
                // The current page reloads its data, while its neighbours at 175 and 179 only
                // refresh their UI.
                mFragmentMap.get(mPosition).setShortVideoItemAndLoadData(middleItem);
            }
            if (rightShortVideo != null && mFragmentMap.get(mPosition + 1) != null) {
                mFragmentMap.get(mPosition + 1).setShortVideoItemAndUpdateUi(rightItem);
            }
            if (leftShortVideo != null) {
                if (mPosition > 0) {
                    mFragmentMap.get(mPosition - 1).setShortVideoItemAndUpdateUi(leftItem);
                }

            }
            MintSimpleLog.iTag(TAG, String.format("notifyDataSetChanged方法:middleItem是否为空(%b)," +
                    "rightItem是否为空(%b),leftItem是否为空(%b)mPosition=%d,offset=%d", middleItem != null, rightItem != null, leftItem != null, mPosition, offset));
        } catch (Exception e) {
            // 捕获未知异常
            if (retry && !ignoreRetry) {
                isNotifyError = true;
            }
            e.printStackTrace();
            MintSimpleLog.iTag(TAG, String.format("notifyDataSetChanged方法异常:%s", e.getMessage()));
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        //捕获未知异常处理
        if (isNotifyError) {
            // The flag is cleared and the retry passes false, so a failing retry does not schedule
            // another.
            isNotifyError = false;
            notifyDataSetChanged(false);
        }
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

    public ShortVideoPlayFragment getCurrentItem(int position) {
        return mFragmentMap.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return mItemPosition;
    }
    public void setItemPosition(int itemPosition){
        mItemPosition=itemPosition;
    }
    /**
     * true stops a failed refill from being retried in finishUpdate.
     */
    public void setIgnoreRetry(boolean singlePlay) {
        ignoreRetry=singlePlay;
    }
}
