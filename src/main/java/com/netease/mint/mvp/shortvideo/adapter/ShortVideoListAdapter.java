/*
 * Feeds a RecyclerView with short-video and topic cells built from Feed objects, and tracks which
 * video ids have been shown so they can be reported. refreshData replaces the data and
 * notifyLoadMore appends to it. Both go through filterData, which drops unsupported or duplicate
 * feeds and fills two pairs of parallel lists: mFeeds with mIds by adapter position, and
 * mShortVideos with mVideoIds by video-only position. Binding sizes each cell's image by its cover
 * shape and records unseen video ids as pending. getExposeString marks ids as reported and joins
 * them for upload, and putFailedExposeVideoIds puts them back to pending.
 */
package com.netease.mint.mvp.shortvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.shortvideo.widget.ShortVideoContentForMintItem;
import com.netease.mint.mvp.shortvideo.widget.ShortVideoTopicItem;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.Feed;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.tools.ScreenUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoListAdapter extends RecyclerView.Adapter<ShortVideoListAdapter.Holder> {
    public final static String TAG = "ShortVideoListAdapter";

    /**
     * View types equal the Feed type values, so getItemViewType can return feed.getType()
     * directly; filterData stores no other types.
     */
    private static final int CONTENT = 1;
    private static final int TOPIC_RESOURCE = 3;

    private View.OnClickListener mGlobalClickListener;

    /**
     * mFeeds and mIds grow together, one entry per accepted feed, so an index in mIds is also the
     * adapter position.
     */
    private List<Feed> mFeeds = new ArrayList<>();
    /**
     * mShortVideos and mVideoIds hold only video feeds, in feed order, and stay index-aligned;
     * their indices skip topics. For example, feeds video A, topic T, video B give B adapter
     * position 2 but video position 1.
     */
    private List<ShortVideoItem> mShortVideos = new ArrayList<>();
    private List<String> mIds = new ArrayList<>();
    private List<String> mVideoIds = new ArrayList<>();
    /**
     * Video id to upload state: false means bound but not reported (or reported and then reset
     * after a failure), true means passed to getExposeString. Cleared on refresh.
     */
    private Map<String, Boolean> mExposeVideoIds = new HashMap<>();

    /**
     * Holds only the videos accepted by the most recent filterData call, refresh or load-more.
     */
    private ArrayList<ShortVideoItem> loadMoreDatas = new ArrayList<>();

    class Holder extends RecyclerView.ViewHolder {
        private ShortVideoContentForMintItem mContentItem;
        private ShortVideoTopicItem mTopicItem;

        /**
         * Only the field matching the view's class is set; the other stays null, which
         * onBindViewHolder checks before use.
         */
        Holder(View itemView) {
            super(itemView);
            if (itemView instanceof ShortVideoContentForMintItem) {
                mContentItem = (ShortVideoContentForMintItem) itemView;
            } else if (itemView instanceof ShortVideoTopicItem) {
                mTopicItem = (ShortVideoTopicItem) itemView;
            }
        }
    }

    public ShortVideoListAdapter(View.OnClickListener clickListener) {
        mGlobalClickListener = clickListener;
    }

    private void resizeItemViewForVideo(CustomDraweeView cdvItem, int widthRatio, int heightRatio) {
        Context context = cdvItem.getContext();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = cdvItem.getLayoutParams();
        layoutParams.width = screenWidth / 2;
        // Width is half the screen and height keeps the given width:height ratio. For example,
        // screen 1080 with (3, 4) gives 540 by 720. Division runs left to right, so widthRatio must
        // not be zero.
        layoutParams.height = screenWidth / 2 * heightRatio / widthRatio;
        cdvItem.setLayoutParams(layoutParams);
    }

    /**
     * Square cell half the screen wide, e.g. 540 by 540 on a 1080-pixel screen.
     */
    private void resizeItemViewForTopic(CustomDraweeView cdvItem) {
        Context context = cdvItem.getContext();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = cdvItem.getLayoutParams();
        layoutParams.width = screenWidth / 2;
        layoutParams.height = screenWidth / 2;
        cdvItem.setLayoutParams(layoutParams);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = null;
        switch (viewType) {
            case CONTENT:
                holder = new Holder(new ShortVideoContentForMintItem(parent.getContext()));
                break;
            case TOPIC_RESOURCE:
                holder = new Holder(new ShortVideoTopicItem(parent.getContext()));
                break;
        }
        return holder;
    }

    /**
     * Index among videos only (see mShortVideos), or -1 if absent.
     */
    public int getPositionByVideoId(String newVideoId) {
        return mVideoIds.indexOf(newVideoId);
    }

    /**
     * Index in mIds, which equals the adapter position because mIds and mFeeds are filled
     * together; -1 if absent. Topic ids share this list as strings.
     */
    public int getPositionById(String newId) {
        return mIds.indexOf(newId);
    }

    /**
     * Same lookup as getPositionById; onBindViewHolder passes its result to the content cell.
     */
    public int getPositionByIdNoBanner(String newId) {
        return mIds.indexOf(newId);
    }

    /**
     * 从所有列表中获取指定位置的视频
     */
    public ShortVideoItem getShortVideoByPositionFromAll(int position) {
        ShortVideoItem rs = null;
        // Positions outside the feeds yield null, as do topic positions.
        if (position >= 0 && position < getItemCount()) {
            Feed feed = mFeeds.get(position);
            if (feed.getType() == CONTENT) {
                rs = feed.getVideo();
            }
        }
        return rs;
    }

    /**
     * 从视频列表中获取指定位置的视频
     */
    public ShortVideoItem getShortVideoByPositionFromVideo(int position) {
        // No bounds check here: position must be a video-only index from 0 to getShortVideoCount()
        // - 1, or the list throws.
        return mShortVideos.get(position);
    }

    /**
     * Replaces a stored video, matched by video id. The Feed at that adapter position is changed
     * in place and set back, and then the whole list redraws. A null item, author or video leaves
     * everything unchanged.
     */
    public void updateItemData(ShortVideoItem updateData) {
        if (updateData != null && updateData.getAuthor() != null && updateData.getVideo() != null) {
            String newVideoId = updateData.getVideo().getVideoId();
            int videoIndex = mVideoIds.indexOf(newVideoId);
            int index = mIds.indexOf(newVideoId);
            //存在相同数据才更新
            if (videoIndex >= 0 && index >= 0) {
                mShortVideos.set(videoIndex, updateData);
                Feed feed = mFeeds.get(index);
                feed.setVideo(updateData);
                mFeeds.set(index, feed);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取纯短视频列表
     */
    public List<ShortVideoItem> getShortVideos() {
        // Returns the adapter's own list, not a copy, so callers see later refreshes and appends.
        return mShortVideos;
    }

    /**
     * Marks ids as reported; ids not yet in the map are added as reported.
     */
    private void putSuccessExposeVideoIds(List<String> videoIds) {
        for (String videoId : videoIds) {
            mExposeVideoIds.put(videoId, true);
        }
    }

    /**
     * Resets ids to pending, so getExposureIds returns them again.
     */
    public void putFailedExposeVideoIds(List<String> videoIds) {
        for (String videoId : videoIds) {
            mExposeVideoIds.put(videoId, false);
        }
    }

    /**
     * Collects every id still marked false; the order follows HashMap iteration, not list order.
     */
    public List<String> getExposureIds() {
        List<String> ls = new ArrayList<>();
        for (Map.Entry<String, Boolean> map : mExposeVideoIds.entrySet()) {
            if (!map.getValue()) {
                ls.add(map.getKey());
            }
        }
        return ls;
    }

    /**
     * Marks every given id as reported before any upload, then joins them with commas, e.g. [a, b,
     * c] gives "a,b,c". An empty list returns null and marks nothing.
     */
    public String getExposeString(List<String> videoIds) {
        String exposeVideoIds = null;
        if (videoIds.size() > 0) {
            putSuccessExposeVideoIds(videoIds);
            StringBuilder stringBuilder = new StringBuilder();
            for (String videoId : videoIds) {
                stringBuilder.append(videoId).append(",");
            }
            // Removes the comma after the last id; the list is non-empty here, so that comma
            // exists.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            exposeVideoIds = stringBuilder.toString();
        }
        return exposeVideoIds;
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<Feed> feeds) {
        // A null list keeps the current data; an empty list clears everything, including exposure
        // state.
        if (feeds != null) {
            mFeeds.clear();
            mIds.clear();
            mVideoIds.clear();
            mShortVideos.clear();
            mExposeVideoIds.clear();

            // mIds is empty at this point, so duplicates are checked only within the new batch.
            filterData(feeds);

            Logger.d(TAG, "allCount: " + mFeeds.size() + "   IdCount: " + mIds.size() + "   shortvideosCount: " + mShortVideos.size(), 1);
            // Full redraw, because every position may have changed.
            notifyDataSetChanged();
        }
    }

    public ArrayList<ShortVideoItem> getLoadMoreDatas() {
        return loadMoreDatas;
    }

    /**
     * Appends feeds and returns how many feeds were dropped: other kinds, or videos and topics with
     * missing data or an id already shown. Video ids and topic ids share mIds, so duplicates are checked across both
     * kinds and across earlier batches.
     */
    private int filterData(List<Feed> feeds) {
        int filterCount = 0;
        // Cleared for refreshes too, so getLoadMoreDatas reflects only this batch.
        loadMoreDatas.clear();
        for (Feed feed : feeds) {
            if (feed.getType() == CONTENT) {
                // A video needs its ShortVideo and a non-empty video id. The mIds check also
                // rejects a video whose id equals the string of an earlier topic id.
                if (feed.getVideo() != null && feed.getVideo().getVideo() != null && !TextUtils.isEmpty(feed.getVideo().getVideo().getVideoId()) && !mIds.contains(feed.getVideo().getVideo().getVideoId())) {
                    ShortVideoItem svItem = feed.getVideo();
                    ShortVideo sv = svItem.getVideo();
                    // All four lists are appended together, which keeps mIds/mFeeds and
                    // mVideoIds/mShortVideos aligned.
                    mIds.add(sv.getVideoId());
                    mVideoIds.add(sv.getVideoId());
                    mShortVideos.add(svItem);
                    mFeeds.add(feed);
                    loadMoreDatas.add(svItem);
                } else {
                    filterCount++;
                }
            } else if (feed.getType() == TOPIC_RESOURCE) {
                // Topic ids are turned into strings with + "" so they fit mIds; topics never enter
                // the video-only lists.
                if (feed.getTopic() != null && !mIds.contains(feed.getTopic().getId() + "")) {
                    mIds.add(feed.getTopic().getId() + "");
                    mFeeds.add(feed);
                } else {
                    filterCount++;
                }
            } else {
                filterCount++;
            }
        }
        Logger.d(TAG, "filterCount: " + filterCount, 1);
        return filterCount;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (holder != null) {
            switch (holder.getItemViewType()) {
                case CONTENT:
                    // Skips binding when no feeds are stored.
                    if (holder.mContentItem != null && mFeeds.size() != 0) {
                        ShortVideoContentForMintItem contentItem = holder.mContentItem;
                        Feed feed = mFeeds.get(getFixPosition(position));
                        ShortVideoItem sv = feed.getVideo();

                        if (feed.getType() == CONTENT && sv != null && sv.getVideo() != null && sv.getVideo() != null) {
                            String videoId = sv.getVideo().getVideoId();
                            // The first bind records a video as pending. An existing entry, true
                            // or false, is left as it is, so an id already reported is not queued
                            // again.
                            if (!mExposeVideoIds.containsKey(videoId)) {
                                mExposeVideoIds.put(videoId, false);
                            }

                            ShortVideo video = sv.getVideo();
                            if (video != null) {
                                // Portrait covers get a 3:4 cell and all others (landscape or
                                // square) a 1:1 cell; e.g. a 720x1280 cover on a 1080 screen gives
                                // 540 by 720.
                                if (video.getCoverHeight() > video.getCoverWidth()) {
                                    resizeItemViewForVideo(contentItem.getCdvBackground(), 3, 4);
                                } else {
                                    resizeItemViewForVideo(contentItem.getCdvBackground(), 1, 1);
                                }
                            }
                            // Passes the video-only index, the adapter position found by id, and
                            // the total video count.
                            contentItem.notifyDataChange(sv, getPositionByVideoId(video.getVideoId()), getPositionByIdNoBanner(video.getVideoId()), mShortVideos.size());
                        }
                    }
                    break;
                case TOPIC_RESOURCE:
                    if (holder.mTopicItem != null && mFeeds.size() != 0) {
                        ShortVideoTopicItem topicItem = holder.mTopicItem;
                        Feed feed = mFeeds.get(getFixPosition(position));
                        TopicBean topic = feed.getTopic();

                        if (topic != null) {
                            // Same shape rule as for videos, using the topic's own height and
                            // width.
                            if (topic.getHeight() > topic.getWidth()) {
                                resizeItemViewForVideo(topicItem.getCdvBackground(), 3, 4);
                            } else {
                                resizeItemViewForVideo(topicItem.getCdvBackground(), 1, 1);
                            }
                        }
                        topicItem.notifyDataChange(topic, getFixPosition(position));
                    }
                    break;
            }
        }
    }

    /**
     * Adapter positions map one to one onto mFeeds indices.
     */
    private int getFixPosition(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for positions beyond the stored feeds.
        int itemType = -1;
        if (mFeeds != null && mFeeds.size() > position) {
            Feed feed = mFeeds.get(position);
            itemType = feed.getType();
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        return mFeeds.size();
    }

    /**
     * Same value as getItemCount: all stored feeds, videos and topics.
     */
    public int getRealCount() {
        return mFeeds.size();
    }

    public int getShortVideoCount() {
        return mShortVideos.size();
    }

    /**
     * Appends a page through filterData, which drops duplicates against all earlier feeds; a null
     * list does nothing.
     */
    public void notifyLoadMore(List<Feed> feeds) {
        if (feeds != null) {
            int filterCount = filterData(feeds);
            Logger.d(TAG, "getItemCount(): " + getItemCount() + "   datas: " + (feeds.size() - filterCount), 1);
            Logger.d(TAG, "allCount: " + mFeeds.size() + "    IdCount: " + mIds.size() + "   shortvideosCount: " + mShortVideos.size(), 1);
            // The accepted count is feeds.size() minus filterCount. For example, 10 stored feeds
            // plus 6 arriving with 2 dropped gives 4 accepted and a count of 14, so 4 items are
            // inserted starting at 14 - 4 = 10.
            notifyItemRangeInserted(getItemCount() - (feeds.size() - filterCount), feeds.size() - filterCount);
        }
    }

}
