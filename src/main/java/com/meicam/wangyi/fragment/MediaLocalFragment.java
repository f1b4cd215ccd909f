/*
 * Shows local videos in a four-column grid; the only selection it supports is tapping one video. A
 * video of at least 3000 in duration clears the host activity's selection, opens CutMediaActivity
 * with the video's path and size, and finishes the host. mStartingCutPage ignores further taps
 * until resetClickState is called. Three seconds after the view is built, a tip view is animated
 * from zero to its full width.
 */
package com.meicam.wangyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meicam.wangyi.CutMediaActivity;
import com.meicam.wangyi.R;
import com.meicam.wangyi.SelectVideoAndImageActivity;
import com.meicam.wangyi.adapter.MediaAdapter;
import com.meicam.wangyi.custom.RecyclerItemSpacing;
import com.meicam.wangyi.utils.MediaInfo;
import com.meicam.wangyi.utils.ViewSizeChangeAnimation;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.util.List;

@Instrumented
public class MediaLocalFragment extends Fragment {
    private View mView;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private MediaAdapter mMediaAdapter;
    private int mSelectMax = 0;
    private boolean mHaveNoData = false;
    private RelativeLayout mEmptyLayout;
    /**
     * Tip view widened by startAnim.
     */
    private RelativeLayout m_tip;

    /**
     * Replaced on each startTranslateAnimation call. A message already posted on an older handler
     * still runs.
     */
    private Handler handler;
    private static final int MESSAGE_LOGIN = 1;
    /**
     * Set once a cut page launch begins, so a second tap cannot start another.
     */
    private boolean mStartingCutPage = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);

        mContext = getContext();
        mView = inflater.inflate(R.layout.nv_fragment_media_local, container, false);
        initView();
        TraceMachine.exitMethod();
        return mView;
    }


    private void startAnim() {
        // The width is read when the delayed message arrives, after layout, so the animation grows
        // from 0 to the laid-out width over 500.
        Animation animation = new ViewSizeChangeAnimation(m_tip, 0, m_tip.getWidth());
        animation.setDuration(500);
        m_tip.startAnimation(animation);
    }

    public void startTranslateAnimation() {
        if( mRecyclerView != null) {
            // Built on the calling thread's looper, the main thread when reached from
            // onCreateView. The callback only reacts to MESSAGE_LOGIN.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_LOGIN:
                            startAnim();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });

            // The 3000 delay gives the tip time to be laid out before startAnim measures it.
            handler.sendEmptyMessageDelayed(MESSAGE_LOGIN, 3000);
        }
    }

    public void resetClickState() {
        mStartingCutPage = false;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_local);
        m_tip = (RelativeLayout) mView.findViewById(R.id.tip);

        initRecyclerView();

        // Runs during onCreateView, after the grid exists, so the null check in
        // startTranslateAnimation passes.
        startTranslateAnimation();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mMediaAdapter = new MediaAdapter(mContext, mRecyclerView, false);
        mRecyclerView.setAdapter(mMediaAdapter);
        RecyclerItemSpacing itemSpacing = new RecyclerItemSpacing(0, 3, 0, 0);
        mRecyclerView.addItemDecoration(itemSpacing);
        mMediaAdapter.setSelectMax(mSelectMax);
        mMediaAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, MediaInfo data) {
                if (!mStartingCutPage) {
                    // Shorter items only get the toast, which asks for a video of three seconds or
                    // more.
                    if (data.getDuration() < 3000)
                        Toast.makeText(mContext, "请选择3秒以上的视频", Toast.LENGTH_SHORT).show();
                    else {
                        SelectVideoAndImageActivity activity = (SelectVideoAndImageActivity) getActivity();
                        // Clears the activity's selection before leaving, because the host is
                        // finished right after the launch.
                        activity.clearSelectData();
                        Intent intent = new Intent(activity, CutMediaActivity.class);
                        intent.putExtra("path", data.getPath());
                        intent.putExtra("width", data.getWidth());
                        intent.putExtra("height", data.getHeight());
                        activity.startActivity(intent);
                        mStartingCutPage = true;
                        activity.finish();
                    }
                }
            }
        });
        mMediaAdapter.setOnItemSelectListener(new MediaAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int cur_num, boolean update) {
                SelectVideoAndImageActivity activity = (SelectVideoAndImageActivity) getActivity();
            }
        });
    }

    public void updateLocalMediaList(List<MediaInfo> medias) {
        if (medias == null || medias.isEmpty()) {
            // Touches mRecyclerView without a check, so an empty or null list must arrive after
            // onCreateView.
            mRecyclerView.setVisibility(View.GONE);
            mHaveNoData = true;
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mMediaAdapter != null) {
                mMediaAdapter.updateData(medias);
            }
            mHaveNoData = false;
        }
    }

    public void freshLocalMediaList(final List<MediaInfo> medias) {
        // Waits 500 on the calling thread's looper, then applies the list through
        // updateLocalMediaList.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLocalMediaList(medias);
            }
        }, 500);
    }

    public void setSelectMax(int count) {
        mSelectMax = count;
    }

    public void updateLocalSingle() {
        if (mMediaAdapter != null) {
            // Forwards to the adapter to reset single-selection state. It does nothing if the view
            // was never created.
            mMediaAdapter.updateSingleSelectData();
        }
    }

    public void updateLocalMulti(int cur_num) {
        if (mMediaAdapter != null) {
            // Forwards cur_num so the adapter can refresh its multi-selection numbers.
            mMediaAdapter.updateMultiSelectData(cur_num);
        }
    }

    public void clearSelectMedias() {
        if (mMediaAdapter != null) {
            mMediaAdapter.updateSingleSelectData();
        }
    }

    public void removeSelectMedias(String path) {
        if (mMediaAdapter != null) {
            // Lets the adapter act as if the item with this path had been tapped.
            mMediaAdapter.performClickItem(path);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop report this fragment's lifecycle to ApplicationStateMonitor.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
