/*
 * Drives the bottom input bar of a one-to-one chat, made of a text box with a send button, a gift
 * panel, and switches that trade the soft keyboard for the gift panel. Taps on the switches and
 * the send button all go through one click listener, which checks phone binding with the SDK
 * config before it opens the gift panel or sends text. Text and gifts are both wrapped as custom
 * P2P messages addressed to container.account, with the sender and receiver users attached, and
 * are handed to container.proxy. A successful send clears the edit box. Showing the keyboard or
 * the gift panel is posted on one Handler after a short delay, and a pending show of one is
 * cancelled when the other is chosen.
 */
package com.netease.nim.uikit.mint.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.im.MintIMSDK;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;
import com.netease.mint.platform.nim.socketdata.data.SingleChatData;
import com.netease.mint.platform.nim.socketdata.data.SingleGiftData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.mint.biz.GiftBalanceUpdate;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import de.greenrobot.event.EventBus;

public class MintInputPanel {

    /**
     * Supplies the activity, the peer account used as the message target, and the proxy that sends
     * messages and is told when the panel expands; reload swaps it.
     */
    protected Container container;
    protected View rootView;
    protected EditText messageEdit;
    protected TextView sendButton;
    protected ImageView giftSwitch;
    protected ImageView keyboardSwitch;
    protected LinearLayout giftContainer;

    protected Handler handler;
    /**
     * Starts true and is cleared by hideInputMethod, so the next showInputMethod moves the cursor
     * to the end of the text once before setting it again.
     */
    private boolean isKeyboardShowed = true;
    private String sessionId;

    /**
     * Gift list view, created the first time the gift panel opens and kept afterwards; when it is
     * non-null, later opens only post a balance refresh.
     */
    private View mChatGiftView;
    /**
     * Receiver written into every text and gift message; it is whatever setSimpleUser last stored.
     */
    private SimpleUser mSimpleUser;

    /**
     * Shared by the three buttons and told apart by identity. When the SDK config reports no bound
     * phone, the gift and send buttons open the phone-binding page instead of acting, while the
     * keyboard switch is not gated.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == keyboardSwitch) {
                switchToTextLayout(true);
            } else if (v == giftSwitch) {
                if (!MintIMSDK.getInstance().getConfig().validBindPhone()) {
                    MintIMSDK.getInstance().getConfig().goBindPhoneNunpage(container.activity);
                } else {
                    toggleEmojiLayout();
                }
            } else if (v == sendButton) {
                if (!MintIMSDK.getInstance().getConfig().validBindPhone()) {
                    MintIMSDK.getInstance().getConfig().goBindPhoneNunpage(container.activity);
                } else {
                    onTextMessageSendButtonPressed();
                }
            }
        }
    };

    //封装礼物发送回调
    public interface GiftSendListener {
        void onSendGift(GiftBean bean);
        void onGo2BindPhone();
    }

    public void setSimpleUser(SimpleUser simpleUser){
        this.mSimpleUser=simpleUser;
    }

    /**
     * Delay in milliseconds before the keyboard or gift panel is shown, giving the other layout
     * time to go away first.
     */
    private static final int SHOW_LAYOUT_DELAY = 200;

    public MintInputPanel(Container container, View view, String sessionId) {
        this.container = container;
        this.rootView = view;
        this.sessionId = sessionId;
        this.handler = new Handler();
        init();
    }


    // 操作面板集合折叠
    public boolean collapse(boolean immediately) {
        // Hides the keyboard and the gift panel either at once or after the double-tap timeout,
        // and always reports true.
        hideAllInputLayout(immediately);

        return true;
    }


    private void init() {
        initViews();
        initTextEdit();
        // Passing false leaves any text already in the box in place.
        restoreText(false);
    }

    /**
     * Only replaces the container; views and listeners bound in init stay as they are and read the
     * new container on their next use.
     */
    public void reload(Container container) {
        this.container = container;
    }

    private void initViews() {
        sendButton = (TextView) rootView.findViewById(R.id.mint_tv_send);
        messageEdit = (EditText) rootView.findViewById(R.id.mint_et_message);
        giftSwitch = (ImageView) rootView.findViewById(R.id.mint_iv_gift_switch);
        keyboardSwitch = (ImageView) rootView.findViewById(R.id.mint_iv_keyboard_switch);
        giftContainer = (LinearLayout) rootView.findViewById(R.id.gift_view);

        sendButton.setClickable(false);
        // Blank text is also rejected inside onTextMessageSendButtonPressed, so sending does not
        // rest only on the button's clickable state.
        sendButton.setOnClickListener(clickListener);
        keyboardSwitch.setOnClickListener(clickListener);
        giftSwitch.setOnClickListener(clickListener);
    }

    private void initTextEdit() {
        messageEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // A press in the box hides the gift panel and schedules the keyboard, and returning false
        // lets the EditText still handle the touch; an ACTION_OUTSIDE event sends the current text
        // and consumes the event.
        messageEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchToTextLayout(true);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    onTextMessageSendButtonPressed();
                    return true;
                }
                return false;
            }
        });

        messageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Any focus change, gained or lost, clears the hint and nothing sets it back.
                messageEdit.setHint("");
            }
        });

        messageEdit.addTextChangedListener(new TextWatcher() {
            // start and count from onTextChanged are kept for afterTextChanged, which only
            // receives the Editable, so emoticon replacement covers just the newly changed span.
            private int start;
            private int count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(container.activity, s, start, count);
                int editEnd = messageEdit.getSelectionEnd();
                // 移除监听器
                messageEdit.removeTextChangedListener(this);
                // 判断长度
                boolean tooLong = false;
                // The watcher is detached so the deletions below do not re-enter it. Characters
                // are removed one at a time just before the cursor until StringUtil.counterChars
                // fits maxInputTextLength; for example, if the count is 7 against a limit of 5 and
                // each removal lowers it by one, two characters go. The loop also stops when the
                // cursor reaches 0.
                while (StringUtil.counterChars(s.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                    tooLong = true;
                }
                if (tooLong) {
                    MintIMSDK.getInstance().getConfig().showToast("最多输入" + NimUIKitImpl.getOptions().maxInputTextLength + "个字");
                }
                // Puts the cursor where the deletions ended, which is its old position when
                // nothing was cut.
                messageEdit.setSelection(editEnd);
                // 恢复监听器
                messageEdit.addTextChangedListener(this);

                // Blank or whitespace-only text greys out and disables the send button; anything
                // else enables it in dark text.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim())) {
                    sendButton.setTextColor(container.activity.getResources().getColor(R.color.color_grey_999999));
                    sendButton.setClickable(false);
                } else {
                    sendButton.setTextColor(container.activity.getResources().getColor(R.color.color_black_333333));
                    sendButton.setClickable(true);
                }
            }
        });
    }

    /**
     * Always hides the gift panel. true schedules the keyboard after SHOW_LAYOUT_DELAY; false
     * hides the keyboard now and cancels a pending show.
     */
    private void switchToTextLayout(boolean needShowInput) {
        hideEmojiLayout();
        if (needShowInput) {
            handler.postDelayed(showTextRunnable, SHOW_LAYOUT_DELAY);
        } else {
            hideInputMethod();
        }
    }

    /**
     * Sends non-blank text untrimmed. The box is cleared only when proxy.sendMessage returns true,
     * so a refused send keeps the text for another try.
     */
    private void onTextMessageSendButtonPressed() {
        String text = messageEdit.getText().toString();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }

        IMMessage message = buildTextMessage(text);
        if (container.proxy.sendMessage(message)) {
            restoreText(true);
        }
    }

    /**
     * Wraps the text in a SingleChatData of type single_chat and also uses it as the message's
     * content string; the CustomMessageConfig turns off unread counting.
     */
    protected IMMessage buildTextMessage(String text) {

        CustomMessageConfig mConfig = new CustomMessageConfig();
        // 不计入未读数
        mConfig.enableUnreadCount = false;
        SingleChatData singleChatData = new SingleChatData();
        singleChatData.setMsgEventType(CustomAttachmentType.single_chat);
        singleChatData.setToUser(mSimpleUser);
        singleChatData.setFromUser(MintIMSDK.getInstance().getConfig().getUserInfo());
        singleChatData.setMessage(text);
        return MessageBuilder.createCustomMessage(container.account, SessionTypeEnum.P2P,
                text, singleChatData, mConfig);
    }

    /**
     * Builds a single_gift_send custom message that holds the bean and the same sender and
     * receiver as text messages; a successful send also clears the edit box.
     */
    protected void sendGiftMessage(GiftBean bean) {

        CustomMessageConfig mConfig = new CustomMessageConfig();
        // 不计入未读数
        mConfig.enableUnreadCount = false;
        SingleGiftData giftData = new SingleGiftData();
        giftData.setGift(bean);
        giftData.setMsgEventType(CustomAttachmentType.single_gift_send);
        giftData.setToUser(mSimpleUser);
        giftData.setFromUser(MintIMSDK.getInstance().getConfig().getUserInfo());
        IMMessage giftMessage = MessageBuilder.createCustomMessage(container.account, SessionTypeEnum.P2P,
                "自定义礼物消息", giftData, mConfig);

        if (container.proxy.sendMessage(giftMessage)) {
            restoreText(true);
        }
    }

    private void toggleEmojiLayout() {

        // The gift panel counts as open for any visibility other than GONE, including INVISIBLE.
        if (giftContainer != null && giftContainer.getVisibility() != View.GONE) {
            hideEmojiLayout();
        } else {
            showEmojiLayout();
        }
    }

    /**
     * Swaps the icon back to the gift switch and cancels a pending delayed show, so the runnable
     * cannot reopen the panel after it closes.
     */
    private void hideEmojiLayout() {
        giftSwitch.setVisibility(View.VISIBLE);
        keyboardSwitch.setVisibility(View.GONE);
        handler.removeCallbacks(showEmojiRunnable);
        if (giftContainer != null) {
            giftContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the keyboard hidden, drops a pending keyboard show, hides the soft keyboard for the
     * edit box's window and clears focus.
     */
    private void hideInputMethod() {
        isKeyboardShowed = false;
        handler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        messageEdit.clearFocus();
    }

    private void showEmojiLayout() {
        if (mChatGiftView != null) {   //若已经加载 就去请求余额
            EventBus.getDefault().post(new GiftBalanceUpdate(true));
        }
        // On first open, asks the SDK config for the gift list view with the session id and a
        // listener. The listener sends a non-null gift as a gift message, and on a bind-phone
        // request it collapses the panels after the double-tap timeout.
        if (mChatGiftView == null) {
            mChatGiftView = MintIMSDK.getInstance().getConfig().createGiftListView(container.activity, sessionId, new GiftSendListener() {
                @Override
                public void onSendGift(GiftBean bean) {
                    if (bean != null)
                        sendGiftMessage(bean);
                }

                @Override
                public void onGo2BindPhone() {
                    hideAllInputLayout(false);
                }
            });
            giftContainer.addView(mChatGiftView);
        }

        giftSwitch.setVisibility(View.GONE);
        keyboardSwitch.setVisibility(View.VISIBLE);

        hideInputMethod();

        // 等软键盘收回后，再显示底部内容布局
        messageEdit.requestFocus();
        // The panel is made visible right away and again by showEmojiRunnable after the delay, and
        // the container is told the panel expanded.
        handler.postDelayed(showEmojiRunnable, SHOW_LAYOUT_DELAY);
        giftContainer.setVisibility(View.VISIBLE);
        container.proxy.onInputPanelExpand();
    }

    /**
     * Focuses the box and moves the cursor to the end only on the first show after a hide, then
     * shows the soft keyboard and reports the expansion to the container.
     */
    private void showInputMethod(EditText editTextMessage) {
        editTextMessage.requestFocus();
        if (!isKeyboardShowed) {
            int len = editTextMessage.getText().length();
            editTextMessage.setSelection(len);
            isKeyboardShowed = true;
        }

        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);
        container.proxy.onInputPanelExpand();
    }

    /**
     * Clears the box only on true; false leaves it untouched.
     */
    private void restoreText(boolean clearText) {
        if (clearText) {
            messageEdit.setText("");
        }
    }

    /**
     * The runnable is created once and reused, so a second call while one is pending queues
     * another run rather than replacing it.
     */
    private void hideAllInputLayout(boolean immediately) {
        if (hideAllInputLayoutRunnable == null) {
            hideAllInputLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    hideInputMethod();
                    hideEmojiLayout();

                }
            };
        }

        // Zero when immediately is true, otherwise the system double-tap timeout.
        long delay = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        handler.postDelayed(hideAllInputLayoutRunnable, delay);
    }

    private Runnable hideAllInputLayoutRunnable;

    /**
     * Reapplies VISIBLE after SHOW_LAYOUT_DELAY; hideEmojiLayout removes it if the panel closes
     * first.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            giftContainer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shows the keyboard after the delay; hideInputMethod removes it if the keyboard is hidden
     * first.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(messageEdit);
        }
    };

}
