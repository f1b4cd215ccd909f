/*
 * Shows a popup with a room's task list, fetched from the network, plus a highlighted section for
 * the current task. Each row has an action button whose meaning depends on the viewer's role:
 * anchors open tasks and viewers push them. The constructor inflates the layout and wires the
 * adapter through bindView. showTaskPopup then sizes and places the window and calls
 * getTaskListInfo, which fills the adapter and passes the current task to bindTaskingInfo. Row
 * taps go to taskOpen or taskLike. Both forward successful responses to the shared callback, and a
 * successful open reloads the list using the roomId stored on the last fetch.
 */
package com.netease.mint.platform.mvp.task;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.TaskBean;
import com.netease.mint.platform.data.bean.bussiness.TaskConfigBean;
import com.netease.mint.platform.data.bean.bussiness.TaskListBean;
import com.netease.mint.platform.data.bean.liveroombean.response.ChatMsgResponse;
import com.netease.mint.platform.listener.ReleaseResourceInterface;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;

/**
 * Listens for clicks on the report and about icons itself; releaseResource lets the owner empty
 * the list adapter.
 */
public class TaskListPopupWindow extends PopupWindow implements View.OnClickListener,ReleaseResourceInterface{

    /**
     * Must actually be a FragmentActivity when a push fails with code 6005 or 6006, because
     * taskLike casts it to show the recharge dialog.
     */
    private Activity context;
    /**
     * May be null; each use is guarded, and it receives only successful open or push responses.
     */
    private BaseCallBack baseCallBack;

    private ImageView ivTaskReport;
    private ImageView ivTaskAbout;
    /**
     * Created once in bindView and refilled on every successful fetch; error responses clear it.
     */
    private CommonSingleTypeAdapter taskListAdapter;
    /**
     * Current-task section, shown by bindTaskingInfo and hidden when a response has no current
     * task or the request fails.
     */
    private RelativeLayout rlTaskingLayout;
    /**
     * Kept so each new list load can scroll back to the first row.
     */
    private LinearLayoutManager manager;

    /**
     * Written by getTaskListInfo and read later by the refresh after opening a task and by
     * taskLike; it stays 0 until the popup is first shown.
     */
    private int roomId;
    /**
     * Inflated once; showTaskPopup and bindView both look up views inside this same tree.
     */
    private final View conentView;
    /**
     * Fixed at construction; decides the report icon's visibility, each row's button look and what
     * a button tap does.
     */
    private boolean isAnchor;
    /**
     * Assigned only inside bindTaskingInfo, so it stays null until a response with a current task
     * has been bound.
     */
    private ImageView ivOpentaskingProgress;
    /**
     * Focusable and outside-touchable with a transparent ColorDrawable background, so a tap
     * outside the content dismisses the popup.
     */
    public TaskListPopupWindow(boolean isAnchor, Activity context, BaseCallBack baseCallBack) {
        super();
        this.context = context;
        this.isAnchor= isAnchor;
        this.baseCallBack = baseCallBack;
        conentView = context.getLayoutInflater().inflate(R.layout.mint_layout_tasklist_popwindow, null);
        setContentView(conentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        update();
        // Runs after the content view is set, so the adapter exists before showTaskPopup can start
        // a fetch whose callback uses it.
        bindView(conentView);
    }

    /**
     * Landscape uses a 330 dp panel along the right edge, as tall as the screen minus the status
     * bar, sliding in from the right. Portrait uses a bottom sheet of content width.
     */
    public void showTaskPopup(int roomId){
        RelativeLayout rlTaskParent=conentView.findViewById(R.id.rl_task_parent);
        if (UIUtil.isLandscape(context)) {
            // 全屏展示
            rlTaskParent.setBackgroundResource(R.drawable.mint_tasklist_fullscreen_bg_shape);
            this.setWidth(UIUtil.dip2px(context, 330));
            this.setHeight(UIUtil.getScreenHeight(context)-ViewUtil.getStatusBarHeight(context));
            setAnimationStyle(R.style.AnimRight);
            this.showAtLocation(getContentView(), Gravity.BOTTOM | Gravity.RIGHT, 0,0);
        }else{
            rlTaskParent.setBackgroundResource(R.drawable.mint_tasklist_bg_shape);
            this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            // The cast keeps the halving in floating point, giving 463.5 dp instead of the 463
            // that integer division would produce.
            this.setHeight(UIUtil.dip2px(context, (double) 927 / 2));
            setAnimationStyle(R.style.AnimBottom);
            this.showAtLocation(getContentView(), Gravity.BOTTOM, 0,0);
        }
        // The fetch starts after the window is visible, so rows from an earlier load stay on
        // screen until the new response replaces them.
        getTaskListInfo(roomId);
    }

    /**
     * A null response is ignored. Code 9001 only shows the server message and leaves the list and
     * the current-task section as they were. Any other code replaces the rows and rebinds or hides
     * the current task.
     */
    private void getTaskListInfo(int roomId){
        this.roomId=roomId;
        NetRequestUtil.taskList(roomId, new IJsonObjectParse<TaskListBean>() {
            @Override
            public void parseObject(TaskListBean taskListBean) {
                if(taskListBean!=null){
                    if (taskListBean.getCode() == 9001){
                        ToastUtil.showToast(context,taskListBean.getMsg());
                    }else {
                        taskListAdapter.setmDatas(taskListBean.getTaskList());
                        if(manager!=null){
                            manager.scrollToPosition(0);
                        }
                        if(taskListBean.getTasking()!=null){
                            bindTaskingInfo(taskListBean);
                        }else {
                            rlTaskingLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(String error, int code) {
                // Failure empties the list and hides the current task, so data from an earlier
                // load is not left on screen under the error toast.
                taskListAdapter.clearnAdapter();
                rlTaskingLayout.setVisibility(View.GONE);
                ToastUtil.showToast(context,error);
            }
        });
    }

    /**
     * Views are looked up on every call and keep any size or visibility set by an earlier call.
     * Each status branch therefore resets the views it relies on. Status 0 changes no views and
     * only reports a tracking event.
     */
    private void bindTaskingInfo(TaskListBean taskListBean){
        TaskBean taskBean=taskListBean.getTasking();
        CustomDraweeView ivTaskingImg=rlTaskingLayout.findViewById(R.id.iv_tasking_img);
        CustomDraweeView cvTaskingGift=rlTaskingLayout.findViewById(R.id.cv_tasking_gift);
        CustomDraweeView  ivOpentaskingAnimation=rlTaskingLayout.findViewById(R.id.iv_opentasking_animation);
        ivOpentaskingProgress=rlTaskingLayout.findViewById(R.id.iv_opentasking_progress);
        TextView tvTaskingName=rlTaskingLayout.findViewById(R.id.tv_tasking_name);
        TextView tvTaskingTime=rlTaskingLayout.findViewById(R.id.tv_tasking_time);
        TextView tvTaskingDes=rlTaskingLayout.findViewById(R.id.tv_tasking_des);
        TextView tvTaskingGiftDes=rlTaskingLayout.findViewById(R.id.tv_tasking_gift_des);
        ImageView ivTaskingStatus=rlTaskingLayout.findViewById(R.id.iv_tasking_status);
        ImageView ivTaskAnimationProgressBg=rlTaskingLayout.findViewById(R.id.iv_task_animation_progress_bg);

        if(taskBean!=null){
            rlTaskingLayout.setVisibility(View.VISIBLE);
            ivTaskingImg.loadRectangleByUrl(taskBean.getImg(),R.drawable.bg_default,4);
            tvTaskingName.setText(taskBean.getName());
            // Duration is multiplied by 1000 before formatting, so it is taken as seconds; for
            // example, 90 becomes 90000 ms.
            tvTaskingTime.setText("时长: "+DateUtil.formatDuring(Long.valueOf(taskBean.getDuration()* 1000)));
            // Only the first config entry is shown as the task's gift, with its name and target
            // count.
            if(taskBean.getConfig()!=null&&taskBean.getConfig().size()>0){
                cvTaskingGift.loadPicByUrl(taskBean.getConfig().get(0).getRefImg(),R.drawable.mint_gift_defult);
                tvTaskingGiftDes.setText("礼物: "+taskBean.getConfig().get(0).getRefName()+" X "+taskBean.getConfig().get(0).getTargetNum());

            }else {
                tvTaskingGiftDes.setText("");
                cvTaskingGift.loadPicByResId(0);
            }

            if(taskBean.getStatus()==1){//状态: 1=进行中  2=表演中
                ivOpentaskingProgress.setVisibility(View.VISIBLE);
                ivTaskAnimationProgressBg.setVisibility(View.VISIBLE);
                ivOpentaskingAnimation.loadPicByResId(0);
                ivOpentaskingAnimation.setBackgroundResource(R.drawable.mint_task_light);
                if(taskBean.getConfig()!=null&&taskBean.getConfig().size()>0){
                    TaskConfigBean taskConfigBean=taskBean.getConfig().get(0);
                    // Maps progress onto a 0–30 dp range; for example, curNum 5 of targetNum 10
                    // gives 15, and the progress view becomes 37 + 15 = 52 dp tall.
                    double percentage= taskConfigBean.getCurNum()*30/taskConfigBean.getTargetNum();
                    // Restores full-size params with no bottom margin, undoing the 30×15 dp
                    // centered size that the status 2 branch may have left on this reused view.
                    FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    Log.e("percentage", "percentage == "+percentage);
                    layoutParams.bottomMargin=   UIUtil.dip2px(context,0);
                    ivOpentaskingAnimation.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParamsProgress=ivOpentaskingProgress.getLayoutParams();
                    layoutParamsProgress.height=UIUtil.dip2px(context,37+percentage);
                }
                RelativeLayout.LayoutParams tvTaskingDesLayoutParams=(RelativeLayout.LayoutParams)tvTaskingDes.getLayoutParams();
                // The description sits 14 dp above the bottom here and 24 dp in the performing
                // state, leaving room for the progress meter only when it is visible.
                tvTaskingDesLayoutParams.bottomMargin=UIUtil.dip2px(context,14);
                tvTaskingDes.setText("进行中");

                //绑定任务状态上报
                HaboTracker.onEvent("互动任务","进入任务列表时的任务状态","任务进行中");

            }else if(taskBean.getStatus()==2){ //状态: 1=进行中  2=表演中
                // In the performing state the progress meter is hidden. The animation view shrinks
                // to 30×15 dp, centered 10 dp above the bottom, and shows an animated drawable on
                // a white background.
                ivOpentaskingProgress.setVisibility(View.GONE);
                ivTaskAnimationProgressBg.setVisibility(View.GONE);
                //动图
                FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)ivOpentaskingAnimation.getLayoutParams();
                layoutParams.height=UIUtil.dip2px(context,15);
                layoutParams.width=UIUtil.dip2px(context,30);
                layoutParams.gravity=Gravity.CENTER;
                layoutParams.bottomMargin=UIUtil.dip2px(context,10);
                ivOpentaskingAnimation.setBackgroundResource(R.color.mint_white);
                ivOpentaskingAnimation.loadPicByResId(R.drawable.mint_tasking_animation);

              RelativeLayout.LayoutParams tvTaskingDesLayoutParams=(RelativeLayout.LayoutParams)tvTaskingDes.getLayoutParams();
                tvTaskingDesLayoutParams.bottomMargin=UIUtil.dip2px(context,24);
                tvTaskingDes.setText("表演中");

                //绑定任务状态上报
                HaboTracker.onEvent("互动任务","进入任务列表时的任务状态","任务表演中");
            }else if(taskBean.getStatus()==0){
                //绑定任务状态上报
                HaboTracker.onEvent("互动任务","进入任务列表时的任务状态","无任务状态");
            }

            //类型: 0=普通任务 1=挑战任务 2=活动任务
            if(taskBean.getType()==0){
                // Types other than 0, 1 and 2 leave whatever badge an earlier bind set.
                ivTaskingStatus.setBackgroundResource(R.drawable.mint_task_everyday);
            }else  if(taskBean.getType()==1){
                ivTaskingStatus.setBackgroundResource(R.drawable.mint_task_challenge);
            } else  if(taskBean.getType()==2){
                ivTaskingStatus.setBackgroundResource(R.drawable.mint_task_activity);
            }
        }

    }

    /**
     * Hides the report icon for anchors and builds the row adapter against the shared layout
     * manager. It also adds a scroll listener for tracking.
     */
    private void bindView(View view) {
        ivTaskReport=view.findViewById(R.id.iv_task_report);
        ivTaskAbout=view.findViewById(R.id.iv_task_about);
        rlTaskingLayout=view.findViewById(R.id.rl_tasking_layout);
        RecyclerView rcTasklist=view.findViewById(R.id.rc_tasklist);

        ivTaskReport.setOnClickListener(this);
        ivTaskAbout.setOnClickListener(this);
        if(isAnchor){
            ivTaskReport.setVisibility(View.GONE);
        }else {
            ivTaskReport.setVisibility(View.VISIBLE);
        }

        manager = new LinearLayoutManager(context);
        rcTasklist.setLayoutManager(manager);
         // Rows are recycled, so the done-count label is decided in steps. Its text is set first
         // and hidden when there is no config or no completions. The type block then shows it
         // again only for type 0 and hides it for types 1 and 2.
         taskListAdapter= new CommonSingleTypeAdapter<TaskBean>(context, R.layout.mint_tasklist_item,manager) {
            @Override
            public void convert(RecyclerViewHolder helper, final TaskBean item) {
                if(item!=null){
                    CustomDraweeView ivTaskImg=helper.getView(R.id.iv_task_img);
                    CustomDraweeView cvTaskGift=helper.getView(R.id.cv_task_gift);
                    FrameLayout flOpentask=helper.getView(R.id.fl_opentask);
                    TextView tvOpentask=helper.getView(R.id.tv_opentask);
                    TextView tvTaskDoneNum=helper.getView(R.id.tv_task_cur_num);
                    ImageView ivTaskStatus=helper.getView(R.id.iv_task_status);

                    ivTaskImg.loadRectangleByUrl(item.getImg(),R.drawable.bg_default,4);
                    helper.setText(R.id.tv_task_name,item.getName());
                    helper.setText(R.id.tv_task_time,"时长: "+DateUtil.formatDuring(Long.valueOf(item.getDuration()* 1000)));
                    if(item.getConfig()!=null&&item.getConfig().size()>0){
                        helper.setText(R.id.tv_task_gift_des,"礼物: "+item.getConfig().get(0).getRefName()+" X "+item.getConfig().get(0).getTargetNum());
                        cvTaskGift.loadPicByUrl(item.getConfig().get(0).getRefImg(),R.drawable.mint_gift_defult);
                    }else {
                        helper.setText(R.id.tv_task_gift_des,"");
                        cvTaskGift.loadPicByResId(0);
                    }

                    // An anchor tap opens the task only when isOpen is true, and a viewer tap
                    // pushes it only when isUp is true, using the stored roomId. Any other tap
                    // does nothing and reports no event.
                    helper.setOnClickListener(R.id.fl_opentask, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isAnchor&&item.isOpen()){
                                HaboTracker.onEvent("互动任务", "开启任务", item.getTid()+"");
                                taskOpen(item.getTid());
                            }else  if(!isAnchor&&item.isUp()){
                                HaboTracker.onEvent("互动任务", "顶任务", item.getTid()+"");
                                taskLike(item.getTid(),roomId);
                            }
                        }
                    });


                    if(item.getConfig()!=null&&item.getConfig().size()>0&&item.getDoneNum()>0){
                        tvTaskDoneNum.setText("完成"+item.getDoneNum()+"次");
                    }else {
                        tvTaskDoneNum.setVisibility(View.GONE);
                    }

                    // For anchors the price label is always hidden and the button image reflects
                    // isOpen.
                    if(isAnchor){
                        flOpentask.setBackgroundResource(R.drawable.mint_opentask_but);
                        tvOpentask.setVisibility(View.GONE);
                        if(item.isOpen()){
                            flOpentask.setBackgroundResource(R.drawable.mint_opentask_but);
                        }else {
                            flOpentask.setBackgroundResource(R.drawable.mint_opentask_but_no);
                        }
                    }else {
                        // For viewers the price label is hidden for statuses 3 and 4 only, and the
                        // button image reflects isUp.
                        flOpentask.setBackgroundResource(R.drawable.mint_task_up);
                        if(item.getStatus()!=3&&item.getStatus()!=4){
                            tvOpentask.setVisibility(View.VISIBLE);
                        }else {
                            tvOpentask.setVisibility(View.GONE);
                        }
                        tvOpentask.setText(item.getUpPrice()+"薄荷币");
                        if(item.isUp()){
                            flOpentask.setBackgroundResource(R.drawable.mint_task_up);
                        }else {
                            flOpentask.setBackgroundResource(R.drawable.mint_task_up_no);
                        }
                    }

                    //0=普通任务 1=挑战任务 2=活动任务
                    if(item.getType()==0){
                        ivTaskStatus.setBackgroundResource(R.drawable.mint_task_everyday);
                        if(item.getConfig()!=null&&item.getConfig().size()>0&&item.getDoneNum()>0){
                            tvTaskDoneNum.setVisibility(View.VISIBLE);
                        }
                    }else if(item.getType()==1){
                        ivTaskStatus.setBackgroundResource(R.drawable.mint_task_challenge);
                        tvTaskDoneNum.setVisibility(View.GONE);
                    }else if(item.getType()==2){
                        ivTaskStatus.setBackgroundResource(R.drawable.mint_task_activity);
                        tvTaskDoneNum.setVisibility(View.GONE);
                    }

                    // Applied last, so statuses 3 and 4 override the role-based button image.
                    // Whether a tap does anything still depends only on isOpen or isUp.
                    if(item.getStatus()==3){
                        flOpentask.setBackgroundResource(R.drawable.mint_task_success);
                    }else if(item.getStatus()==4){
                        flOpentask.setBackgroundResource(R.drawable.mint_task_fail);
                    }
                }
            }
        };


        rcTasklist.setAdapter(taskListAdapter);
        // newState 0 is RecyclerView's idle state, so an event is reported each time a scroll
        // comes to rest.
        rcTasklist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==0){
                    HaboTracker.onEvent("互动任务", "用户行为", "查看任务列表");
                }
            }
        });



    }

    @Override
    public void onClick(View v) {
        // Both icons open pages on the SDK web host: feedback for the report icon, which anchors
        // never see, and the task help page for the about icon.
        if(v==ivTaskReport){
            MintSDKWebControl.getInstance().startHtmlActivity(context,MintSDKWebControl.getInstance().getWebHost()+"/special/feedback/");
        }else if(v== ivTaskAbout){
            HaboTracker.onEvent("互动任务", "用户行为", "查看任务说明页");
            MintSDKWebControl.getInstance().startHtmlActivity(context,MintSDKWebControl.getInstance().getWebHost()+"/help/task");
        }
    }

    /**
     * 开启任务
     * @param tid
     */
    private void taskOpen(int tid){
        // On code 200 a toast is shown, the list is reloaded for the stored roomId, and the
        // response goes to the callback. Other codes show the server message. Null responses and
        // network errors produce no feedback.
        NetRequestUtil.taskOpen(tid, new IJsonObjectParse<TaskListBean>() {
            @Override
            public void parseObject(TaskListBean taskBean) {
                if(taskBean!=null){
                    if (taskBean.getCode() == 200) {
                        ToastUtil.showToast(context,"成功开启任务");
                        getTaskListInfo(roomId);
                        if(baseCallBack!=null){
                            baseCallBack.callBack(taskBean);
                        }
                    }else {
                        ToastUtil.showToast(context,taskBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    /**
     * Unlike opening, a successful push does not reload the list; it only shows a toast and
     * forwards the response to the callback. Network errors are silently ignored.
     */
    private void taskLike(int tid,int roomId){
        NetRequestUtil.taskLike(tid, roomId, new IJsonObjectParse<ChatMsgResponse>() {
            @Override
            public void parseObject(ChatMsgResponse chatMsgResponse) {
                if(chatMsgResponse!=null){
                    if (chatMsgResponse.getCode() == 200) {
                        ToastUtil.showToast(context,"成功顶1次!");
                        if(baseCallBack!=null){
                            baseCallBack.callBack(chatMsgResponse);
                        }
                    }else {
                        // Non-200 handling stops early when the double-click helper reports a
                        // rapid repeat, so back-to-back failures do not stack prompts.
                        if(NoDoubleClickUtil.isFastDoubleClick()){
                            return;
                        }
                        // Code 3000 shows the message, starts phone binding with an empty
                        // completion callback and reports which action triggered it.
                        if (chatMsgResponse.getCode() == 3000) {
                            ToastUtil.showToast(context,chatMsgResponse.getMsg());
                            MintSDKLoginHelper.goToBindPhoneNum(context, new BaseCallBack() {
                                @Override
                                public void callBack(Object o) {

                                }
                            });
                            HaboTracker.onEvent("手机号认证", "触发位置", "顶任务");
                        } else if (chatMsgResponse.getCode() == 6005 || chatMsgResponse.getCode() == 6006) {
                            // Codes 6005 and 6006 show a confirm dialog whose positive choice
                            // opens recharge. The cast is why context must be a FragmentActivity.
                            DialogUtil.showCashInfo((FragmentActivity) context, "", chatMsgResponse.getMsg(), false, "去充值", "取消", new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean aBoolean) {
                                    if (aBoolean) {
                                        MintDataBusController.recharge(context, null, new BaseCallBack() {
                                            @Override
                                            public void callBack(Object o) {

                                            }
                                        });
                                    }
                                }
                            });
                        }else {
                            ToastUtil.showToast(context, chatMsgResponse.getMsg());
                        }
                    }
                }
            }
            @Override
            public void onError(String error, int code) {

            }
        });
    }

    @Override
    public void releaseResource() {
        if(taskListAdapter!=null){
            taskListAdapter.clearnAdapter();
        }
    }

}
