/*
 * Pairs a Type tag with either a list of ShortVideoItem entries or a load-more position, depending
 * on which constructor built the object.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;

import java.util.List;

public class ShortVideoData {
    private Type mType;
    private int loadMoreIndex;
    private List<ShortVideoItem> datas;
    /**
     * Only the tag is stored. Nothing in this class checks that the constructor used matches the
     * tag.
     */
    public enum Type{
        LOAD_MORE,
        FIRST_DATA,
        NOTIFY_FIRST,
        NOTIFY_LOADMORE
    }

    /**
     * datas stays null with this constructor.
     */
    public ShortVideoData(Type type, int position) {
         mType = type;
         loadMoreIndex = position;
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

    /**
     * This constructor leaves loadMoreIndex at 0. setLoadMoreIndex can assign it afterwards.
     */
    public ShortVideoData(Type type, List<ShortVideoItem> datas) {
        mType = type;
        this.datas = datas;
    }
}
