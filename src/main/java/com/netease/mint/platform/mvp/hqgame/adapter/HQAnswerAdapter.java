/*
 * Lists the answers of one question in one of two modes set by setData. In choose mode, each row
 * shows the answer text and a selected state and reports taps to a listener. In result mode, each
 * row shows the answer's count against the total and whether the answer is right. It also shows
 * whether the answer matches the id that HQGameCacheManager has cached for the question. The mode
 * applies to every row, and setData refreshes the whole list.
 */
package com.netease.mint.platform.mvp.hqgame.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.platform.mvp.hqgame.HQGameCacheManager;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintAnswerBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintQuestionBean;
import com.netease.mint.platform.mvp.hqgame.views.HQMintAnswerChooseItemView;
import com.netease.mint.platform.mvp.hqgame.views.HQMintAnswerItemView;

import java.util.List;

/**
 * Description 答案列表
 */

public class HQAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int VIEW_TYPE_CHOOSE = 1;
    private final static int VIEW_TYPE_RESULT = 2;

    /**
     * True for choose mode; it decides both the view type and the kind of holder created.
     */
    private boolean isChoose;

    private List<HQMintAnswerBean> mData;

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Row shown as selected in choose mode; it starts at 0, and setSelectedIndex does not refresh
     * the rows, so callers must notify the adapter themselves.
     */
    private int selectedIndex;

    /**
     * Sum of num over all answers, recomputed only in result mode and passed to every result row.
     */
    private int totalAmount;

    private HQMintQuestionBean mQuestionBean;

    /**
     * questionBean must not be null, nor in result mode its answer list, which is iterated; e.g.
     * nums 3, 5 and 2 give totalAmount 10.
     */
    public void setData(boolean isChoose, HQMintQuestionBean questionBean) {
        this.isChoose = isChoose;
        mQuestionBean = questionBean;
        mData = questionBean.getAnswerList();
        if (!isChoose) {
            totalAmount = 0;
            for (HQMintAnswerBean item : mData) {
                totalAmount += item.getNum();
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the mode's type, so a mode switch through setData makes RecyclerView
        // create holders of the other kind instead of reusing old ones.
        return isChoose ? VIEW_TYPE_CHOOSE : VIEW_TYPE_RESULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses isChoose rather than viewType; both agree because getItemViewType reads the same
        // flag.
        return isChoose ? new ChooseVH(new HQMintAnswerChooseItemView(viewGroup.getContext()))
                : new ResultVH(new HQMintAnswerItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null entry is skipped, and its holder keeps whatever it last showed.
        HQMintAnswerBean answerBean = mData.get(position);
        if (answerBean != null) {
            // In result mode, the last flag is true when this answer's id equals the one
            // HQGameCacheManager returns for the question's id.
            if (isChoose) {
                ((ChooseVH) viewHolder).chooseItemView
                        .bindData(answerBean.getDesc(), selectedIndex == position);
            } else {
                ((ResultVH) viewHolder).answerItemView.bindData(answerBean.getDesc(), answerBean.getNum(), totalAmount,
                        answerBean.isIfRight(), answerBean.getAnswerId() == HQGameCacheManager.getInstance().getAidByQid(mQuestionBean.getqId()));
            }
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ChooseVH extends RecyclerView.ViewHolder {

        HQMintAnswerChooseItemView chooseItemView;

        public ChooseVH(HQMintAnswerChooseItemView itemView) {
            super(itemView);
            this.chooseItemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectedListener != null) {
                        // getAdapterPosition returns NO_POSITION while the row is being removed or
                        // before layout, so the click is ignored then.
                        int position = ChooseVH.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemSelectedListener.onItemSelect(position, mData.get(position), itemView);
                        }
                    }
                }
            });
        }
    }

    class ResultVH extends RecyclerView.ViewHolder {

        HQMintAnswerItemView answerItemView;

        public ResultVH(HQMintAnswerItemView itemView) {
            super(itemView);
            this.answerItemView = itemView;
        }
    }

    /**
     * Gets the position, the answer and the clicked view; the adapter does not change its
     * selection itself.
     */
    public interface OnItemSelectedListener {
        void onItemSelect(int position, HQMintAnswerBean answerBean, HQMintAnswerChooseItemView answerChooseItemView);
    }
}
