/*
 * Binds the playback screen's views to fields of a PlayBackActivity and clears them again with
 * Butterknife. Construction looks up every view by its resource id in one source view and assigns
 * it to the matching target field. unbind sets the same fields back to null and can run only once
 * per binding.
 */
package com.netease.mint.mvp.playback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.ui.AdvanceEntranceLiveRoomView;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.platform.view.danmu.MintDanmuView;

public class PlayBackActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private PlayBackActivity target;

  /**
   * Must run on the main thread; uses the window's decor view as the source, so the activity's
   * content view has to be set before binding.
   */
  @UiThread
  public PlayBackActivity_ViewBinding(PlayBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from source or the view is not of the stated class, and
   * the quoted text names the field in that error message, so a layout change that drops or
   * retypes one of these views fails at bind time instead of leaving a null field.
   */
  @UiThread
  public PlayBackActivity_ViewBinding(PlayBackActivity target, View source) {
    this.target = target;

    // Video surface, then the anchor avatar, name, follow icon, room id and replay date shown with
    // it.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.playback_videoview, "field 'videoView'", MintVideoView.class);
    target.anchorAvatar = Utils.findRequiredViewAsType(source, R.id.anchor_avatar, "field 'anchorAvatar'", CustomDraweeView.class);
    target.tvAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
    target.ivFollowedAnchor = Utils.findRequiredViewAsType(source, R.id.iv_followed_anchor, "field 'ivFollowedAnchor'", ImageView.class);
    target.tvLiveRoomRoomId = Utils.findRequiredViewAsType(source, R.id.tv_live_room_roomId, "field 'tvLiveRoomRoomId'", TextView.class);
    target.tvReplayDate = Utils.findRequiredViewAsType(source, R.id.tv_replay_date, "field 'tvReplayDate'", TextView.class);
    // The replay chat list, a TouchRecyclerView like the one the chat window fragment uses.
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", TouchRecyclerView.class);
    // Seek bar and the two time labels beside it.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_pregress, "field 'mProgress'", SeekBar.class);
    target.tvVideoTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_video_time_start, "field 'tvVideoTimeStart'", TextView.class);
    target.tvVideoTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_video_time_end, "field 'tvVideoTimeEnd'", TextView.class);
    // Text view for the case where the replay does not exist, followed by the play, close, like
    // and share controls and their containers.
    target.tvPlayBackNonExistent = Utils.findRequiredViewAsType(source, R.id.tv_play_back_non_existent, "field 'tvPlayBackNonExistent'", TextView.class);
    target.ivPlayVideo = Utils.findRequiredViewAsType(source, R.id.iv_play_video, "field 'ivPlayVideo'", ImageView.class);
    target.ivCloseVideo = Utils.findRequiredViewAsType(source, R.id.iv_close_video, "field 'ivCloseVideo'", ImageView.class);
    target.llVideoTime = Utils.findRequiredViewAsType(source, R.id.ll_video_time, "field 'llVideoTime'", LinearLayout.class);
    target.ivLikeVideo = Utils.findRequiredViewAsType(source, R.id.iv_like_video, "field 'ivLikeVideo'", ImageView.class);
    target.ivShareVideo = Utils.findRequiredViewAsType(source, R.id.iv_share_video, "field 'ivShareVideo'", ImageView.class);
    target.rlPlayVideoRoot = Utils.findRequiredViewAsType(source, R.id.rl_play_video_root, "field 'rlPlayVideoRoot'", RelativeLayout.class);
    target.palybackProgressbar = Utils.findRequiredViewAsType(source, R.id.palyback_progressbar, "field 'palybackProgressbar'", RelativeLayout.class);
    target.palybackOperatevideo = Utils.findRequiredViewAsType(source, R.id.palyback_operatevideo, "field 'palybackOperatevideo'", RelativeLayout.class);
    // The ids ending in _end bind a second close button, avatar, name, view count, follow and
    // replay controls, apart from the ones above.
    target.ivCloseVideoEnd = Utils.findRequiredViewAsType(source, R.id.iv_close_video_end, "field 'ivCloseVideoEnd'", ImageView.class);
    target.anchorAvatarEnd = Utils.findRequiredViewAsType(source, R.id.anchor_avatar_end, "field 'anchorAvatarEnd'", CustomDraweeView.class);
    target.tvAnchorNameEnd = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name_end, "field 'tvAnchorNameEnd'", TextView.class);
    target.tvLookNumEnd = Utils.findRequiredViewAsType(source, R.id.tv_look_num_end, "field 'tvLookNumEnd'", TextView.class);
    target.tvFollowAnchorEnd = Utils.findRequiredViewAsType(source, R.id.tv_follow_anchor_end, "field 'tvFollowAnchorEnd'", TextView.class);
    target.tvReplayVideoEnd = Utils.findRequiredViewAsType(source, R.id.tv_replay_video_end, "field 'tvReplayVideoEnd'", TextView.class);
    // Danmu overlay and the advance entrance view, the last two required views.
    target.danmuView = Utils.findRequiredViewAsType(source, R.id.danmu_view, "field 'danmuView'", MintDanmuView.class);
    target.rlMintAdvanceEntranceLayout = Utils.findRequiredViewAsType(source, R.id.rl_mint_advance_entrance_layout, "field 'rlMintAdvanceEntranceLayout'", AdvanceEntranceLiveRoomView.class);
  }

  /**
   * Subclasses that override this must call super so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayBackActivity target = this.target;
    // A second unbind fails here, because the target reference was already dropped by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer holds the activity once this
    // returns.
    this.target = null;

    // Clears every field set in the constructor, in the same order.
    target.videoView = null;
    target.anchorAvatar = null;
    target.tvAnchorName = null;
    target.ivFollowedAnchor = null;
    target.tvLiveRoomRoomId = null;
    target.tvReplayDate = null;
    target.messageList = null;
    target.mProgress = null;
    target.tvVideoTimeStart = null;
    target.tvVideoTimeEnd = null;
    target.tvPlayBackNonExistent = null;
    target.ivPlayVideo = null;
    target.ivCloseVideo = null;
    target.llVideoTime = null;
    target.ivLikeVideo = null;
    target.ivShareVideo = null;
    target.rlPlayVideoRoot = null;
    target.palybackProgressbar = null;
    target.palybackOperatevideo = null;
    target.ivCloseVideoEnd = null;
    target.anchorAvatarEnd = null;
    target.tvAnchorNameEnd = null;
    target.tvLookNumEnd = null;
    target.tvFollowAnchorEnd = null;
    target.tvReplayVideoEnd = null;
    target.danmuView = null;
    target.rlMintAdvanceEntranceLayout = null;
  }
}
