/*
 * Shows a plain text chat message as a bubble. bindMessage styles the bubble by direction, then
 * renders the text through MoonUtil so emoji become image spans and links stay clickable. Taps go
 * to onItemClick, and long presses go to the base class's longClickListener. Subclasses can change
 * the shown text by overriding getDisplayText.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * 文本消息项展示ViewHolder
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    /**
     * The single bubble view, found in findViews and restyled on every bind.
     */
    protected TextView bodyText;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void findViews() {
        bodyText = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindMessage() {
        // Direction styling is reapplied on every bind because a recycled holder may have shown a
        // message from the other side.
        layoutDirection();
        bodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyText, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        bodyText.setOnLongClickListener(longClickListener);

    }

    /**
     * Received messages use the left background with black text, sent ones the right background
     * with white text; the 15dp padding goes on the side farther from the sender.
     */
    public void layoutDirection() {
        if (isReceivedMessage()) {
            bodyText.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
            bodyText.setTextColor(Color.BLACK);
            bodyText.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            bodyText.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
            bodyText.setTextColor(Color.WHITE);
            bodyText.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    /**
     * Text rows add no extra space above or below the bubble.
     */
    @Override
    protected int getTopSpacing() {
        return 0;
    }

    @Override
    protected int getBottomSpacing() {
        return 0;
    }

    /**
     * Returns the message's content unchanged.
     */
    protected String getDisplayText() {
        return message.getContent();
    }
}
