/*
 * Renders system notifications in the chat list. bindMessage reads the SingleSystemData attachment
 * and picks one handler by message type: 101 becomes a follow notice, 105 a comment reply, 107 a
 * reward card, and any other type a generic title, content and link card. Each handler sets which
 * of the detail text, link bar and reward panel are visible and sets or clears click listeners,
 * because one holder is rebound to many messages. Title text comes either from handleTitle as
 * plain text or from setSpanText as a user name followed by a gray suffix. Clicks go to the
 * MintIMSDK config to open pages, the video player or dialogs, using the chat fragment's callback
 * context.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.data.user.MessageVOBean;
import com.netease.mint.data.user.RelatedDataBean;
import com.netease.mint.data.user.SystemMessageComment;
import com.netease.mint.im.MintIMSDK;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.nim.socketdata.data.SingleSystemData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.mint.IMRequestUtils;
import com.netease.nim.uikit.mint.activity.ChatActivity;
import com.netease.nim.uikit.mint.bean.ThanksMsgListBean;
import com.netease.nim.uikit.mint.fragment.ChatFragmentInLive;

public class MsgViewHolderSys extends MsgViewHolderBase {


    /**
     * Views looked up once in findViews and reconfigured on every bindMessage call; rootView is
     * the row's itemView.
     */
    public View rootView;
    public TextView tvTitle ;
    public TextView tvDetail;
    public TextView tvGotoMessage;
    public RelativeLayout rlMessageLink;
    public TextView tvThank;
    public TextView tvShield;
    public LinearLayout llReward;
    public RelativeLayout rlMessage;

    public MsgViewHolderSys(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_item_sys;
    }

    @Override
    protected void findViews() {
        rootView = itemView;
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvDetail = rootView.findViewById(R.id.tv_detail);
        tvGotoMessage = rootView.findViewById(R.id.tv_goto_message);
        rlMessageLink = rootView.findViewById(R.id.rl_message_link);
        tvThank=rootView.findViewById(R.id.tv_thank);
        tvShield=rootView.findViewById(R.id.tv_shield);
        llReward = rootView.findViewById(R.id.ll_reward);
        rlMessage = rootView.findViewById(R.id.rl_message);
    }

    @Override
    protected void bindMessage() {
        // When the attachment or its message is null, only the title and detail listeners are
        // cleared and the row keeps whatever the previous bind left.
        SingleSystemData singleSystemData = (SingleSystemData) message.getAttachment();
        // Rows are reused: link clicks set on the title and detail by an earlier message are dropped.
        tvTitle.setOnClickListener(null);
        tvDetail.setOnClickListener(null);
        if (singleSystemData!=null){
            MessageVOBean data=singleSystemData.getMessage();
            if (data!=null){
                int messageType = data.getMessageType();
                // Types 101, 105 and 107 get their own layouts when they carry their related user.
                // Every other type, including unknown ones, falls through to the generic
                // title/content/link card in handle100.
                if (messageType == 101 && data.getRelatedData() != null && data.getRelatedData().getFans() != null) {
                    handle101(data);
                } else if (messageType == 105) {
                    handle105(data);
                } else if (messageType == 107 && data.getRelatedData() != null && data.getRelatedData().getReward() != null) {
                    handle107(data);
                } else {
                    handle100(data);
                }
            }
        }

    }


    /**
     * Generic card used for type 100 and any unmatched type: the title goes through handleTitle,
     * the content goes into tvDetail, and the reward panel is hidden.
     */
    private void handle100(final MessageVOBean messageVOBean) {
        handleTitle(messageVOBean.getTitle());
        tvDetail.setVisibility(View.VISIBLE);
        llReward.setVisibility(View.GONE);
        tvDetail.setText(messageVOBean.getContent());
        //如果link为空时隐藏底部栏
        if (TextUtils.isEmpty(messageVOBean.getLink())) {
            rlMessageLink.setVisibility(View.GONE);
            // Clearing the link text and the row click keeps a reused row from still opening an
            // earlier message's link.
            tvGotoMessage.setText("");
            rlMessage.setOnClickListener(null);
        } else {
            rlMessageLink.setVisibility(View.VISIBLE);
            tvGotoMessage.setText(messageVOBean.getLinkDesc());
            // With a link, the whole row, the title and the detail all open the same URL through
            // startUrlPage.
            rlMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MintIMSDK.getInstance().getConfig().startUrlPage(getChatFragment().getCallBack().getContext(),messageVOBean.getLink());
                }
            });
            //如果包含链接,点击标题或内容时也需要跳转
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MintIMSDK.getInstance().getConfig().startUrlPage(getChatFragment().getCallBack().getContext(),messageVOBean.getLink());
                }
            });
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MintIMSDK.getInstance().getConfig().startUrlPage(getChatFragment().getCallBack().getContext(),messageVOBean.getLink());
                }
            });
        }
        // Generic cards show the message's own custom avatar, and the avatar is not clickable.
        avatarView.loadCustomAvatar(message);
        avatarView.setOnClickListener(null);
    }


    /**
     * Follow notice: shows only the follower's name with a gray suffix, hiding the detail, link
     * bar and reward panel.
     */
    private void handle101(final MessageVOBean messageVOBean) {
        tvTitle.setVisibility(View.VISIBLE);
        tvDetail.setVisibility(View.GONE);
        rlMessageLink.setVisibility(View.GONE);
        llReward.setVisibility(View.GONE);
        rlMessage.setOnClickListener(null);
        final RelatedDataBean relatedData=messageVOBean.getRelatedData();
        // Type 101 comes here only with related data and a fans user (see bindMessage).
        final SimpleUser user=relatedData.getFans();
        String simpleUserName = user.getNick();
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        // For nick "Ann" the title reads "Ann 关注了你", with the name in the default color and the
        // suffix gray from index 3 onward.
        setSpanText(simpleUserName, " 关注了你");
        // Loads the follower's avatar at 40 by 40, and a tap on it opens that user's page by id.
        MintIMSDK.getInstance().getConfig().loadImage(user.getAvatar(), 40, 40, avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MintIMSDK.getInstance().getConfig().startUrlPage(getChatFragment().getCallBack().getContext(),"mint:///user?id=" + user.getUserId());
            }
        });

    }

    /**
     * Comment reply: everything is reset to a title-only state first, and the reply views are
     * turned back on only when a comment is present.
     */
    private void handle105(MessageVOBean data) {
        avatarView.loadCustomAvatar(message);
        avatarView.setOnClickListener(null);
        rlMessage.setOnClickListener(null);
        tvDetail.setVisibility(View.GONE);
        rlMessageLink.setVisibility(View.GONE);
        llReward.setVisibility(View.GONE);
        handleTitle(data.getTitle());
        // Without related data (or its comment) only the title from handleTitle is shown. The
        // detail, link bar and reward views stay hidden.
        if (data.getRelatedData()!=null && data.getRelatedData().getComment()!=null){
            final SystemMessageComment comment = data.getRelatedData().getComment();
            // A null author gives a null name, so setSpanText leaves the title text unchanged and
            // only sets its movement method.
            setSpanText(comment.getAuthor() != null ? comment.getAuthor().getNick() : null, " 回复了你的评论：");
            tvGotoMessage.setText(data.getLinkDesc());
            // The title sits directly above the detail here, so the detail's top margin is set to
            // 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvDetail.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dip2px(0);
            tvTitle.setVisibility(View.VISIBLE);
            rlMessageLink.setVisibility(View.VISIBLE);
            if (comment!=null){
                tvDetail.setVisibility(View.VISIBLE);
                tvDetail.setText(comment.getCommentContent().getContent());
                // Tapping the row builds a SimpleComment from the reply's content, author and
                // source and opens the video player on the comment's video id.
                rlMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleComment simpleComment = new SimpleComment();
                        simpleComment.setCommentContent(comment.getCommentContent());
                        simpleComment.setAuthor(comment.getAuthor());
                        simpleComment.setFrom(comment.getFrom());
                        MintIMSDK.getInstance().getConfig().startShortVideoPlayActivity(
                                getChatFragment().getCallBack().getContext(),
                                comment.getCommentContent().getVideoId(),null,simpleComment);
                    }
                });
            }
            final SimpleUser sender = comment.getAuthor();
            if (sender!=null){
                // When the reply has an author, the avatar shows that author and opens their page;
                // otherwise the custom avatar loaded at the top stays and is not clickable.
                MintIMSDK.getInstance().getConfig().loadImage(sender.getAvatar(), 40, 40, avatarView);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MintIMSDK.getInstance().getConfig().startUrlPage(getChatFragment().getCallBack().getContext(),"mint:///user?id=" + sender.getUserId());
                    }
                });
            }
        }
    }

    /**
     * Reward card: shows the rewarding user's nick, the message content and the reward panel with
     * its thank and shield actions.
     */
    private void handle107(MessageVOBean data) {
        tvTitle.setVisibility(View.VISIBLE);
        tvDetail.setVisibility(View.VISIBLE);
        rlMessageLink.setVisibility(View.GONE);
        llReward.setVisibility(View.VISIBLE);
        rlMessage.setOnClickListener(null);
        // Type 107 comes here only with related data and a reward user (see bindMessage); that
        // user's nick is shown as the title.
        final SimpleUser user=data.getRelatedData().getReward();
        String simpleUserName = user.getNick();
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MintIMSDK.getInstance().getConfig().startUrlPage(getChatFragment().getCallBack().getContext(),"mint:///user?id="+user.getUserId());
            }
        });
        String content = data.getContent();
        // An empty suffix gives a zero-length span, so the title shows the nick alone.
        setSpanText(simpleUserName,"");
        MintIMSDK.getInstance().getConfig().loadImage(user.getAvatar(), 40, 40, avatarView);
        tvDetail.setText(content);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MintIMSDK.getInstance().getConfig().startUrlPage(getChatFragment().getCallBack().getContext(),"mint:///user?id="+user.getUserId());
            }
        });
        // Thank fetches the thank-message list asynchronously. A successful response opens the
        // thank dialog for this user, and a failed one is passed to onError, which shows its
        // message as a toast.
        tvThank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMRequestUtils.getThankMsgList(new IJsonObjectParse<ThanksMsgListBean>() {
                    @Override
                    public void parseObject(ThanksMsgListBean thanksMsgListBean) {
                        final ChatFragmentInLive.CallBack callBack = getChatFragment().getCallBack();
                        if (thanksMsgListBean.isSuccess()) {
                            MintIMSDK.getInstance().getConfig().showImThankDialog(callBack.getContext().getSupportFragmentManager(), user.getUserId(), thanksMsgListBean.getMsgList());
                        }else {
                            onError(thanksMsgListBean.getMsg(),thanksMsgListBean.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        MintIMSDK.getInstance().getConfig().showToast(msg);
                    }
                });

            }
        });

        // Shield first calls the callback's onClose, then opens a chat with the user: the in-live
        // chat fragment when the chat fragment is in live mode, otherwise ChatActivity.
        tvShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    final ChatFragmentInLive.CallBack callBack = getChatFragment().getCallBack();
                if (callBack != null) {
                    callBack.onClose();
                }

                if (getChatFragment().isInLive){
                    ChatFragmentInLive.showChatFragmentInLive(user.getUserId(), callBack.getContext().getSupportFragmentManager(),54);
                }else {
                    ChatActivity.start(callBack.getContext(), user.getUserId());
                }
            }
        });
    }

    /**
     * Always true; each handler in this class loads avatarView and sets or clears its click
     * listener itself.
     */
    @Override
    public boolean interceptHeadImageView() {
        return true;
    }

    /**
     * Puts name followed by content into the title, coloring only the content gray. For name "Bo"
     * and content " 回复了你的评论：", the span covers index 2 to the end, and because it is inclusive at
     * the end, text appended there also turns gray.
     */
    private void setSpanText(String name,String content){
        if (!TextUtils.isEmpty(name)) {
            //中间标题显示用户名
            int length = name.length();
            SpannableString mSpannableString = new SpannableString(name + content);
            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), length, (name + content).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            MoonUtil.viewSetText(tvTitle, mSpannableString);
        }
        // Set even when name is empty, so links in whatever title text is shown stay clickable.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * An empty or null title hides the title and gives the detail a 10dp top margin so it does not
     * sit flush at the top; otherwise the title is shown with its text and the margin drops to 0.
     */
    private void handleTitle(String title){
        if (TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tvDetail.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dip2px(10);
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tvDetail.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dip2px(0);
            tvTitle.setText(title);
        }
    }

}
