/*
 * Paging state that combines page-number fields, two cursor strings and a hasMore flag. Most
 * fields have setters, so callers can move it forward in place instead of replacing it.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class PageInfo implements Serializable {

    private int pageNo;
    private int pageSize;
    /**
     * pageCount is the only field without a setter, so it keeps whatever value it was built with.
     * Nothing here keeps it in step with totalSize or pageSize: setting totalSize to 45 with
     * pageSize 20 does not turn pageCount into 3.
     */
    private int pageCount;
    private int totalSize;
    private boolean hasMore;
    /**
     * cursor and pullUpCursor are set independently of each other, and nothing here ties either of
     * them to pageNo.
     */
    private String cursor;
    private String pullUpCursor;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getPullUpCursor() {
        return pullUpCursor;
    }

    public void setPullUpCursor(String pullUpCursor) {
        this.pullUpCursor = pullUpCursor;
    }
}
