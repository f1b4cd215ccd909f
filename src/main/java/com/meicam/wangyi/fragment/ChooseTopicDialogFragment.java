/*
 * Bottom-anchored dialog that lists topics and lets the user toggle one before it closes. The
 * topic list is passed through the fragment arguments from getInstance to onCreate, and the
 * RecyclerView is built in handleView. Each tap flips the row's selected state and adds or removes
 * its id in the selected-id list taken from PublishVideoCacheManager when the fragment is
 * constructed, then dismisses the dialog 300 ms later. onDismiss hands that list back to the cache
 * manager and posts an event for the topic icon.
 */
package com.meicam.wangyi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.meicam.wangyi.R;
import com.meicam.wangyi.adapter.TopicListRecyclerAdapter;
import com.meicam.wangyi.utils.PublishVideoCacheManager;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChooseTopicDialogFragment extends BaseDialogFragment {

    public static final String TOPIC_LIST = "TOPIC_LIST";

    private Context mContext;
    private ArrayList<TopicBean> mTopicList;
    private RecyclerView mTopicListRecyclerView;
    private LinearLayout mRootViewLl;

    /**
     * Initialised at construction, before onCreate; the adapter fetches its own reference
     * separately to draw selection.
     */
    private ArrayList<Long> mSeletedTopicList = PublishVideoCacheManager.getInstance().getSelectedTopicList();

    public static ChooseTopicDialogFragment getInstance(ArrayList<TopicBean> topiclist) {
        final ChooseTopicDialogFragment shortVideoTopicFragment = new ChooseTopicDialogFragment();
        Bundle argus = new Bundle();
        // Stored as a Serializable argument so it can be read back when the system recreates the
        // fragment; a null list leaves mTopicList null and the adapter shows no rows.
        argus.putSerializable(TOPIC_LIST, topiclist);
        shortVideoTopicFragment.setArguments(argus);
        return shortVideoTopicFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            mTopicList = (ArrayList<TopicBean>) (getArguments().getSerializable(TOPIC_LIST));
        }
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        // Anchors the dialog to the bottom of the screen with the AnimBottom window animation;
        // skipped when the dialog has no window.
        Window dialogWindow =  dialog.getWindow();
        if(dialogWindow != null){
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getAttributes().windowAnimations = R.style.AnimBottom;
        }
    }

    @Override
    public void handleView(View view) {
        mRootViewLl = (LinearLayout) view.findViewById(R.id.ll_root_view_choose_topic_list);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        mTopicListRecyclerView = (RecyclerView) view.findViewById(R.id.svsdk_alrv_topic_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTopicListRecyclerView.setLayoutManager(linearLayoutManager);

        TopicListRecyclerAdapter topicListRecyclerAdapter = new TopicListRecyclerAdapter(getContext(), mTopicList);
        topicListRecyclerAdapter.setOnItemClickListener(new TopicListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With a null or empty list the tap returns here without toggling or dismissing.
                if(mTopicList == null || mTopicList.size() == 0) return;

                if(position < mTopicList.size() && mTopicList.get(position) != null) {
                    //选中装态
                    if(view.isSelected()){
                        view.setSelected(false);
                        if(mSeletedTopicList != null)
                            mSeletedTopicList.remove(mTopicList.get(position).getId());
                    }else {
                        view.setSelected(true);
                        if(mSeletedTopicList != null)
                            mSeletedTopicList.add(mTopicList.get(position).getId());
                    }
                }

                // Runs even when the position check above skipped the toggle; dismissing then
                // triggers onDismiss, which saves the selection.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);

            }
        });
        mTopicListRecyclerView.setAdapter(topicListRecyclerAdapter);

        MintItemDecoration itemDecoration = new MintItemDecoration(mContext, MintLayoutType.DEFAULT, R.color.svsdk_EBEBEB);
        mTopicListRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.svsdk_mint_dialog_topic_layout;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The list is saved before the event is posted, so a subscriber reading the cache manager
        // after receiving SHORT_VEDIO_UPDATE_TOPIC_ICON sees the new selection.
        PublishVideoCacheManager.getInstance().setSelectedTopicList(mSeletedTopicList);
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORT_VEDIO_UPDATE_TOPIC_ICON));
        super.onDismiss(dialog);
    }
}
