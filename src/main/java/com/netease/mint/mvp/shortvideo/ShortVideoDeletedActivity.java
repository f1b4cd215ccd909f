/*
 * Screen shown for a deleted short video, with a close button and up to two recommendation cards
 * taken from the recommend list. loadData parses the response into ShortVideoItem values and
 * inflates one stub per item for at most two items. onBindViewHolder sizes each cover, loads
 * images and text, and wires taps to open the video or the author's user dialog.
 */
package com.netease.mint.mvp.shortvideo;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.view.UserDialogFragment;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;

import java.util.List;

public class ShortVideoDeletedActivity extends BaseFragmentActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.mint_short_video_deleted_activity);

        findViewById(R.id.iv_deleted_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        MintNetWorkUtil.getRecommendList(new IJsonObjectParse<CommonBean>() {

            @Override
            public void parseObject(CommonBean t) {
                // A null response or null data leaves both slots as uninflated stubs. Error
                // responses do the same, since onError ignores them.
                if(t == null || t.getData() == null){
                    return;
                }

                // getData is parsed as a JSON array of ShortVideoItem; a null or empty result
                // again leaves the slots empty.
                List<ShortVideoItem> items =  new Gson().fromJson(t.getData(), new TypeToken<List<ShortVideoItem>>() { }.getType());

                if(items == null || items.isEmpty()){
                    return;
                }

                ViewStub leftStub = (ViewStub) findViewById(R.id.layout_recommend_left);
                ViewStub rightStub = (ViewStub) findViewById(R.id.layout_recommend_right);

                // ViewStub.inflate replaces the stub with its layout and returns the new view,
                // which the holder then searches for its children.
                ViewHolder leftViewHolder = new ViewHolder(leftStub.inflate());
                onBindViewHolder(leftViewHolder, items.get(0));

                // the right slot is only filled when a second recommendation exists
                if (items.size() > 1) {
                    ViewHolder rightViewHolder = new ViewHolder(rightStub.inflate());
                    onBindViewHolder(rightViewHolder, items.get(1));
                }
            }

            @Override
            public void onError(String message, int errorCode) {
            }
        });
    }

    private void onBindViewHolder(final ViewHolder holder, final ShortVideoItem item){
        if(holder == null || item == null){
            return;
        }

        // Works in dp: the screen width in px is turned into dp and reduced by 3, then halved for
        // one of two columns and given a 3:4 shape. For example, a 360 dp screen gives 357, then
        // 178 after integer division, and a height of 178*4/3 = 237.
        int screenWidth = UIUtil.px2dip(PlatformConfig.getAppContext(), UIUtil.getScreenWidth(PlatformConfig.getAppContext())) - 3;

        screenWidth /= 2;
        int screenHeight = screenWidth * 4 / 3;

        // Layout params take pixels, so the dp sizes are converted back; the image URL is
        // requested at the dp sizes.
        holder.coverView.getLayoutParams().width = UIUtil.dip2px(PlatformConfig.getAppContext(), screenWidth);
        holder.coverView.getLayoutParams().height = UIUtil.dip2px(PlatformConfig.getAppContext(), screenHeight);
        holder.coverView.loadPicByUrl(
                CustomDraweeView.parseImageUrl(item.getVideo().getCoverUrl(), screenWidth, screenHeight),
                R.drawable.bg_default);

        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startShortVideoPlayActivity4SinglePlay(ShortVideoDeletedActivity.this, item.getVideo().getVideoId(), item.getVideo().getCoverUrl());
            }
        });

        holder.nameView.setText(item.getAuthor().getNick());
        // Concatenating with an empty string turns the count into text, so setText takes the
        // CharSequence overload rather than treating a number as a resource id.
        holder.numberView.setText(item.getVideo().getViewCount() + "");

        holder.titleView.setText(item.getVideo().getTitle());

        holder.avatarView.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(item.getAuthor().getAvatar(), 20, 20), R.drawable.bg_default);
        holder.userDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDialogFragment userDialogFragment = new UserDialogFragment();
                if(item != null) {
                    userDialogFragment.isReplay = true;

                    // UserDialogFragment takes a User, so the author's SimpleUser fields are
                    // copied over one by one; any field not copied keeps User's default.
                    User user = new User();
                    SimpleUser simpleUser = item.getAuthor();
                    user.setFollowing(simpleUser.isFollowing());
                    user.setAvatar(simpleUser.getAvatar());
                    user.setNick(simpleUser.getNick());
                    user.setIntro(simpleUser.getIntro());
                    user.setUserId(simpleUser.getUserId());
                    user.setWealthLevel(simpleUser.getWealthLevel());
                    user.setSex(simpleUser.getSex());

                    userDialogFragment.loadUser(user);
                    // The tag includes the current time, so each opening gets its own fragment
                    // tag.
                    userDialogFragment.show(getSupportFragmentManager(),"userDialog" + System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Holds the views of one recommendation card, found by id in the layout returned from a stub's
     * inflate.
     */
    public static class ViewHolder{
        View itemView;
        CustomDraweeView coverView;
        RelativeLayout coverLayout;
        TextView nameView;
        TextView numberView;

        CustomDraweeView avatarView;
        LinearLayout userDataLayout;

        TextView titleView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            coverView = (CustomDraweeView) itemView.findViewById(R.id.customview);
            coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_relativelayout);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
            avatarView = (CustomDraweeView) itemView.findViewById(R.id.customview_head_iamge);
            userDataLayout = (LinearLayout) itemView.findViewById(R.id.shortvideo_userdata_linearlayout);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_name);
        }
    }
}
