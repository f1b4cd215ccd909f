/*
 * Holds one cash record: id, amount, content text and createTime. status is a public field with no
 * getter, so callers read it directly.
 */
package com.netease.mint.data.personal;

import java.io.Serializable;

public class CashRecordInfo implements Serializable {

    private long detailId;
    private String amount;
    private String content;
    private long createTime;
    public int status; // 0:提现中 1:成功

    public long getDetailId() {
        return detailId;
    }

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
