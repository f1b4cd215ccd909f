/*
 * Shows topics as RecyclerView rows with title, formatted creation time and participant count, and
 * marks a row selected when its topic id is in the selected-id list read from
 * PublishVideoCacheManager at construction. The adapter is the click listener of every inflated
 * row; it reads back the position stored as the row's tag during binding and forwards it to the
 * optional OnItemClickListener.
 */
package com.meicam.wangyi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.PublishVideoCacheManager;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.utils.DateUtil;

import java.util.ArrayList;

public class TopicListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private OnItemClickListener mOnItemClickListener = null;

    private Context mContext;
    private ArrayList<TopicBean> mTopicList;
    /**
     * Fetched once in the constructor, so a different list handed out by the cache manager later
     * is not seen by this adapter.
     */
    private ArrayList<Long> mSelectedTopicList;

    public TopicListRecyclerAdapter(Context context, ArrayList<TopicBean> topicBeanList) {
        this.mContext = context;
        this.mTopicList = topicBeanList;
        mSelectedTopicList = PublishVideoCacheManager.getInstance().getSelectedTopicList();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.svsdk_mint_topic_list_item, parent, false);
        TopicListViewHolder viewHolder = new TopicListViewHolder(itemView);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Binding is skipped when the list is null, the position is past its end or the entry is
        // null, so the row keeps whatever it showed before.
        if (viewHolder instanceof TopicListViewHolder && mTopicList!= null && mTopicList.size() > position && mTopicList.get(position) != null) {
            ((TopicListViewHolder) viewHolder).titleTv.setText(mTopicList.get(position).getTitle());
            long createTime = mTopicList.get(position).getCreateTime();
            String dataText = DateUtil.getShortVedioPublishData(createTime);
            ((TopicListViewHolder) viewHolder).createTimeTv.setText("发布时间：" + dataText);
            ((TopicListViewHolder) viewHolder).partakeCountTv.setText("参与人数：" + mTopicList.get(position).getPartakeCount());
            ((TopicListViewHolder) viewHolder).itemView.setTag(position);
            //选中状态
            if (mSelectedTopicList != null){
                boolean isSelected = mSelectedTopicList.contains(mTopicList.get(position).getId());
                // This flag is what the dialog's click handler later reads to decide whether a tap
                // removes or adds the topic id.
                if(isSelected){
                    ((TopicListViewHolder) viewHolder).itemView.setSelected(true);
                }else{
                    ((TopicListViewHolder) viewHolder).itemView.setSelected(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 items.
        return mTopicList != null && mTopicList.size() > 0 ? mTopicList.size() : 0;
    }

    /**
     * Looks up the three text views once per inflated row so each bind only sets text.
     */
    class TopicListViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        TextView createTimeTv;
        TextView partakeCountTv;

        public TopicListViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.svsdk_mint_tv_topic_title);
            createTimeTv = (TextView) itemView.findViewById(R.id.svsdk_mint_tv_topic_create_time);
            partakeCountTv = (TextView) itemView.findViewById(R.id.svsdk_mint_tv_topic_partake_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
