/*
 * Builds a debug screen of tappable rows that open pages, show dialogs, fire network calls, raise
 * toasts and try out layouts. initContentView sets the layout and binds views with ButterKnife, so
 * rootview exists before addTestEntries appends one centered TextView per entry through
 * addTextView, each with its own click handler. The login row's label tracks the visitor state:
 * initData sets it once and loginUpdate refreshes it after a token change. A few helpers stand
 * apart: a recursive folder delete used by the cache-clearing row, a reflection reader for a
 * declared field, and a camera-size formatter.
 */
package com.netease.mint.mvp.testmvp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.BitmapRequestBuilder;
import com.meicam.wangyi.UploadActivity;
import com.netease.mint.R;
import com.netease.mint.data.user.AllNotifyStatusBean;
import com.netease.mint.im.activity.ImTestActivity;
import com.netease.mint.im.activity.UserMessageDialogFragment;
import com.netease.mint.mvp.anchorlive.preview.GuideDialogFragment;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.login.LoginManager;
import com.netease.mint.mvp.personal.NewAuthenticationActivity;
import com.netease.mint.mvp.phone.AuthenticationActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.UpdateActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.GiftAdvanceControl;
import com.netease.mint.platform.control.GiftDataManager;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.RefreshTokenBean;
import com.netease.mint.platform.data.bean.bussiness.RoomTaskBean;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.GiftTimingStateBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.hqgame.bean.pay.AlipayCouponPrepayInfoBean;
import com.netease.mint.platform.hqgame.bean.pay.HQPayCallBackBean;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.mint.platform.hqgame.widget.PayDialogFragment;
import com.netease.mint.platform.mvp.hqgame.network.HQMintNetworkUtil;
import com.netease.mint.platform.mvp.task.TaskProgressView;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.platform.view.UserDialogFragment;
import com.netease.mint.platform.view.UserGradeView;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class LoginTestActivity extends UpdateActivity {

    /**
     * Used as the tag for Log.d in the token-refresh error path and as the first argument of
     * Logger.d in the task-info row.
     */
    private static final String TAG = "LoginTestActivity";
    /**
     * Its label is rewritten by updateLoginTextView, and taps go to onClick, which either opens
     * the login page or logs out.
     */
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.gac)
    GiftAdvanceComponent giftAdvanceComponent;
    /**
     * Both a click target routed through onClick and the text target of the first "animation" row,
     * which writes HTML-rendered text into it.
     */
    @BindView(R.id.tv_user_card)
    TextView tv_user_card;
    /**
     * Shows the grade bitmap built when tv_user_card is tapped.
     */
    @BindView(R.id.iv_imageview_test)
    ImageView ivImageviewTest;
    @BindView(R.id.tv_webview)
    TextView tv_webview;
    /**
     * Starts in whatever visibility the layout gives it; the "margin" row makes it visible and
     * adds a timestamp TextView to it on every tap.
     */
    @BindView(R.id.rl_margin_test)
    RelativeLayout rl_margin_test;
    /**
     * Bound here and then fetched again with findViewById on the same id in addTestEntries, so
     * both lookups yield the view from the current layout.
     */
    @BindView(R.id.lt)
    LottieAnimationView lottieAnimationView;

    /**
     * Parent of every row added by addTextView and of the TaskProgressView instances, so rows
     * appear in the order they are added.
     */
    @BindView(R.id.rootview)
    LinearLayout rootview;
    @BindView(R.id.fl_root)
    FrameLayout fl_root;


    /**
     * Holds the room id used by "enter hq"; its text is loaded from and saved to shared
     * preferences under "test_roomId".
     */
    @BindView(R.id.et_live_recommend)
    EditText et_live_recommend;


    /**
     * Stays null until initData runs, so the tv_user_card click relies on initData having been
     * called first.
     */
    private UserGradeView userGradeView;
    /**
     * A single instance shared by showDialog and dismissDialog; their isAdded checks keep it from
     * being shown twice or dismissed when not shown.
     */
    LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
    GiftAdvanceControl giftAdvanceControl = new GiftAdvanceControl();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so the "Thread Toast" row can post from a worker and still run its toast on
     * the main thread.
     */
    Handler mainHandler = new Handler();

    /**
     * setContentView has to come before ButterKnife.bind, because binding looks the ids up in the
     * inflated hierarchy and would find nothing without it.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login_test);
        ButterKnife.bind(this);
    }

    /**
     * Flips only the FLAG_FULLSCREEN bit, setting it with OR or clearing it with AND-NOT, so other
     * window flags are kept; the new attributes take effect only once setAttributes hands them
     * back to the window.
     */
    private void setFullScreen(boolean set) {

        if (set) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &=~ WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }
    }


    /**
     * 删除文件夹下的文件
     */
    public static void deleteFolderFile(String path, boolean isDeleteFile) {
        // Walks depth-first: children are always deleted with isDeleteFile true, so passing false
        // keeps only the top path while its contents go. For a folder holding file f and subfolder
        // d with file g, called with false, g is deleted, then d (now empty), then f, and the
        // folder itself stays. An empty or null path does nothing.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    // Recursing before the parent's own delete lets each subfolder empty itself
                    // first, which the listFiles length check below depends on.
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (isDeleteFile) {
                    // A plain file is removed at once; a directory is removed only when listFiles
                    // reports no entries left, so a child that failed to delete keeps all its
                    // parents on disk.
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the walk is printed and ends it, so files not yet visited stay
                // in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * super runs first, so any rows the base class adds come before the ones below; each
     * addTextView call then appends in source order.
     */
    @Override
    protected void addTestEntries() {
        super.addTestEntries();

        // startUrlPage gets the raw scheme string and does the routing itself; this row and the
        // similar ones below only differ in that string.
        addTextView("mint:///videoProfit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPage(LoginTestActivity.this, "mint:///videoProfit");
            }
        });

        addTextView("NewAuthenticationActivity", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginTestActivity.this, NewAuthenticationActivity.class);
                startActivity(intent);
            }
        });
        // Passes true so the cache folder itself is removed once emptied; the toast is shown
        // whether or not the delete worked, since deleteFolderFile reports nothing back.
        addTextView("删除高级礼物缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFolderFile(GiftDataManager.advanceGifts, true);
                ToastUtil.showToast("删除高级礼物缓存");
            }
        });


        addTextView("TestHomeMessageActivity", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginTestActivity.this, TestHomeMessageActivity.class);
                startActivity(intent);
            }
        });


        addTextView("UploadActivity", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns this activity; it is used inside anonymous listeners, where
                // this would mean the listener instead.
                UploadActivity.startUploadActivity(getActivity());
            }
        });

        addTextView("http user page", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user number travels as a query parameter of the page string.
                IntentUtils.startUrlPage(LoginTestActivity.this, "mint:///user?usernum=28513932");
            }
        });
        addTextView("topic", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startTopicWebActivity(LoginTestActivity.this, 1234567890L);
            }
        });

        addTextView("toast release no main create", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Releasing first means whatever ToastUtil builds next is requested from the
                // worker thread started below; the toast text is the thread name, which shows
                // where the call ran.
                ToastUtil.releaseInstance();

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(Thread.currentThread().getName());
                    }
                });
                thread.start();
            }
        });

        addTextView("show toast", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the main thread, since click listeners are called there, so the toast
                // shows the main thread's name.
                ToastUtil.showToast(Thread.currentThread().getName());
            }
        });

        addTextView("toast release main create", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same release as the worker-thread row, but the following showToast runs on the
                // main thread, for a side-by-side comparison.
                ToastUtil.releaseInstance();

                ToastUtil.showToast(Thread.currentThread().getName());
            }
        });

        addTextView("show toast not in main", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first toast row, nothing is released here, so the existing ToastUtil
                // instance is used from the worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(Thread.currentThread().getName());
                    }
                }).start();

            }
        });


        addTextView("certificationCenter", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPage(LoginTestActivity.this, "mint:///certificationCenter");
            }
        });

        addTextView("covergirl", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPage(LoginTestActivity.this, "http://www.example/special/covergirl/?roomId=52017380");
            }
        });

        addTextView("bindAlipayAccount", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPage(LoginTestActivity.this, "mint:///bindAlipayAccount");
            }
        });
        addTextView("CustomAlertDialog title null", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This row and the next differ only in the title, null here and "11" there, to
                // compare how the dialog lays out with and without a title; both use the fragment
                // tag "test".
                CustomAlertDialog.Builder customAlertDialog = new CustomAlertDialog.Builder(LoginTestActivity.this);
                customAlertDialog.setTitle(null);
                customAlertDialog.setMessage("12315");
                customAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                customAlertDialog.create().show(getSupportFragmentManager(), "test");
            }
        });

        addTextView("CustomAlertDialog title 11", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomAlertDialog.Builder customAlertDialog = new CustomAlertDialog.Builder(LoginTestActivity.this);
                customAlertDialog.setTitle("11");
                customAlertDialog.setMessage("12315");
                customAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                customAlertDialog.create().show(getSupportFragmentManager(), "test");
            }
        });

        addTextView("checkAnchorIsIllegal", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MintNetWorkUtil.checkAnchorIsIllegal(new IJsonObjectParse<BaseBean>() {
                    @Override
                    public void parseObject(BaseBean baseBean) {

                        // A null bean is dropped silently, and nothing happens either when
                        // isBaseFragmentFinish reports the activity as finished, so no page is
                        // opened from a dead activity.
                        if (baseBean != null) {
                            int code = baseBean.getCode();
                            FragmentActivity ac = getActivity();
                            if (!isBaseFragmentFinish(ac)) {
                                if (code == 200) {
                                    // Only code 200 opens the sesame page, with false as its flag;
                                    // 4008 goes to the trial-expired prompt, and any other code is
                                    // passed to onError, which toasts the server message.
                                    IntentUtils.startSesameActivity(ac, false);
                                } else if (code == 4008) {
                                    //试用期过期
                                    HomeActivity.showAnchorTryExpire(ac);
                                } else {
                                    onError(baseBean.getMsg(), code);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(msg);
                    }
                });

            }
        });

        addTextView("前段调试接口bridge dialog", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog height is 360 dp turned into pixels; for example at density 3.0 it
                // becomes 1080 px.
                int height = UIUtil.dip2px(PlatformConfig.getAppContext(), 360);
                String url = MintNetWorkUtil.HTML_HOST + "/bridge";
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Loads the bridge page under HTML_HOST in a web dialog instead of a full
                // activity, unlike the "bridge" row near the end.
                MintDataBusController.startWebDialogFragment(fragmentManager, url, -1, height, false, true);
            }
        });


        addTextView("shield", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses a fixed id string; both outcomes are only logged, so the result shows up in
                // the log, not on screen.
                NetRequestUtil.shield("-6475164689322412012", new IJsonObjectParse<CommonBean>() {
                    @Override
                    public void parseObject(CommonBean commonBean) {
                        Logger.d("parseObject() called with: commonBean = [" + commonBean + "]");
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        Logger.d("onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                    }
                });
            }
        });

        addTextView("shieldList", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the list screen, where the effect of the shield and unShield rows can be
                // checked.
                IntentUtils.startShieldIMActivity(getActivity());
            }
        });


        addTextView("unShield", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same id as the shield row, so tapping shield then unShield should leave the
                // state as it was.
                NetRequestUtil.unShield("-6475164689322412012", new IJsonObjectParse<CommonBean>() {
                    @Override
                    public void parseObject(CommonBean commonBean) {
                        Logger.d("parseObject() called with: commonBean = [" + commonBean + "]");
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        Logger.d("onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                    }
                });
            }
        });

        addTextView("im", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImTestActivity.startImTestActivity(LoginTestActivity.this);
            }
        });
        addTextView("im dialog", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null as the second argument, to exercise the dialog without that value.
                UserMessageDialogFragment.showUserMessageDialog(LoginTestActivity.this.getSupportFragmentManager(), null);
            }
        });

        addTextView("share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Room id and request code 10 are fixed; the invitation code is set only when a
                // logged-in User exists, as the decimal text of its user number built by "" +
                // concatenation.
                int roomId = 99482591;
                ShareUtil.HQShareRequestBean hqShareRequestBean = new ShareUtil.HQShareRequestBean();
                hqShareRequestBean.setRoomId(roomId);
                hqShareRequestBean.setRequestCode(10);
                User user = MintSDKUserInfoManager.getInstance().getUser();
                if (user != null) {
                    hqShareRequestBean.setInvitationCode("" + user.getUserNum());
                }
                ShareUtil.sdkHQShard(LoginTestActivity.this, hqShareRequestBean);
            }
        });

        addTextView("endActivity", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires the test call with no callback, so nothing here reports its result.
                HQMintNetworkUtil.testEndActivity();
            }
        });

        addTextView("55845407", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int roomId = 55845407;
                // The row label is the room id it opens.
                IntentUtil.startLiveRoomActivity(LoginTestActivity.this, roomId);
            }
        });

        addTextView("pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A prepay answer opens the pay dialog; only onPaySuccess continues, sending the
                // order number to anchorPayCallBack, whose reply is logged, while fail, cancel and
                // paying do nothing.
                HQMintNetworkUtil.personPay(1, new IJsonObjectParse<AlipayCouponPrepayInfoBean>() {
                    @Override
                    public void parseObject(AlipayCouponPrepayInfoBean alipayCouponPrepayInfoBean) {
                        Logger.d("parseObject() called with: alipayCouponPrepayInfoBean = [" + alipayCouponPrepayInfoBean + "]");
                        PayDialogFragment.showDialog(1, LoginTestActivity.this, alipayCouponPrepayInfoBean,
                                new PayDialogFragment.ActionListener() {
                                    @Override
                                    public void onPaySuccess(String orderNo) {
                                        HQMintNetworkUtil.anchorPayCallBack(orderNo, new IJsonObjectParse<HQPayCallBackBean>() {
                                            @Override
                                            public void parseObject(HQPayCallBackBean hqPayCallBackBean) {
                                                Logger.d("parseObject() called with: hqPayCallBackBean = [" + hqPayCallBackBean + "]");
                                            }

                                            @Override
                                            public void onError(String msg, int errorCode) {
                                                Logger.d("onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onPayFail() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onPaying(String orderNo) {

                                    }
                                });
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        Logger.d("onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                        // Errors are both logged and toasted with the server message.
                        ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                    }
                });

            }
        });

        addTextView("mint_test_888", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These six rows feed startUrlPageReturn a custom scheme, plain http and https,
                // with different ids and extra query values, including a non-ASCII one, to compare
                // how each form is handled.
                IntentUtils.startUrlPageReturn(LoginTestActivity.this, "mint:///winner?id=888");
            }
        });

        addTextView("http_test_888", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPageReturn(LoginTestActivity.this, "http://staging.example/888");
            }
        });

        addTextView("https_live_888", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPageReturn(LoginTestActivity.this, "https://app.example/888");
            }
        });

        addTextView("mint_test_42006007", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPageReturn(LoginTestActivity.this, "mint:///winner?id=42006007&spss=您好");
            }
        });

        addTextView("http_test_42006007_isBohe", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPageReturn(LoginTestActivity.this, "http://staging.example/42006007?isBohe=1");
            }
        });

        addTextView("https_live_42006007", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUrlPageReturn(LoginTestActivity.this, "https://app.example/42006007");
            }
        });

        // Restores the last typed room id, falling back to "42006007" when nothing has been stored
        // yet.
        et_live_recommend.setText(SharedPreferenceUtils.getInstance().getString("test_roomId", "42006007"));
        et_live_recommend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saved on each edit, so the value survives a restart; an empty field is saved as
                // well and then makes "enter hq" show its toast.
                SharedPreferenceUtils.getInstance().putString("test_roomId", s.toString());
            }
        });

        addTextView("enter hq", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginTestActivity.this, HQGamePreheatActivity.class);
                // The field must hold a plain decimal int. Empty text, letters or a value beyond
                // the int range only show a toast, and nothing is started.
                try {
                    intent.putExtra("roomId", Integer.valueOf(et_live_recommend.getText().toString()));
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("roomId");
                    return;
                }
                // NEW_TASK starts the preheat page in a new task instead of stacking it onto this
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        addTextView("enter share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        addTextView("result hq", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        addTextView("pp hq", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the overload that takes a number and a string instead of a request bean,
                // with 0 and "1".
                ShareUtil.sdkHQShard(LoginTestActivity.this, 0, "1");
            }
        });
        addTextView("margin", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap adds another TextView stamped with the current time; nothing removes
                // earlier ones, so they pile up in the container.
                rl_margin_test.setVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1080,
                        1440);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // A value of 0 turns ALIGN_PARENT_TOP off, leaving left, right and bottom
                // alignment, so the 1080x1440 px box is pinned to the bottom and lifted by the
                // bottom margin.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.leftMargin = 0;
                params.topMargin = 0;
                params.rightMargin = 0;
                // 设置marginBottom
                params.bottomMargin = 780;
                // 设置小窗口的大小
                params.width = 1080;
                params.height = 1440;

                TextView textView = new TextView(LoginTestActivity.this);
                textView.setText("" + System.currentTimeMillis());
                rl_margin_test.addView(textView);

                // These params replace the defaults given by addView, and the toast then reports
                // the bottom margin, 780.
                textView.setLayoutParams(params);


                ToastUtil.showToast(PlatformConfig.getAppContext(), "" + params.bottomMargin);
            }
        });

        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lt);
        // Lottie asks this delegate for each image by asset file name; it decodes that name from
        // the images folder under a fixed gift directory, and BitmapFactory returns null when the
        // file is missing or unreadable.
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {

                Bitmap bitmap = null;
                try {
                    File file = new File("storage/emulated/0/Mint1/gift/run/advance_gifts/5b713509a07542a4851a3aae92c5a989/g_92");
                    File imagesDir = new File(file, "images");
                    String fileName = asset.getFileName();
                    File backgroundPic = new File(imagesDir, fileName);
                    bitmap = BitmapFactory.decodeFile(backgroundPic.getAbsolutePath());

                } catch (Exception e) {

                    // Failures only print a stack trace, and the null bitmap is returned.
                    e.printStackTrace();
                }
                return bitmap;
            }
        };
        // The delegate has to be set before an animation is loaded, so image requests go to it and
        // not to the default asset lookup.
        lottieAnimationView.setImageAssetDelegate(imageAssetDelegate);
        lottieAnimationView.setImageAssetsFolder("lsj");
        addTextView("lottie", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lottieAnimationView.setDrawingCacheEnabled(true);
                // Reads and parses image.json from the gift folder only to see that it is valid; a
                // failure just prints a stack trace and the row still goes on.
                File file = new File("storage/emulated/0/Mint1/gift/run/advance_gifts/5b713509a07542a4851a3aae92c5a989/g_92");
                String fileName = "image.json";
                File backgroundPic = new File(file, fileName);
                try {

                    String jsStr = GiftDataManager.readFile(backgroundPic);
                    JSONObject json = new JSONObject(jsStr);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // setAnimation with a plain name makes Lottie read the JSON from the app assets,
                // while its images still come through the delegate above.
                lottieAnimationView.setAnimation(fileName);
                lottieAnimationView.playAnimation();

            }
        });

        addTextView("giftTiming", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a token refresh with the current user id and token; success goes to Logger
                // and errors to Log, so neither shows anything on screen.
                NetRequestUtil.postRefreshToken(MintSDKUserInfoManager.getInstance().getUserId(), MintSDKUserInfoManager.getInstance().getToken(), new IJsonObjectParse<RefreshTokenBean>() {
                    @Override
                    public void parseObject(RefreshTokenBean refreshTokenBean) {
                        Logger.d("parseObject() called with: refreshTokenBean = [" + refreshTokenBean + "]");
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        Log.d(TAG, "onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                    }
                });
            }
        });

        addTextView("js", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a script file in the web view to see how it renders a non-page resource.
                IntentUtils.startWebViewActivity(LoginTestActivity.this, "http://cdn.example/ent/live/mobile/scripts/pages/common-80bce0cb77.js");
            }
        });

        addTextView("giftTiming", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only code 200 toasts data_bean_msg; any other code goes through onError, which
                // toasts the server message, with the application context used for both.
                NetRequestUtil.postGiftTiming(11L, new IJsonObjectParse<GiftTimingStateBean>() {
                    @Override
                    public void parseObject(GiftTimingStateBean commonBean) {

                        if (commonBean.getCode() == 200) {
                            ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), commonBean.data_bean_msg);
                        } else {
                            onError(commonBean.getMsg(), commonBean.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), msg);
                    }
                });
            }
        });

        addTextView("getPushNotifyStatus", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MintNetWorkUtil.getPushNotifyStatus(new IJsonObjectParse<AllNotifyStatusBean>() {
                    @Override
                    public void parseObject(AllNotifyStatusBean commonBean) {

                        // Toasts the whole bean's toString on success, which shows every status
                        // the server returned.
                        if (commonBean.getCode() == 200) {
                            ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), commonBean.toString());
                        } else {
                            onError(commonBean.getMsg(), commonBean.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), msg);
                    }
                });
            }
        });

        addTextView("getPushNotifyStatus ON", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 1 is switched on here and off in the next row; both show the reply with the
                // same success-or-message toast logic.
                int type = 1;
                MintNetWorkUtil.postPushNotifyStatus(type, true, new IJsonObjectParse<CommonBean>() {
                    @Override
                    public void parseObject(CommonBean commonBean) {

                        if (commonBean.getCode() == 200) {
                            ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), commonBean.toString());
                        } else {
                            onError(commonBean.getMsg(), commonBean.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), msg);
                    }
                });
            }
        });

        addTextView("getPushNotifyStatus off", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int type = 1;
                MintNetWorkUtil.postPushNotifyStatus(type, false, new IJsonObjectParse<CommonBean>() {
                    @Override
                    public void parseObject(CommonBean commonBean) {

                        if (commonBean.getCode() == 200) {
                            ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), commonBean.toString());
                        } else {
                            onError(commonBean.getMsg(), commonBean.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), msg);
                    }
                });
            }
        });


        addTextView("startShortVideoDeletedActivity", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startShortVideoDeletedActivity(LoginTestActivity.this);
            }
        });

        addTextView("StartPlayDialogFragment", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the stored flag, so code that reads KEY_IS_GUIDE_SHOWED treats the guide
                // as not yet shown.
                SharedPreferenceUtils.getInstance().putBoolean("KEY_IS_GUIDE_SHOWED", false);
            }
        });

        addTextView("full", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row and the next toggle the same window flag through setFullScreen.
                setFullScreen(true);
            }
        });
        addTextView("no_full", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(false);

            }
        });


        addTextView("decorView", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
                // Falls back to 16 dp when the status bar height reads 0, and the strip is made
                // twice that tall, so a 24 px bar gives a 48 px strip.
                int height = UIUtil.getStatusBarHeight(PlatformConfig.getAppContext());
                TextView progressStrip = new TextView(LoginTestActivity.this);
                progressStrip.setBackgroundColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_3898A8));
                progressStrip.setText("100/10000000000");
                if (height == 0) {
                    height = UIUtil.dip2px(PlatformConfig.getAppContext(), 16);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * 2);
                progressStrip.setTag("progress");
                // Tagging the strip "progress" and adding it only when no view with that tag is
                // found keeps repeated taps from stacking strips in the decor view.
                View view = decorView.findViewWithTag("progress");
                if (view == null) {
                    decorView.removeView(view);
                    decorView.addView(progressStrip, layoutParams);
                }
            }
        });

        addTextView("TaskProgressView", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Despite its label, this row opens the guide dialog under the tag "dialog".
                GuideDialogFragment guideDialogFragment = new GuideDialogFragment();
                guideDialogFragment.show(getSupportFragmentManager(), "dialog");
            }
        });


        addTextView("TaskProgressView", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap appends another 200x80 px TaskProgressView at the end of rootview,
                // below the rows; the next row does the same.
                TaskProgressView taskProgressView = new TaskProgressView(LoginTestActivity.this);
                rootview.addView(taskProgressView, new LinearLayout.LayoutParams(200, 80));
            }
        });

        addTextView("TaskProgressView", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TaskProgressView taskProgressView = new TaskProgressView(LoginTestActivity.this);
                rootview.addView(taskProgressView, new LinearLayout.LayoutParams(200, 80));
            }
        });


        addTextView("getTaskInfo", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Queries task info for a fixed room id and logs the bean; errors are ignored.
                NetRequestUtil.getTaskInfo(2732614L, new IJsonObjectParse<RoomTaskBean>() {
                    @Override
                    public void parseObject(RoomTaskBean roomTaskBean) {

                        Logger.d(TAG, "parseObject: " + roomTaskBean);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                    }
                });
            }
        });

        addTextView("Toast", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This row toasts from the main thread; the next toasts the same text from a
                // worker thread through mainHandler, so the two can be compared.
                ToastUtil.showToast("Thread 12345");
            }
        });

        addTextView("Thread Toast", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posting to mainHandler moves the toast from the worker onto the main
                        // thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("Thread 12345");
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        addTextView("前段调试接口bridge", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same bridge page as the dialog row above, but in a full web view activity.
                String url = MintNetWorkUtil.HTML_HOST + "/bridge";
                IntentUtils.startWebViewActivity(LoginTestActivity.this, url);
            }
        });


        addTextView("animation", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Puts "1122" into the format string resource, shows it as HTML in tv_user_card,
                // and toasts the raw string, so the markup can be seen next to its rendered form.
                String str = String.format(PlatformConfig.getAppContext().getResources()
                        .getString(R.string.mint_buy_guard_success), "1122");
                tv_user_card.setText(Html.fromHtml(str));
                ToastUtil.showToast(str);
            }
        });

        addTextView("animation", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The second "animation" row opens a separate activity.
                Intent intent = new Intent(LoginTestActivity.this, SurfaceDanmuViewActivity.class);
                startActivity(intent);
            }
        });

    }

    @NonNull
    private LoginTestActivity getActivity() {
        return this;
    }

    /**
     * Reads a declared field of BitmapRequestBuilder by name through reflection, for example the
     * name "modelLoader". It returns null when no such field exists or it can't be read, and it
     * turns accessibility back off after a successful read. The cast to T is unchecked, so a wrong
     * type surfaces only where the caller uses the result.
     */
    private <T> T getFieldT(BitmapRequestBuilder<File, Bitmap> fileBitmapBitmapRequestBuilder, String modelLoader) {
        Field model = null;
        try {
            model = BitmapRequestBuilder.class.getDeclaredField(modelLoader);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
        model.setAccessible(true);
        T module = null;
        try {
            module = (T) model.get(fileBitmapBitmapRequestBuilder);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        model.setAccessible(false);
        return module;
    }

    /**
     * Joins sizes as WIDTHxHEIGHT with commas and no trailing separator, e.g. 640x480 and 1280x720
     * give "640x480,1280x720"; an empty iterable gives "".
     */
    public static String cameraSizeToSting(Iterable<Camera.Size> array) {
        StringBuilder s = new StringBuilder();
        for (Camera.Size size : array) {
            if (s.length() != 0) {
                s.append(",");
            }
            s.append(size.width).append('x').append(size.height);
        }
        return s.toString();
    }

    private void addTextView(String s, View.OnClickListener onClickListener) {

        // Each row is 20 sp text, full width and 48 dp tall, with its text centered and appended
        // at the end of rootview, so calls made after binding show up in order.
        TextView textView = new TextView(this);
        textView.setText(s);
        textView.setTextSize(20);
        textView.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtil.dip2px(this, 48));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        rootview.addView(textView);

    }

    @Override
    protected void initData() {
        // Sets the label before the grade view exists; the grade view is needed only by the
        // user-card click.
        updateLoginTextView();
        userGradeView = new UserGradeView(this);

    }

    private void updateLoginTextView() {
        // A visitor gets the login label; anyone else gets the logout label, which matches what
        // the tv_login click does.
        if (MintSDKUserInfoManager.getInstance().isVisitor()) {
            tvLogin.setText("登录");
        } else {
            tvLogin.setText("注销");
        }
    }

    /**
     * ButterKnife sends taps on these four ids here, and each branch handles exactly one of them.
     */
    @OnClick({R.id.tv_login, R.id.tv_bind_phone, R.id.tv_user_card, R.id.tv_webview})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                if (MintSDKUserInfoManager.getInstance().isVisitor()) {
                    IntentUtils.startLoginHomeActivity(this);
                } else {
                    // Logs out and finishes, so the screen is not left showing a stale logged-in
                    // state.
                    LoginManager.getInstance().outLogin();
                    finish();
                }
                break;
            case R.id.tv_bind_phone:

                // Opens the bind-phone page and then, right after, the authentication page with
                // fixed phone, country code and flag extras; the second start lands on top of the
                // first.
                IntentUtils.startBindPhoneActivity(this, false, true, true);

                String countryCode = "86";
                String phone = "13000000000";
                Intent intent = new Intent(this, AuthenticationActivity.class);
                intent.putExtra("KEY_PHONE", phone);
                intent.putExtra("KEY_HOME_LOGIN", false);
                intent.putExtra("KEY_IS_NEED_AUTHENTICATION", false);
                intent.putExtra("KEY_IS_HOME_AUTH", true);
                intent.putExtra("KEY_COUNTRY_CODE", countryCode);
                startActivity(intent);


                break;
            case R.id.tv_user_card: {
                // Builds a grade bitmap from the values 51 and 20 at a size of 100x50 dp turned
                // into pixels, and shows it in the test image.
                ivImageviewTest.setImageDrawable(new BitmapDrawable(userGradeView.getGradeResources(51, 20, UIUtil.dip2px(this, 100), UIUtil.dip2px(this, 50))));

            }
            break;
            case R.id.tv_webview: {
                IntentUtils.startWebViewActivity(this, "file:///android_asset/ExampleApp.html");
            }
            break;
        }
    }

    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {

        // Called after a token update; it refreshes the label so it stays in step with the new
        // visitor state.
        Logger.d("update() called with: accessTokenBean = [" + accessTokenBean + "]");
        updateLoginTextView();
    }


    /**
     * Created the first time a card loads and reused after that, so every card is shown through
     * one fragment instance.
     */
    private UserDialogFragment userDialogFragment;

    private void handleUserInfoCard(final long roomId, final String targetUserId) {
        // A loaded card is pushed into the shared fragment together with the room id and shown
        // under the tag "userDialog"; errors are ignored and nothing is shown.
        NetRequestUtil.getUserInfoCard(roomId, targetUserId, new IJsonObjectParse<UserInfoCard>() {
            @Override
            public void parseObject(UserInfoCard userInfoCard) {
                if (userDialogFragment == null) {
                    userDialogFragment = new UserDialogFragment();
                }
                userDialogFragment.loadUserInfoCard(userInfoCard, roomId);
                userDialogFragment.show(getSupportFragmentManager(), "userDialog");
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });

    }


    public void dismissDialog() {
        // Dismisses only when the activity is still alive and the dialog is actually added, so
        // calling it again or after finish does nothing.
        if (!isBaseFragmentFinish(this) && !isFinishing() && loginDialogFragment.isAdded()) {
            loginDialogFragment.dismiss();
        }
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // The isAdded check keeps a second show of the same fragment instance from happening while
        // it is still attached.
        if (!isBaseFragmentFinish(this) && !isFinishing() && !loginDialogFragment.isAdded()) {
            loginDialogFragment.show(getSupportFragmentManager(), "loading");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate resolves every @BindView field and @OnClick id again
        // against the content view present at that point.
        ButterKnife.bind(this);


    }


}
