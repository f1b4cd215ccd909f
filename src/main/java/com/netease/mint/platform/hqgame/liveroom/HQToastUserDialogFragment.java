/*
 * Shows one of three prompt dialogs, selected by the type passed to the constructor: TYPE_QQ_TOAST
 * (4), TYPE_LATE_TOAST (2) or TYPE_QUIT_TOAST (0). bindView fills the image, title, message and
 * button texts for that type. onClick decides per type whether each button dismisses, calls back
 * with the type, or both. The late variant also reports a LATECAUTION statistics event when its
 * view is bound.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.HashMap;

/**
 * The suppression covers the argument constructor. If Android recreates the fragment it uses the
 * empty constructor, which leaves type at -1, so no layout or click branch applies.
 */
@SuppressLint("ValidFragment")
public class HQToastUserDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    private int TYPE_QQ_TOAST = 4;
    private int TYPE_LATE_TOAST = 2;
    private int TYPE_QUIT_TOAST = 0;

    /**
     * -1 matches none of the three type values. A dialog without a type shows the layout's default
     * texts, and its buttons do nothing.
     */
    private int type = -1;

    private CustomDraweeView cuHqToastUserImage;
    private TextView tvHqToastTitle;
    private TextView tvHqToastMessage;
    private TextView tvHqToastSure;
    private TextView tvHqToastCancel;
    /**
     * Receives the type value; the sure button invokes it for TYPE_QQ_TOAST and the cancel button
     * invokes it for TYPE_QUIT_TOAST.
     */
    private BaseCallBack<Integer> mCallBack;

    private HQLiveRoomInfoBean mHQLiveRoomInfoBean ;

    public HQToastUserDialogFragment() {
    }

    public HQToastUserDialogFragment(HQLiveRoomInfoBean hqLiveRoomInfoBean, int type, BaseCallBack<Integer> callBack) {
        this.mCallBack = callBack;
        this.type = type;
        this.mHQLiveRoomInfoBean = hqLiveRoomInfoBean;
    }


    @Override
    public void handleView(View view) {
        bindView(view);
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_hq_toast_user_layout_dialog;
    }


    private void bindView(View view){
        cuHqToastUserImage = (CustomDraweeView)view.findViewById(R.id.cu_hq_toast_user_image);
        tvHqToastTitle = (TextView) view.findViewById(R.id.tv_hq_toast_title);
        tvHqToastMessage = (TextView) view.findViewById(R.id.tv_hq_toast_message);
        tvHqToastSure = (TextView) view.findViewById(R.id.tv_hq_toast_sure);
        tvHqToastCancel =(TextView) view.findViewById(R.id.tv_hq_toast_cancel);

        tvHqToastSure.setOnClickListener(this);
        tvHqToastCancel.setOnClickListener(this);

        // The QQ variant hides the message line but keeps both buttons.
        if(type == TYPE_QQ_TOAST){
            String toastUserTitle = "QQ登录用户无法答题,\n 请切换登录方式!";
            cuHqToastUserImage.setBackgroundResource(R.drawable.mint_hq_toastuser_qq);
            tvHqToastMessage.setVisibility(View.GONE);
            String toastUserSure = "切换登录";
            String toastUserCancel = "没关系";
            tvHqToastTitle.setText(toastUserTitle);
            tvHqToastSure.setText(toastUserSure);
            tvHqToastCancel.setText(toastUserCancel);

        } else if(type == TYPE_LATE_TOAST){
            // The statistics event fires each time the view is bound, not when a button is
            // pressed.
            doGalaxyLateEvent();
            String toastUserTitle = "你迟到啦!";
            cuHqToastUserImage.setBackgroundResource(R.drawable.mint_hq_toastuser_late);
            String toastUsermessage = "答题已开始了,你无法加入本场答题。\n 但仍可以继续围观和评论。";
            String toastUserSure = "我知道了";
            tvHqToastSure.setText(toastUserSure);
            tvHqToastMessage.setText(toastUsermessage);
            tvHqToastTitle.setText(toastUserTitle);
            // Only the sure button remains for the late notice.
            tvHqToastCancel.setVisibility(View.GONE);
        }   else if(type == TYPE_QUIT_TOAST){
            String toastUserTitle = "你确定要退出吗?";
            cuHqToastUserImage.setBackgroundResource(R.drawable.mint_hq_toastuser_quit);
            String toastUsermessage = "正在答题,\n 退出后会丧失答题机会!";
            String toastUserSure = "继续答题";
            String toastUserCancel = "退出";
            tvHqToastSure.setText(toastUserSure);
            tvHqToastCancel.setText(toastUserCancel);
            tvHqToastMessage.setText(toastUsermessage);
            tvHqToastTitle.setText(toastUserTitle);
        }
    }



    /**
     * 迟到统计
     */
    private void doGalaxyLateEvent(){
        // Keys are added only for parts of the bean that exist, and with a null bean the event is
        // still sent with an empty map. liveid and qliveid both carry the activity id.
        HashMap<String, Object> eventMap = new HashMap<>();
        if(mHQLiveRoomInfoBean != null){
            if(mHQLiveRoomInfoBean.getRoom() != null)
                eventMap.put("roomid",mHQLiveRoomInfoBean.getRoom().getRoomId()) ;
            if(mHQLiveRoomInfoBean.getHqActivity() != null) {
                eventMap.put("liveid",mHQLiveRoomInfoBean.getHqActivity().getActivityId()) ;
                eventMap.put("qliveid",mHQLiveRoomInfoBean.getHqActivity().getActivityId()) ;
            }
        }
        GalaxyEventManager.doEvent("LATECAUTION",eventMap);
    }

    @Override
    public void onClick(View v) {
        if(v == tvHqToastSure){
            // For the QQ type, sure calls back with 4 but does not dismiss the dialog.
            if(type == TYPE_QQ_TOAST){
                mCallBack.callBack(type);
            } else if(type == TYPE_LATE_TOAST){
                dismiss();
            } else if(type == TYPE_QUIT_TOAST){
                dismiss();
            }

        }else if(v == tvHqToastCancel){
            if(type == TYPE_QQ_TOAST){
                dismiss();
            } else if(type == TYPE_LATE_TOAST){
                dismiss();
            } else if(type == TYPE_QUIT_TOAST){
                // Cancel dismisses first and then calls back with 0.
                dismiss();
                mCallBack.callBack(type);
            }

        }
    }
}
