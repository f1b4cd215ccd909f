/*
 * A bottom-anchored dialog that lists recent contacts. handleView sets up IMRecentContactManager
 * and a RecentContactsComponent, wiring its callbacks: a P2P item opens ChatFragmentInLive,
 * digests come from buildDigestText, and images load through the host Config. It then binds the
 * view, registers for contact updates and sends an "ENTERMSGLIST" event. onDismiss undoes the
 * registration, and onResume and onPause forward to the component. Subclasses must supply
 * getRoomId and may override getHeaderView and getAnchorId.
 */
package com.netease.mint.im.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.mint.im.MintIMSDK;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.IMRecentContactManager;
import com.netease.nim.uikit.business.recent.RecentContactsComponent;
import com.netease.nim.uikit.mint.fragment.ChatFragmentInLive;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

public abstract class RecentListDialogFragment extends BaseDialogFragment {


    /**
     * Null until handleView runs, which is why onResume and onPause check it before use.
     */
    protected RecentContactsComponent recentContactsComponent;

    @Override
    public void handleView(View view) {
        IMRecentContactManager.getInstance().init();
        recentContactsComponent = new RecentContactsComponent(getContext());
        recentContactsComponent.setCallback(new RecentContactsComponent.MintRecentContactsCallback() {
            @Override
            public void onItemClick(RecentContact recent) {
                // Only P2P contacts open a chat; clicks on other session types do nothing.
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    ChatFragmentInLive.showChatFragmentInLive(recent.getContactId(), getActivity().getSupportFragmentManager(), new ChatFragmentInLive.CallBack() {
                        @Override
                        public void onClose() {
                            // Closing the chat fragment also dismisses this list dialog.
                            dismiss();
                        }

                        @Override
                        public FragmentActivity getContext() {
                            return getActivity();
                        }
                    },53);
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return  buildDigestText(getActivity(), null, recent.getAttachment());
            }

            @Override
            public boolean loadImage(String url, int width, int height, ImageView imageView) {
                MintIMSDK.getInstance().getConfig().loadImage(url, width, height, imageView);
                // Returns true after handing the load to the host Config.
                return true;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return buildDigestText(getActivity(), recentContact, attachment);
            }
        });
        recentContactsComponent.initView(view);
        // initView runs first, then the anchor id and header are applied and observers are
        // registered; registerRecentContact is paired with unRegisterRecentContact in onDismiss.
        recentContactsComponent.setAnchorId(getAnchorId());
        recentContactsComponent.addAnchorHeader(getHeaderView());
        recentContactsComponent.registerRecentContact();
        Map<String,Object>map = new HashMap<String, Object>();
        map.put("fromwhere","0");
        // Concatenating the int always gives a non-empty string, so "userid" is always put in the
        // map; for example, 0 becomes "0".
        String id = ""+MintIMSDK.getInstance().getConfig().getUserNum();
        if(!TextUtils.isEmpty(id)){
            map.put("userid",id);
        }
        // The "roomid" key is added only when the subclass returns a non-empty room id.
        id = getRoomId();
        if(!TextUtils.isEmpty(id)){
            map.put("roomid",id);
        }
        MintIMSDK.getInstance().getConfig().onEvent("ENTERMSGLIST",map);
    }

    /**
     * Returns no header by default; subclasses override it to add one above the list.
     */
    public View getHeaderView() {
        return null;
    }

    /**
     * Returns no anchor id by default; subclasses override it to supply one.
     */
    public String getAnchorId(){
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.nim_recent_contacts;
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        // A touch outside closes the dialog, and the window sits at the bottom of the screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart, when the dialog window exists: full width, height fitted to its
        // content, a transparent background and no dimming behind it.
        Window window = getDialog().getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);//设置透明
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both calls run before super.onDismiss: one handles the anchor top state, the other
        // removes the observers registered in handleView.
        recentContactsComponent.handleCancelAnchorTop();
        recentContactsComponent.unRegisterRecentContact();
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        if(recentContactsComponent != null){
            recentContactsComponent.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(recentContactsComponent != null) {
            recentContactsComponent.onPause();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The method is package-private, so only subclasses in this same package can implement it.
     */
    abstract String getRoomId();

}
