/*
 * Loads a topic's short-video list page by page around a chosen video and hands each page to a
 * Callback with repeats removed. requestDataFromServer picks one of two requests: a first-page
 * request that finds the page holding a given videoId, or a previous/next request that reuses
 * cursors saved from earlier responses. Both share one busy flag, the two saved PageInfo cursors
 * and the videoId map used to drop repeats. A first-page load should come before paging, because
 * it resets the cursors and the repeat map that later pages build on.
 */
package com.netease.mint.shortvideo.player.service;

import android.text.TextUtils;

import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.log.MintSimpleLog;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoListInTopicBean;
import com.netease.mint.shortvideo.player.network.ShortVideoRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短视频-在话题中获取短视频列表
 */
public class ShortVideoPlayInTopicService {

    private static final String TAG = "ShortVideoPlayInTopicService";

    /**
     * 默认分页大小
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * A null cursor is sent whenever no PageInfo has been saved for the requested direction.
     */
    private static final String DEFAULT_CURSOR = null;

    /**
     * One cursor per direction, taken from responses and set to null when a response for that
     * direction comes back empty.
     */
    private PageInfo mPrePageInfo;
    private PageInfo mNextPageInfo;

    /**
     * 标记是否正在请求数据，防止重复请求
     */
    private boolean isRequestingData = false;

    /**
     * 去重使用的map，key=videoId,value=Boolean.TRUE
     */
    private Map<String, Boolean> mNonRepeatMap = new HashMap<>();

    /**
     * In the first-page branch the cursors are cleared before the busy check, so they reset even
     * when that request is then skipped. For paging, isNext picks which saved cursor to send, and
     * the same paging method is called with that flag.
     */
    public void requestDataFromServer(String topicId,
                                      String videoId,
                                      boolean isFirstPage, boolean isNext, Callback callback) {

        if (isFirstPage) {//第一次请求，需要根据videoId获取该视频所在的页面
            //清除游标的数据
            clear();
            requestDataFromServer4FirstPage(topicId, videoId, DEFAULT_PAGE_SIZE, callback);
        } else {
            String cursor = DEFAULT_CURSOR;
            int pageSize = DEFAULT_PAGE_SIZE;
            if (isNext) {//next
                if (mNextPageInfo != null) {
                    cursor = mNextPageInfo.getCursor();
                }
                requestDataFromServer4NextPage(topicId, cursor, pageSize, isNext, callback);
            } else {//pre
                if (mPrePageInfo != null) {
                    cursor = mPrePageInfo.getCursor();
                }
                requestDataFromServer4NextPage(topicId, cursor, pageSize, isNext, callback);
            }
        }
    }

    /**
     * 从服务器端请求数据--初始化数据
     *
     * @param topicId
     * @param videoId
     * @param callback
     */
    private void requestDataFromServer4FirstPage(String topicId,
                                                 String videoId, int pageSize, Callback callback) {

        // Only one request of either kind runs at a time. A call made while another is in flight
        // returns without a network call and without calling the callback. Both parseObject and
        // onError reset the flag.
        if (!isRequestingData) {
            isRequestingData = true;

            ShortVideoRequestUtil.getShortVideoListInTopic4FirstPage(topicId, videoId, pageSize, new IJsonObjectParse<ShortVideoListInTopicBean>() {
                @Override
                public void parseObject(ShortVideoListInTopicBean shortVideoListBean) {
                    isRequestingData = false;
                    // A null body is reported as an empty list, and both cursors are dropped, so
                    // hasPrePage and hasNextPage return false afterward.
                    if (shortVideoListBean == null) {//无数据

                        if (callback != null) {
                            callback.onSucess(new ArrayList<>());
                        }
                        //清除游标的数据
                        ShortVideoPlayInTopicService.this.clear();
                    } else {
                        // The first page starts a fresh repeat map, so earlier loads no longer
                        // count as duplicates. This response supplies both the previous and next
                        // cursors at once.
                        List<ShortVideoItem> datas = shortVideoListBean.getDataList();
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        //清除重复map
                        clearNonRepeatMap();
                        //过滤重复并添加至map
                        datas = filterAndAndToNonRepeatMap(datas);
                        //记录游标值
                        mPrePageInfo = shortVideoListBean.getPrePageInfo();
                        mNextPageInfo = shortVideoListBean.getNextPageInfo();

                        if (callback != null) {
                            callback.onSucess(datas);
                        }
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    isRequestingData = false;
                    if (callback != null) {
                        callback.onError(msg, errorCode);
                    }
                }
            });
        }
    }

    /**
     * 从服务器端请求数据--上一页|下一页
     *
     * @param topicId
     * @param cursor
     * @param pageSize
     * @param isNext
     * @param callback
     */
    private void requestDataFromServer4NextPage(String topicId,
                                                String cursor, int pageSize,
                                                boolean isNext,
                                                Callback callback) {

        if (!isRequestingData) {
            isRequestingData = true;
            // A paging response carries a single PageInfo, which replaces only the cursor for the
            // requested direction and leaves the other one untouched.
            ShortVideoRequestUtil.getShortVideoListInTopic4NextPage(topicId, cursor, pageSize, isNext, new IJsonObjectParse<ShortVideoListInTopicBean>() {
                @Override
                public void parseObject(ShortVideoListInTopicBean shortVideoListBean) {
                    isRequestingData = false;
                    if (shortVideoListBean == null) {//无数据
                        //清除原来的游标值
                        if (callback != null) {
                            callback.onSucess(new ArrayList<>());
                        }
                        // An empty response clears only this direction's cursor, so only that
                        // side's hasPrePage or hasNextPage turns false.
                        if (isNext) {
                            clearNext();
                        } else {
                            clearPre();
                        }

                    } else {
                        // The repeat map is not reset here, so items already delivered by any
                        // earlier page are dropped. If the first page held videos A, B, C and the
                        // next page returns C, D, the callback receives only D.
                        List<ShortVideoItem> datas = shortVideoListBean.getDataList();
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        //过滤重复并添加至map
                        datas = filterAndAndToNonRepeatMap(datas);
                        //记录游标值
                        PageInfo pageInfo = shortVideoListBean.getPageInfo();
                        if (isNext) {
                            mNextPageInfo = pageInfo;
                        } else {
                            mPrePageInfo = pageInfo;
                        }
                        if (callback != null) {
                            callback.onSucess(datas);
                        }
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    isRequestingData = false;
                    if (callback != null) {
                        callback.onError(msg, errorCode);
                    }
                }
            });


        }
    }

    /**
     * 清理话题剔除重复的map
     */
    private void clearNonRepeatMap() {
        mNonRepeatMap.clear();
    }

    /**
     * 过滤并添加至去重map中
     *
     * @param datas
     */
    private List<ShortVideoItem> filterAndAndToNonRepeatMap(List<ShortVideoItem> datas) {
        // Returns a new list and keeps the input order. Items that are null, lack a ShortVideo or
        // have an empty videoId are dropped without being recorded. The first occurrence of each
        // videoId is kept and recorded; later ones, including repeats within the same page, are
        // logged and skipped.
        List<ShortVideoItem> filteredDatas = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                ShortVideoItem item = datas.get(i);
                if (item != null) {
                    ShortVideo shortVideo = item.getVideo();
                    if (shortVideo != null) {
                        String videoId = shortVideo.getVideoId();
                        if (!TextUtils.isEmpty(videoId)) {
                            if (!mNonRepeatMap.containsKey(videoId)) {
                                filteredDatas.add(item);
                                mNonRepeatMap.put(videoId, Boolean.TRUE);
                            } else {
                                MintSimpleLog.iTag(TAG, String.format("filterAndAndToRepeadDatas:过滤掉重复数据,videoId=%s,position=%d,", videoId, i));
                            }
                        }
                    }
                }
            }
        }
        return filteredDatas;
    }

    /**
     * 清理上下页游标值
     */
    private void clear() {
        clearPre();
        clearNext();
    }

    private void clearPre() {
        mPrePageInfo = null;
    }

    private void clearNext() {
        mNextPageInfo = null;
    }

    /**
     * 是否有上一页数据
     *
     * @return
     */
    public boolean hasPrePage() {
        // False when no cursor is saved for this direction; otherwise the hasMore flag from the
        // last response.
        boolean hasPrePage = false;
        if (mPrePageInfo != null) {
            hasPrePage = mPrePageInfo.isHasMore();
        }
        return hasPrePage;
    }

    /**
     * 是否有下一页数据
     *
     * @return
     */
    public boolean hasNextPage() {
        boolean hasNextPage = false;
        if (mNextPageInfo != null) {
            hasNextPage = mNextPageInfo.isHasMore();
        }
        return hasNextPage;
    }

    /**
     * onSucess receives an empty list, not null, when nothing came back or everything was filtered
     * out.
     */
    public interface Callback {
        void onSucess(List<ShortVideoItem> datas);

        void onError(String msg, int errorCode);

    }

}
