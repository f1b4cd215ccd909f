/*
 * Draws the frame shared by chat message rows. The first convert caches the frame's views,
 * inflates the subclass layout into the content frame and then calls findViews, in that order, so
 * subclass lookups resolve. Each convert stores the message and runs bind. bind sets the time
 * header, side and avatar, status indicators, spacing and visible height, and the avatar click. It
 * calls bindMessage last. The adapter must be a MsgAdapter, which decides time headers and read
 * acknowledgement.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.mint.view.MsgAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息项的公共部分：时间、左右头像、发送状态、已读。子类给出内容布局（放进 message_item_content）并绑定内容。
 */
public abstract class MsgViewHolderBase extends RecyclerViewHolder<IMMessage> {

    /**
     * Null until the first convert, which makes it the flag for the one-time setup.
     */
    protected View itemView;
    protected IMMessage message;
    /**
     * Points at the left avatar for received messages and the right one for sent messages; it is
     * reassigned on every bind.
     */
    protected HeadImageView avatarView;

    private TextView timeText;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private LinearLayout bodyContainer;
    private View progressBar;
    private View alertButton;
    private TextView ackText;

    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // && short-circuits, so the subclass's onItemLongClick runs only when the session's
            // proxy allows long presses.
            return getChatFragment().getContainer().proxy.isLongClickEnabled() && onItemLongClick();
        }
    };

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void bindMessage();

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position) {
        if (itemView == null) {
            itemView = holder.getConvertView();
            timeText = (TextView) itemView.findViewById(R.id.message_item_time);
            avatarLeft = (HeadImageView) itemView.findViewById(R.id.message_item_portrait_left);
            avatarRight = (HeadImageView) itemView.findViewById(R.id.message_item_portrait_right);
            bodyContainer = (LinearLayout) itemView.findViewById(R.id.message_item_body);
            progressBar = itemView.findViewById(R.id.message_item_progress);
            alertButton = itemView.findViewById(R.id.message_item_alert);
            ackText = (TextView) itemView.findViewById(R.id.message_item_ack);
            FrameLayout content = (FrameLayout) itemView.findViewById(R.id.message_item_content);
            // Attaching to the content frame adds the subclass layout once per holder, because
            // this block runs only on the first bind.
            LayoutInflater.from(itemView.getContext()).inflate(getLayoutId(), content, true);
            findViews();
        }
        // Set before bind so the base checks and bindMessage both read the row being shown now.
        message = data;
        bind();
    }

    private void bind() {
        MsgAdapter msgAdapter = getChatFragment();
        // Whether the time header shows is decided by the adapter, relative to neighbouring
        // messages.
        boolean showTime = msgAdapter.needShowTime(message);
        timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        if (showTime) {
            timeText.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getTime())));
        }

        boolean received = isReceivedMessage();
        avatarLeft.setVisibility(received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(received ? View.GONE : View.VISIBLE);
        avatarView = received ? avatarLeft : avatarRight;
        // Received messages sit at the start with the left avatar; sent ones sit at the end with
        // the right avatar.
        bodyContainer.setGravity(received ? Gravity.START : Gravity.END);

        MsgStatusEnum status = message.getStatus();
        // The sending spinner, failure alert and read acknowledgement appear only on outgoing
        // messages, and the acknowledgement only on the one the adapter reports as last read.
        progressBar.setVisibility(!received && status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(!received && status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        ackText.setVisibility(!received && msgAdapter.isLastReadMessage(message) ? View.VISIBLE : View.GONE);

        // Top and bottom spacing is converted from dp to px on every bind (8 dp by default); the
        // left and right padding is kept.
        itemView.setPadding(itemView.getPaddingLeft(), ScreenUtil.dip2px(getTopSpacing()),
                itemView.getPaddingRight(), ScreenUtil.dip2px(getBottomSpacing()));
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            // A message type unsupported in this session collapses to zero height instead of being
            // removed. Layout params may be null before the view is attached, and then nothing
            // changes.
            params.height = isSupportedInSession() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
        }

        // A subclass returning true takes over the avatar. Otherwise the listener reads the
        // message field at click time, which is the one currently bound, and does nothing if no
        // session listener is set.
        if (!interceptHeadImageView()) {
            avatarView.loadCustomAvatar(message);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NimUIKitImpl.getSessionListener() != null) {
                        NimUIKitImpl.getSessionListener().onAvatarClicked(v.getContext(), message);
                    }
                }
            });
        }
        // Runs last so the subclass sees the base row fully prepared.
        bindMessage();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The unchecked cast means a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) itemView.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * 点击消息内容
     */
    protected void onItemClick() {
    }

    /**
     * 长按消息内容，返回 true 表示已处理
     */
    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * 消息项上下的留白（dp）
     */
    protected int getTopSpacing() {
        return 8;
    }

    protected int getBottomSpacing() {
        return 8;
    }

    /**
     * 当前会话类型是否显示这种消息，不显示的消息项高度为 0
     */
    protected boolean isSupportedInSession() {
        return true;
    }

    /**
     * 子类自己处理头像时返回 true
     */
    public boolean interceptHeadImageView() {
        return false;
    }

    /**
     * 消息列表的适配器（带会话窗口的回调和是否在直播间）
     */
    protected MsgAdapter getChatFragment() {
        // The adapter is cast on each call, so this holder works only inside a MsgAdapter.
        return (MsgAdapter) adapter;
    }
}
