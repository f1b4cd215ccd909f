/*
 * Builds and shows the SDK's alert dialogs, single-item menu dialogs and a full-screen guide popup
 * from static helpers. Most helpers fill a CustomAlertDialog.Builder with a message, an optional
 * title and one or two buttons, then show the created dialog through the activity's support
 * FragmentManager under a string tag. Most button listeners dismiss the dialog and then report the
 * choice to a BaseCallBack<Boolean>. Which button reports true and which reports false differs
 * between helpers, so each one must be read on its own. Guide popups are picked by the GUIDE_FLAG
 * constants and shown as a PopupWindow over the activity's decor view.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.platform.view.CustomNoOutSideAlertDialog;
import com.netease.mint.platform.view.MenuDialog;
import com.netease.mint.platform.view.MoreMenuDialog;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Flags accepted by showUserGuideWindow to pick a guide layout; 0 is treated as "no guide" and
     * returns at once.
     */
    public static final int GUIDE_FLAG_SWITCH_ROOM = 1;
    public static final int GUIDE_FLAG_SEND_GIFT = 2;
    public static final int GUIDE_FLAG_ANCHOR_ROOM_CONFLICT = 3;
    public static final int GUIDE_FLAG_AUDIENCE_FORBID = 4;


    /**
     * Shows both the Confirm and Cancel buttons with their resource labels and passes false to
     * setUnableCancel. Confirm reports true and Cancel reports false; a null activity shows
     * nothing.
     */
    public static void showConfirmDialog(FragmentActivity activity,final String tipMsg,final BaseCallBack<Boolean> callBack){
        if(activity !=null)
            showCommonConfirmDialog(activity, tipMsg,activity.getString(R.string.mint_sure), activity.getString(R.string.mint_cancel), callBack, true, false);
    }

    /**
     * Unlike the overload above, this one lets the caller hide the Cancel button, and it always
     * passes true to setUnableCancel whatever showNegative is.
     */
    public static void showConfirmDialog(FragmentActivity activity,final String tipMsg,final BaseCallBack<Boolean> callBack,final boolean showNegative){
        if(activity !=null)
        	showCommonConfirmDialog(activity, tipMsg, activity.getString(R.string.mint_sure), activity.getString(R.string.mint_cancel), callBack, showNegative, true);
    }

    /**
     * Notice-style dialog: showNegative is false, so only Confirm is added. No callback is given,
     * so a press only dismisses. The Cancel label is fetched but never shown.
     */
    public static void showConfirmDialog(FragmentActivity activity,final String tipMsg){
    	if(activity !=null)
    		showCommonConfirmDialog(activity, tipMsg, activity.getString(R.string.mint_sure), activity.getString(R.string.mint_cancel),null, false, false);
    }
    
    /**
     * Caller supplies both button labels. Unlike the other overloads it does not check activity
     * itself; it relies on the null check inside showCommonConfirmDialog.
     */
    public static void showConfirmDialog(FragmentActivity activity,final String tipMsg, String positiveStr, String negativeStr,final BaseCallBack<Boolean> callBack,final boolean showNegative,final boolean isUnableCancel){
		showCommonConfirmDialog(activity, tipMsg, positiveStr, negativeStr, callBack, showNegative, isUnableCancel);
    }

    /**
     * 公共的对话框显示方法
     * @param activity				对话框所在activity
     * @param tipMsg				对话框提示信息
     * @param positiveStr			“确定”ButtonText
     * @param negativeStr			“取消”ButtonText
     * @param callBack				回调结果
     * @param showNegative			是否显示“取消”按钮，false则只显示“确定”按钮
     * @param isUnableCancel		是否禁用Cancel功能
     */
    private static void showCommonConfirmDialog(FragmentActivity activity,final String tipMsg, String positiveStr, String negativeStr,final BaseCallBack<Boolean> callBack,final boolean showNegative,final boolean isUnableCancel){
        // A null activity shows nothing and never invokes the callback, so callers waiting on a
        // result get none.
        if(activity !=null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setMessage(tipMsg);
			builder.setUnableCancel(isUnableCancel);
			// The dialog is dismissed before true is reported, so the callback runs with the
			// dialog already closing; a null callback is allowed and the press then only
			// dismisses.
			builder.setPositiveButton(positiveStr,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (callBack != null) {
						callBack.callBack(true);
					}
				}
			});
			
			// Without the negative button the only value the user can produce through the buttons
			// is true.
			if(showNegative){
				builder.setNegativeButton(negativeStr,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callBack != null) {
							callBack.callBack(false);
						}
					}
				});
			}
			// Every showConfirmDialog overload ends here and shares the tag mint_dialog in the
			// support FragmentManager.
			builder.create().show(activity.getSupportFragmentManager(), "mint_dialog");
		}

	}

    /**
     * A null activity or flag 0 returns before any layout lookup.
     */
    public static void showUserGuideWindow(Activity context, int guideWindowFlag){
        if(context == null || guideWindowFlag == 0){
            return;
        }
        // 0 doubles as "no layout". showGuideWindow returns early on it, so any flag that leaves
        // this at 0 shows nothing.
        int windowLayoutResourceId = 0;
        // Only GUIDE_FLAG_SWITCH_ROOM assigns a layout id in this switch; an unknown flag falls
        // through with the id still 0.
        switch (guideWindowFlag){
            case GUIDE_FLAG_SWITCH_ROOM:
                windowLayoutResourceId = R.layout.mint_live_room_user_guide_window_switch_room;
                break;
            case GUIDE_FLAG_SEND_GIFT:
                break;
            case GUIDE_FLAG_ANCHOR_ROOM_CONFLICT:
                break;
            case GUIDE_FLAG_AUDIENCE_FORBID:
                break;
        }
        showGuideWindow(context,windowLayoutResourceId);
    }

    /**
     * Inflates the layout with no parent and shows it as a popup centred on the activity's decor
     * view. The popup stays open until its content is tapped. Both a null activity and a layout id
     * of 0 return without inflating.
     */
    private static void showGuideWindow(Activity context, int windowLayoutResourceId){
        if(context == null || windowLayoutResourceId ==0){
            return;
        }
        View rootView = View.inflate(context, windowLayoutResourceId, null);
        // The popup covers the whole window. The last argument makes the popup focusable.
        final PopupWindow window = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Gives the popup a background drawable, which PopupWindow uses together with the
        // outside-touch flag set next.
        window.setBackgroundDrawable(new ColorDrawable(0x09900000));
        window.setOutsideTouchable(true);
        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The listener is attached after the popup is shown. Because the root view fills the
        // window, a tap anywhere on the guide dismisses it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(window != null){
                    window.dismiss();
                }
            }
        });
    }

    /**
     * Title, message and button labels are given as strings. Both activity and callBack must be
     * non-null, otherwise nothing is shown. Positive reports true and negative reports false;
     * isOnlyPositive true leaves out the negative button.
     */
    public static void showCashInfo(FragmentActivity activity, String title, String tipMsg, boolean isOnlyPositive, String positive, String negative, final BaseCallBack<Boolean> callBack){
        if(activity!=null && callBack != null){
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            // A null title leaves the builder's title unset, so only the message is shown.
            if(title != null){
                builder.setTitle(title);
            }
            builder.setMessage(tipMsg);
            builder.setPositiveButton(positive,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.callBack(true);
                    }
                }
            });
            if(!isOnlyPositive){
                builder.setNegativeButton(negative,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }
                });
            }

            builder.create().show(activity.getSupportFragmentManager(), "mint_dialog");
        }

    }

    /**
     * Insufficient-balance prompt. The title and the default message are read from the application
     * context, not from the activity, and a non-null msg replaces the default message.
     */
    public static void showGoRechargeDialog(final FragmentActivity activity, final String msg){
        if(activity !=null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setTitle(PlatformConfig.getAppContext().getString(R.string.mint_not_money));
            String msgContent = PlatformConfig.getAppContext().getString(R.string.mint_not_money_tip);
            if(msg !=null){
                msgContent = msg;
            }
            builder.setMessage(msgContent);
            // The cancel label goes in the positive slot and the recharge action in the negative
            // slot, so the layout order follows CustomAlertDialog's slots rather than the meaning.
            builder.setPositiveButton(R.string.mint_cancel,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });

            builder.setNegativeButton(R.string.mint_go_recharge,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A rapid second tap, or an activity that isBaseFragmentFinish reports as
                    // finished, is ignored. In that case the dialog also stays open, because
                    // dismiss is only reached inside this branch.
                    if(!NoDoubleClickUtil.isFastDoubleClick()
                            && !BaseFragmentActivity.isBaseFragmentFinish(activity)) {
                        // The recharge result goes to an empty callback and is discarded.
                        MintDataBusController.recharge(activity, null, new BaseCallBack(){
                            @Override
                            public void callBack(Object o) {
                            }
                        });
                        dialog.dismiss();
                    }
                }
            });
            // Shown under the tag recharge rather than mint_dialog.
            builder.create().show(activity.getSupportFragmentManager(), "recharge");
        }
    }

    /**
     * Variant whose message and button labels are resource ids. Here the negative button is always
     * added and reports true. The positive button is added only when isOnlyPositive is false, and
     * it reports false. Activity and callBack must both be non-null, as in the string variant.
     */
    public static void showCashInfo(FragmentActivity activity, String title, int tipMsg, boolean isOnlyPositive, int positive, int negative, final BaseCallBack<Boolean> callBack){
        if(activity!=null && callBack != null){
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            if(title != null){
                builder.setTitle(title);
            }
            // The message id is resolved through the activity; the button ids are handed to the
            // builder as ids.
            builder.setMessage(activity.getString(tipMsg));
            builder.setNegativeButton(negative,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.callBack(true);
                    }
                }
            });
            if(!isOnlyPositive){
                builder.setPositiveButton(positive,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }
                });
            }

            builder.create().show(activity.getSupportFragmentManager(), "mint_dialog");
        }

    }

    /**
     * Shows a MenuDialog with a single entry coloured with mint_fe3824. Tapping it dismisses the
     * menu and then reports true; closing the menu any other way produces no callback. activity
     * must be non-null, as it is dereferenced without a check.
     */
    public static void showReportWindow(FragmentActivity activity, String itemTips, final BaseCallBack<Boolean> callBack) {
        // Declared final so the item's click listener can dismiss this instance.
        final MenuDialog menuDialog = new MenuDialog();
        List<MenuDialog.Item> list = new ArrayList<>();
        MenuDialog.Item continueItem = new MenuDialog.Item();
        continueItem.setTitle(itemTips);
        continueItem.setColorId(R.color.mint_fe3824);
        continueItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                if (callBack != null) {
                    callBack.callBack(true);
                }
            }
        });
        list.add(continueItem);
        menuDialog.setData(list);
        menuDialog.show(activity.getSupportFragmentManager(), "report");
    }

    /**
     * Same single-item flow as showReportWindow but with MoreMenuDialog. It reuses the tag report,
     * and activity again must be non-null.
     */
    public static void showMoreWindow(FragmentActivity activity, String itemTips, final BaseCallBack<Boolean> callBack) {
        final MoreMenuDialog menuDialog = new MoreMenuDialog();
        List<MoreMenuDialog.Item> list = new ArrayList<>();
        MoreMenuDialog.Item continueItem = new MoreMenuDialog.Item();
        continueItem.setTitle(itemTips);
        continueItem.setColorId(R.color.mint_fe3824);
        continueItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                if (callBack != null) {
                    callBack.callBack(true);
                }
            }
        });
        list.add(continueItem);
        menuDialog.setData(list);
        menuDialog.show(activity.getSupportFragmentManager(), "report");
    }

    /**
     * Prompts for login only when there is no token or the session is a visitor; a logged-in
     * non-visitor sees nothing. No callback reports the outcome.
     */
    public static void showLoginTip(final BaseFragmentActivity activity) {
        boolean needLogin = false;
        if (MintSDKLoginHelper.getToken() == null) {
            needLogin = true;
        } else if (MintSDKLoginHelper.isVisitor()) {
            needLogin = true;
        }
        if (needLogin) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            // All strings here are read from the application context's resources, not from the
            // activity.
            builder.setMessage(PlatformConfig.getAppContext().getResources().getString(R.string.mint_after_login_to_hq));
            // Go-login in the negative slot starts the login flow, passing null as the second
            // argument, before dismissing.
            builder.setNegativeButton(PlatformConfig.getAppContext().getResources().getString(R.string.mint_go_login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MintSDKLoginHelper.goToLogin(activity,null);
                    dialog.dismiss();
                }
            });
            // Later in the positive slot only dismisses.
            builder.setPositiveButton(PlatformConfig.getAppContext().getResources().getString(R.string.mint_do_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
            CustomAlertDialog customAlertDialog = builder.create();
            // Shown under the tag login.
            customAlertDialog.show(activity.getSupportFragmentManager(), "login");
        }
    }
    
    /**
     * The public form always includes the continue-watching button.
     */
    public static void showNonWifiConfirmDialog(FragmentActivity activity,final String tipMsg,final BaseCallBack<Boolean> callBack){
        showNonWifiConfirmDialog(activity, tipMsg, callBack, true);
    }

    /**
     * Exit-live-room in the positive slot reports false and continue-watching in the negative slot
     * reports true, so true means keep watching. A null activity shows nothing.
     */
    private static void showNonWifiConfirmDialog(FragmentActivity activity,final String tipMsg,final BaseCallBack<Boolean> callBack,final boolean showNegative){
        if(activity !=null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setMessage(tipMsg);
            builder.setPositiveButton(activity.getString(R.string.mint_exit_live_room),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.callBack(false);
                    }
                }
            });

            if(showNegative) {
                builder.setNegativeButton(activity.getString(R.string.mint_continue_watch), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.callBack(true);
                        }
                    }
                });
            }

            builder.create().show(activity.getSupportFragmentManager(), "mint_dialog");
        }
    }

    /**
     * Re-login prompt. The negative button, labelled with a literal string rather than a resource,
     * dismisses and reports true. The positive Cancel button only dismisses and reports nothing.
     * callBack must be non-null because it is called without a check.
     */
    public static void showAccountConfirmDialog(FragmentActivity activity,final String tipMsg,final BaseCallBack<Boolean> callBack){
        if(activity !=null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setMessage(tipMsg);
            builder.setNegativeButton("重新登录",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    callBack.callBack(true);
                }
            });

            builder.setPositiveButton(activity.getString(R.string.mint_cancel),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            
            builder.create().show(activity.getSupportFragmentManager(), "mint_dialog");
        }
    }

    /**
     * Same parameters, null checks and true/false mapping as the string showCashInfo, but the
     * dialog is built with CustomNoOutSideAlertDialog.Builder.
     */
    public static void showNoTouchOutSideDialog(FragmentActivity activity, String title, String tipMsg, boolean isOnlyPositive, String positive, String negative, final BaseCallBack<Boolean> callBack) {
        if(activity!=null && callBack != null){
            CustomNoOutSideAlertDialog.Builder builder = new CustomNoOutSideAlertDialog.Builder(activity);
            if(title != null){
                builder.setTitle(title);
            }
            builder.setMessage(tipMsg);
            builder.setPositiveButton(positive,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.callBack(true);
                    }
                }
            });
            if(!isOnlyPositive){
                builder.setNegativeButton(negative,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }
                });
            }
            builder.create().show(activity.getSupportFragmentManager(), "mint_dialog");
        }
    }
}
