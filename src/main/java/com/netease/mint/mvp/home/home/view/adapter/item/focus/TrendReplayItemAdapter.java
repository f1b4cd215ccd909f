/*
 * Binds a user-trend feed row whose payload is a replay room. After the base trend adapter binds
 * the row, this subclass installs a replay video adapter and its own like strip, then passes each
 * of them the replay carried on the trend bean. The like strip shows view and like counts and
 * picks the liked or unliked icon. On a tap it sends a like or unlike request, and a per-adapter
 * flag blocks a second request until the first one answers.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.focus;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.netease.mint.R;
import com.netease.mint.data.common.UserTrendBean;
import com.netease.mint.mvp.home.home.view.adapter.item.common.VideoFunctionItemAdapter;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.tools.ToastUtil;

public class TrendReplayItemAdapter extends TrendItemAdapter {
    private boolean isAttach;

    @Override
    public void bindViews(final View root) {
        super.bindViews(root);

        // These are assigned after super.bindViews, so handleData uses these replay-specific
        // adapters. Each one looks up its views under the same row root.
        videoAdapter = new ReplayVideoItemAdapter();
        videoAdapter.bindViews(root);

        videoFunctionAdapter = new MyVideoFunctionItemAdapter();
        videoFunctionAdapter.bindViews(root);
    }

    @Override
    public void handleData(UserTrendBean userTrendBean, int position) {
        // Replay trends need tempReplayRoomBean to be set, because a null value here fails at
        // getUser below.
        ReplayRoomBean tempReplayRoomBean = userTrendBean.tempReplayRoomBean;

        super.handleData(userTrendBean, position);

        // The two handleData overloads run in order: first with the replay's user, then with the
        // trend's creation time.
        userAdapter.handleData(tempReplayRoomBean.getUser(), position);
        userAdapter.handleData(userTrendBean.getCreateTime(), position);
        videoAdapter.handleData(tempReplayRoomBean, position);
        videoFunctionAdapter.handleData(tempReplayRoomBean, position);

    }

    /**
     * mIsStartLiking is true while a like or unlike request for this strip is waiting for an
     * answer.
     */
    public class MyVideoFunctionItemAdapter extends VideoFunctionItemAdapter<ReplayRoomBean> {
        private boolean mIsStartLiking;

        @Override
        public void handleData(final ReplayRoomBean replayRoomBean, final int position) {
            // getWNumString formats the counts for display. A tap here does not change the counts
            // on the bean.
            viewHolder.mTvLookNum.setText(UnitUtil.getWNumString(replayRoomBean.getViewCount()));
            viewHolder.mTvLikeNum.setText(UnitUtil.getWNumString(replayRoomBean.getLikeCount()));
            int picResId = R.drawable.icon_focus_unliked;
            if (replayRoomBean.isLike() == true) {
                picResId = R.drawable.icon_focus_liked;
            }
            viewHolder.mIvLike.loadPicByResId(picResId);
            // A new listener is set on each bind, so a recycled row acts on the replay and
            // position it now shows.
            viewHolder.mIvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    relayLikeClick(view, replayRoomBean, position);
                }

            });
        }

        /**
         * The checks run in this order: login first, then the pending-request guard, then the
         * current isLike value, which picks the direction. Example: if isLike is true and no
         * request is pending, the flag is set and unlikeReplay is called.
         */
        private void relayLikeClick(View v, ReplayRoomBean liveReplay, int position) {
            final Context context = v.getContext();
            if (context instanceof Activity) {
                // If handleLogin returns true, the tap ends with no request and the flag is left
                // as it was. A context that is not an Activity skips this check.
                boolean isLogin = IntentUtil.handleLogin((Activity) context);
                if (isLogin) {
                    return;
                }
            }
            if (!mIsStartLiking) {
                mIsStartLiking = true;
                if (liveReplay.isLike()) {
                    unlikeReplay(context, liveReplay, position);
                } else {
                    likeReplay(context, liveReplay, position);
                }
            }
        }

        /**
         * Posts a like for the replay id. A reply whose code is not 200 shows its msg as a toast,
         * while a null reply or code 200 shows nothing. On a reply, the flag is cleared only if
         * the host is not a finished BaseFragmentActivity; on error it is cleared without that
         * check. The bean's like state and counts are left as they were.
         */
        private void likeReplay(final Context context, final ReplayRoomBean liveReplay, final int position) {
            MintNetWorkUtil.likeReplay(liveReplay.getId(), new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean data) {
                    if (!(context instanceof Activity) || !BaseFragmentActivity.isBaseFragmentFinish((Activity) context)) {
                        if (data != null && data.getCode() != 200) {
                            ToastUtil.showToast(data.getMsg());
                        }
                        mIsStartLiking = false;
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    ToastUtil.showToast(msg);
                    mIsStartLiking = false;
                }
            });
        }

        /**
         * Works like likeReplay but calls the unlike endpoint, with the same handling of replies,
         * errors and the flag.
         */
        private void unlikeReplay(final Context context, final ReplayRoomBean liveReplay, final int position) {
            MintNetWorkUtil.unlikeReplay(liveReplay.getId(), new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean data) {
                    if (!(context instanceof Activity) || !BaseFragmentActivity.isBaseFragmentFinish((Activity) context)) {
                        if (data != null && data.getCode() != 200) {
                            ToastUtil.showToast(data.getMsg());
                        }
                        mIsStartLiking = false;
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    ToastUtil.showToast(msg);
                    mIsStartLiking = false;
                }
            });
        }
    }
}
