/*
 * Event that reports changes to a list of short-video items: first data, more items loaded, a
 * notification or a refresh after a delete. Each event carries either the item list or a load-more
 * index, plus the source it came from. Constructors without fromWhere keep the FROM_OTHER default.
 */
package com.netease.mint.shortvideo.player.data.event;

import com.netease.mint.platform.data.event.BaseEvent;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;

import java.util.List;

public class ShortVideoItemEvent implements BaseEvent {

    /**
     * Says what kind of list update the event reports. The receiver reads it to decide whether to
     * use the list or the index.
     */
    public static enum Type
    {
        LOAD_MORE, FIRST_DATA, NOTIFY_FIRST, NOTIFY_LOADMORE, DETELE_REFRESH
    }
    private Type mType;
    /**
     * Default source for the constructors that take no fromWhere argument.
     */
    private int mFromWhere = ShortVideoHelper.FROM_OTHER;
    private List<ShortVideoItem> datas;
    /**
     * Left at 0 by the list constructors, just as datas stays null in the index constructors. Read
     * whichever one the type calls for.
     */
    private int loadMoreIndex;

    public ShortVideoItemEvent(Type type, int loadMoreIndex) {
        this.mType = type;
        this.loadMoreIndex = loadMoreIndex;
    }

    public ShortVideoItemEvent(Type type, int loadMoreIndex, int fromWhere) {
        this.mType = type;
        this.loadMoreIndex = loadMoreIndex;
        mFromWhere = fromWhere;
    }


    public ShortVideoItemEvent(Type type, List<ShortVideoItem> datas) {
        this.mType = type;
        this.datas = datas;
    }

    public ShortVideoItemEvent(Type type, List<ShortVideoItem> datas, int fromWhere) {
        this.mType = type;
        this.datas = datas;
        mFromWhere = fromWhere;
    }

    public int getFromWhere() {
        return mFromWhere;
    }

    public void setDatas(List<ShortVideoItem> datas) {
        this.datas = datas;
    }

    public int getLoadMoreIndex() {
        return loadMoreIndex;
    }

    public Type getType() {
        return mType;
    }

    public List<ShortVideoItem> getDatas() {
        return datas;
    }

    public void setLoadMoreIndex(int loadMoreIndex) {
        this.loadMoreIndex = loadMoreIndex;
    }
}
