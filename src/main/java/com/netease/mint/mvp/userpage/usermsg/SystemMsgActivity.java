/*
 * Shows the system-message list with paging: initData requests page 1, and the scroll listener
 * asks for the next page once the last item is visible and the server's total says more remain.
 * Each response replaces the list on page 1 or appends otherwise, then updates the current page
 * and total, toggles the empty text and redraws. mLoading is set for each request and cleared by
 * either callback, so the scroll listener never starts a second request while one is pending.
 */
package com.netease.mint.mvp.userpage.usermsg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.data.user.MessageInfo;
import com.netease.mint.data.user.MessageList;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表（消息类型 1），滑到底加载下一页
 */
public class SystemMsgActivity extends BaseFragmentActivity {

    private static final int TYPE_SYSTEM = 1;
    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private final List<MessageInfo> mMsgInfoList = new ArrayList<>();
    /**
     * Advances only when a page arrives, so a failed page is asked for again on the next scroll.
     */
    private int mPageNo = 1;
    /**
     * Stays 0 until the first response with page info, which keeps the scroll listener from paging
     * before then.
     */
    private int mTotalSize;
    private boolean mLoading;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_system_msg);
        findViewById(R.id.back_panel_system_msg).setOnClickListener(this);
        mTvEmpty = (TextView) findViewById(R.id.tv_system_msg_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_system_msg);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with page 2 loaded and a total of 45, 2 * 20 = 40 < 45, so page 3 is
                // requested; after page 3, 60 >= 45 and paging stops.
                if (!mLoading && mPageNo * PAGE_SIZE < mTotalSize
                        && layoutManager.findLastVisibleItemPosition() >= mMsgInfoList.size() - 1) {
                    getSystemMsgList(mPageNo + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getSystemMsgList(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_panel_system_msg) {
            finish();
        }
    }

    private void getSystemMsgList(final int pageNo) {
        mLoading = true;
        MintNetWorkUtil.getMessageDetail(TYPE_SYSTEM, pageNo, PAGE_SIZE, new IJsonObjectParse<MessageList>() {
            @Override
            public void parseObject(MessageList messageList) {
                mLoading = false;
                // A null list still clears mLoading but leaves the list, page and empty view as
                // they were.
                if (messageList == null) {
                    return;
                }
                // Page 1 replaces the list, so a reload does not duplicate earlier items.
                if (pageNo == 1) {
                    mMsgInfoList.clear();
                }
                if (messageList.getDataList() != null) {
                    mMsgInfoList.addAll(messageList.getDataList());
                }
                mPageNo = pageNo;
                if (messageList.getPageInfo() != null) {
                    // Without page info the previous total is kept.
                    mTotalSize = messageList.getPageInfo().getTotalSize();
                }
                mTvEmpty.setVisibility(mMsgInfoList.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, int errorCode) {
                mLoading = false;
                // The failure text shows only when nothing has loaded; items already loaded stay
                // on screen.
                mTvEmpty.setText(R.string.system_msg_load_failed);
                mTvEmpty.setVisibility(mMsgInfoList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Assigned when the activity object is constructed, so it is already set when initView
     * attaches it.
     */
    private final RecyclerView.Adapter<ItemHolder> mAdapter = new RecyclerView.Adapter<ItemHolder>() {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            MessageInfo info = mMsgInfoList.get(position);
            holder.tvDetail.setText(info.getDescription());
            holder.tvTime.setText(DateUtil.getMDHMFormatTime(info.getSentTime()));
            // A null or empty link description hides the row's link text.
            holder.tvLinkDesc.setVisibility(TextUtils.isEmpty(info.getLinkDesc()) ? View.GONE : View.VISIBLE);
            holder.tvLinkDesc.setText(info.getLinkDesc());
        }

        @Override
        public int getItemCount() {
            return mMsgInfoList.size();
        }
    };

    /**
     * Static, so holders keep no reference to the activity.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView tvDetail;
        final TextView tvTime;
        final TextView tvLinkDesc;

        ItemHolder(View itemView) {
            super(itemView);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_system_msg_detail);
            tvTime = (TextView) itemView.findViewById(R.id.tv_system_msg_time);
            tvLinkDesc = (TextView) itemView.findViewById(R.id.tv_system_msg_link_desc);
        }
    }
}
