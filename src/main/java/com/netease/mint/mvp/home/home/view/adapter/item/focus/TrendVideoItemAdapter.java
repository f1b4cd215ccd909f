/*
 * Binds a user-trend row whose payload is a short video. After the base trend adapter binds the
 * row, it installs a short-video adapter and its own like strip, then gives each of them the short
 * video from the trend bean. The like strip shows view and fun counts and picks the icon from
 * isLoginUserFunned. On a tap it logs a tracking event, checks login, and sends one request at a
 * time, storing the funned state from the server back on the item.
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
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.tools.ToastUtil;

public class TrendVideoItemAdapter extends TrendItemAdapter {

    @Override
    public void bindViews(final View root) {
        super.bindViews(root);

        videoAdapter = new ShortVideoItemAdapter();
        videoAdapter.bindViews(root);

        videoFunctionAdapter = new MyVideoFunctionItemAdapter();
        videoFunctionAdapter.bindViews(root);
    }

    @Override
    public void handleData(UserTrendBean userTrendBean, int position) {
        // This must be non-null for video trends, because getAuthor below dereferences it.
        ShortVideoItem tempShortVideoItem = userTrendBean.tempShortVideo;

        super.handleData(userTrendBean, position);

        // The author is passed first and the trend's creation time second, through the two
        // handleData overloads.
        userAdapter.handleData(tempShortVideoItem.getAuthor(), position);
        userAdapter.handleData(userTrendBean.getCreateTime(), position);
        videoAdapter.handleData(tempShortVideoItem, position);
        videoFunctionAdapter.handleData(tempShortVideoItem, position);
    }

    /**
     * mIsStartLiking is true from the moment a request is sent until it succeeds or fails.
     */
    public class MyVideoFunctionItemAdapter extends VideoFunctionItemAdapter<ShortVideoItem> {
        boolean mIsStartLiking;

        @Override
        public void handleData(final ShortVideoItem shortVideoItem, int position) {
            int viewCount = shortVideoItem.getVideo().getViewCount();
            viewHolder.mTvLookNum.setText(UnitUtil.getWNumString(viewCount));
            int funCount = shortVideoItem.getVideo().getFunCount();
            // The empty-string prefix only turns the text into a string concatenation. The shown
            // text is the same as getWNumString's result.
            viewHolder.mTvLikeNum.setText("" + UnitUtil.getWNumString(funCount));
            int picResId = R.drawable.icon_focus_unliked;
            if (shortVideoItem.isLoginUserFunned()) {
                picResId = R.drawable.icon_focus_liked;
            }
            viewHolder.mIvLike.loadPicByResId(picResId);
            // The listener is rebuilt on each bind so that it captures the item this row currently
            // shows.
            viewHolder.mIvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    handleLike(context, shortVideoItem);
                }
            });
        }

        /**
         * The tracking event fires on every tap, before the login check, so taps that stop at
         * login are counted too.
         */
        private void handleLike(final Context context, final ShortVideoItem shortVideoItem) {
            HaboTracker.onEvent("进入短视频播放页面", "用户行为", "点赞");
            // This uses the row root's context cast to Activity, not the tapped view's context. If
            // handleLogin returns true, a please-login toast is shown and no request is sent.
            boolean isLogin = IntentUtil.handleLogin((Activity) viewHolder.rootView.getContext());
            if (isLogin) {
                String loginText = PlatformConfig.getAppContext().getResources().getString(R.string.mint_please_login);
                ToastUtil.showToast(loginText);
                return;
            }
            if (!mIsStartLiking) {
                mIsStartLiking = true;
                String videoId = String.valueOf(shortVideoItem.getVideo().getVideoId());
                // The request sends the video id as a decimal string together with the current
                // funned state.
                MintNetWorkUtil.videoLike(videoId, shortVideoItem.isLoginUserFunned(), new IJsonObjectParse<ShortVideoItem>() {
                    @Override
                    public void parseObject(ShortVideoItem data) {
                        // The reply is handled only when context is null or the host
                        // BaseFragmentActivity is not finished.
                        if (context == null || !BaseFragmentActivity.isBaseFragmentFinish((Activity) context)) {
                            // On code 200, the item takes the server's funned value. Example:
                            // funned false before the tap and true in the reply means the next
                            // bind draws the liked icon. Any other code goes through onError,
                            // which clears the guard and shows msg.
                            if (data.getCode() == 200) {
                                shortVideoItem.setLoginUserFunned(data.isLoginUserFunned());
                                mIsStartLiking = false;
                            } else {
                                onError(data.getMsg(), data.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // The guard is cleared so that a later tap can send a new request.
                        mIsStartLiking = false;
                        ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                    }
                });
            }
        }
    }
}
