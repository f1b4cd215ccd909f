/*
 * Screen that lists the stored accounts and lets the user switch to one, add one or remove one.
 * Taps on list rows arrive over RxBus as ClickEvent objects, and initView handles them on the main
 * thread. Tapping another account calls the switch endpoint through doAccountChange. The
 * loginUpdate callback fetches the profile for a token and hands it to doAccountUpdate. That
 * method saves the profile and token in AccountChangeManager at once, but it queues the
 * updateAccountToTop step as deferred Flowables, which run only when onDestroy drains the queue.
 * The isLoading flag is set by showDialog and cleared by hideDialog, and while it is set further
 * switch taps are ignored.
 */
package com.netease.mint.mvp.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.mint.R;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.data.user.AccountChangeBean;
import com.netease.mint.data.user.UserData;
import com.netease.mint.mvp.login.LoginManager;
import com.netease.mint.mvp.testmvp.LoginDialogFragment;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.activity.UpdateActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.UserPrivate;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.RxBus;
import com.netease.mint.platform.utils.RxUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.AccountChangeManager;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.mint.view.SwipeMenuLayout;
import com.orhanobut.logger.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;

public class AccountChangeActivity extends UpdateActivity {


    /**
     * Request code used by startActivityForResult. RESULT_CODE is set as this screen's result in
     * initView.
     */
    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 200;

    public static final String TAG = "AccountChangeActivity";
    @BindView(R.id.title_bar)
    ActivityTitleBar mTitleBar;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.account_change_rv)
    RecyclerView mAccountChangeRv;

    private AccountChangeRvAdapter mAccountChangeRvAdapter;

    /**
     * Deferred per-account updates built by doAccountUpdate. None of them runs until onDestroy
     * removes each one and subscribes to it, in the order they were added.
     */
    private LinkedList<Flowable<AccountChangeBean>> mSubscription = new LinkedList<>();

    /**
     * Holds the RxBus click subscription made in initView. It is disposed in onDestroy.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_account_change);
        ButterKnife.bind(this);
    }

    /**
     * Refreshes the profile of the account in accessTokenBean and records it. It does nothing
     * until initView has built the adapter, or when the token has no user id. A reply whose code
     * is not 200, or a network error, still calls doAccountUpdate with null profile data, so the
     * token is still recorded. Every path hides the loading dialog.
     */
    @Override
    public void loginUpdate(final AccessTokenBean accessTokenBean) {
        if (mAccountChangeRvAdapter != null && accessTokenBean != null && !TextUtils.isEmpty(accessTokenBean.getUserId())) {
            MintNetWorkUtil.getPersonalUserInfo(new IJsonObjectParse<UserData>() {
                @Override
                public void parseObject(UserData userData) {
                    if (userData.getCode() == 200) {
                        doAccountUpdate(userData, accessTokenBean);
                    } else {
                        doAccountUpdate(null, accessTokenBean);
                    }
                    hideDialog();
                }

                @Override
                public void onError(String msg, int errorCode) {
                    doAccountUpdate(null, accessTokenBean);
                    hideDialog();
                }
            });


        }
    }

    /**
     * Updates the stored entry of the currently logged-in user with the server's nickname, number
     * and avatar when the screen opens. Only a 200 reply is applied and errors are ignored. Any
     * exception thrown while reading or writing the stored entry is logged instead of propagating.
     */
    private void doAccountInfoUpdate() {
        MintNetWorkUtil.getPersonalUserInfo(new IJsonObjectParse<UserData>() {
            @Override
            public void parseObject(UserData userData) {
                if (userData.getCode() == 200) {
                    try {
                        AccountChangeBean accountChangeBean = AccountChangeManager.getInstance().getUpdateData(MintSDKUserInfoManager.getInstance().getUserId());
                        accountChangeBean.setNickname(userData.getUser().getNick());
                        accountChangeBean.setNiceUserNum(userData.getUser().getNiceUserNum());
                        accountChangeBean.setAvatarUrl(userData.getUser().getAvatar());
                        AccountChangeManager.getInstance().updateAccount(accountChangeBean);
                    } catch (Exception exception) {
                        Logger.e("AccountChange" + exception.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });

    }

    /**
     * Records an account after a login; userInfoCard may be null, in which case only the token is
     * applied. There are two cases. An account that is already stored locally and is not being
     * added as new keeps its list position, gets its bind-phone flag refreshed and becomes the
     * selected row. Otherwise the account is saved, created from the token if it is absent, the
     * list is reloaded and row 0 is selected. Both cases queue a deferred Flowable for onDestroy.
     */
    private void doAccountUpdate(final UserData userInfoCard, final AccessTokenBean accessTokenBean) {
        if (AccountChangeManager.getInstance().isExitInLocal(accessTokenBean.getUserId()) && !accessTokenBean.isAddNewAccount()) {
            if (userInfoCard != null && userInfoCard.getUser() != null) {
                // The bind-phone flag is copied into the token and persisted only when the profile
                // carries private data.
                UserPrivate userPrivate = userInfoCard.getUser().getUserPrivate();
                if (userPrivate != null) {
                    accessTokenBean.setBindPhone(userPrivate.isBindPhone());
                    MintSDKUserInfoManager.getInstance().saveAccessTokenBean(accessTokenBean);
                }
            }

            // Deferred step: when subscribed in onDestroy it reads the stored entry, applies any
            // profile fields and the token, and emits the entry. If no entry exists by then,
            // nothing is emitted.
            mSubscription.addLast(Flowable.create(new FlowableOnSubscribe<AccountChangeBean>() {
                @Override
                public void subscribe(FlowableEmitter<AccountChangeBean> flowableEmitter) throws Exception {
                    AccountChangeBean accountChangeBean = AccountChangeManager.getInstance().getUpdateData(accessTokenBean.getUserId());
                    if (accountChangeBean != null) {
                        if (userInfoCard != null && userInfoCard.getUser() != null) {
                            accountChangeBean.setNickname(userInfoCard.getUser().getNick());
                            accountChangeBean.setNiceUserNum(userInfoCard.getUser().getNiceUserNum());
                            accountChangeBean.setAvatarUrl(userInfoCard.getUser().getAvatar());
                        }
                        accountChangeBean.setTokenBean(accessTokenBean);
                        flowableEmitter.onNext(accountChangeBean);
                    }

                }
            }, BackpressureStrategy.BUFFER).compose(RxUtil.fixScheduler()));

            // Selects the row holding this account, using its index in AccountChangeManager, the
            // same list the adapter reads.
            int position = AccountChangeManager.getInstance().getIndex(accessTokenBean.getUserId());
            if (mAccountChangeRvAdapter != null) {
                mAccountChangeRvAdapter.setCurrentSelected(position);
                mAccountChangeRvAdapter.notifyDataSetChanged();
            }

            ToastUtil.showToast(getString(R.string.account_change_success));
        } else {
            // This branch relies on the adapter existing, which loginUpdate checks before calling.
            mAccountChangeRvAdapter.setCurrentSelected(0);

            AccountChangeBean accountChangeBean;
            if (AccountChangeManager.getInstance().isExitInLocal(accessTokenBean.getUserId())) {
                accountChangeBean = AccountChangeManager.getInstance().getUpdateData(accessTokenBean.getUserId());
            } else {
                // An account not yet stored gets a fresh entry built from its token.
                accountChangeBean = new AccountChangeBean(accessTokenBean);
            }

            if (userInfoCard != null && userInfoCard.getUser() != null) {
                accountChangeBean.setNickname(userInfoCard.getUser().getNick());
                accountChangeBean.setNiceUserNum(userInfoCard.getUser().getNiceUserNum());
                accountChangeBean.setAvatarUrl(userInfoCard.getUser().getAvatar());
            }

            // Saving happens before the Flowable is queued, so the deferred getUpdateData call has
            // an entry to read. Unlike the first branch, this one does not check that entry for
            // null.
            AccountChangeManager.getInstance().saveAccount(accountChangeBean);
            mSubscription.addLast(Flowable.create(new FlowableOnSubscribe<AccountChangeBean>() {
                @Override
                public void subscribe(FlowableEmitter<AccountChangeBean> flowableEmitter) throws Exception {
                    AccountChangeBean accountChangeBean = AccountChangeManager.getInstance().getUpdateData(accessTokenBean.getUserId());
                    accountChangeBean.setTokenBean(accessTokenBean);
                    flowableEmitter.onNext(accountChangeBean);
                }
            }, BackpressureStrategy.BUFFER).compose(RxUtil.fixScheduler()));

            // Re-reads datas from the manager so a newly saved account appears in the list.
            mAccountChangeRvAdapter.myNotifyDataSetChange();
        }
    }

    /**
     * Drains mSubscription front to back. Each deferred Flowable is subscribed so that its emitted
     * entry goes to updateAccountToTop, and errors are only logged. These subscriptions are not
     * kept; the click subscription is disposed afterwards.
     */
    @Override
    protected void onDestroy() {

        while (mSubscription.size() > 0) {
            mSubscription.removeFirst().subscribe(new Consumer<AccountChangeBean>() {
                @Override
                public void accept(AccountChangeBean accountChangeBean) throws Exception {
                    AccountChangeManager.getInstance().updateAccountToTop(accountChangeBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e(TAG, "" + throwable);
                }
            });
        }

        mDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Created in initView; showDialog and hideDialog need it to exist first.
     */
    LoginDialogFragment loadingDialog;

    /**
     * Sets the result first, refreshes the current user's entry, wires the help action, builds the
     * list and subscribes to the list's click events on the main thread.
     */
    @Override
    protected void initView() {
        setResult(RESULT_CODE);
        loadingDialog = new LoginDialogFragment();
        doAccountInfoUpdate();
        // If a swipe menu is open, the help icon only closes it. With none open, it logs the event
        // and opens the help page.
        mTitleBar.setActionIcon(R.drawable.ic_question_mark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SwipeMenuLayout.getViewCache() != null) {
                    SwipeMenuLayout.getViewCache().smoothClose();
                } else {
                    HaboTracker.onEvent("进入切换账号", "用户行为", "查看帮助");
                    IntentUtils.startWebViewActivity(AccountChangeActivity.this, MintNetWorkUtil.HTML_ACCOUNT_CHANGE);
                }
            }
        });

        mAccountChangeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAccountChangeRvAdapter = new AccountChangeRvAdapter();
        mAccountChangeRv.setAdapter(mAccountChangeRvAdapter);


        // The observeOn call moves event handling to the main thread, because the handlers touch
        // views and start activities.
        Disposable disposable = RxBus.getDefault().toFlowable(AccountChangeRvAdapter.ClickEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountChangeRvAdapter.ClickEvent>() {
                               @Override
                               public void accept(AccountChangeRvAdapter.ClickEvent event) throws Exception {

                                   switch (event.type) {
                                       case AccountChangeRvAdapter.ClickEvent.TYPE_CLICK:
                                           // Switch taps are dropped while a request started
                                           // through showDialog is still pending.
                                           if (isLoading) {
                                               return;
                                           }
                                           // The row's current layout position is passed along so
                                           // that a rejected switch can remove that row.
                                           doAccountChange(event.data, event.holder.getLayoutPosition());
                                           break;
                                       // If a swipe menu is open, the tap only closes it. With
                                       // none open, the tap starts the login screen, passing true.
                                       case AccountChangeRvAdapter.ClickEvent.TYPE_ADD:
                                           if (SwipeMenuLayout.getViewCache() != null) {
                                               SwipeMenuLayout.getViewCache().smoothClose();
                                           } else {
                                               HaboTracker.onEvent("进入切换账号", "用户行为", "添加新账号");
                                               IntentUtils.startLoginHomeActivity(AccountChangeActivity.this, true);
                                           }
                                           break;
                                       // Posted by the selected row's remove button. It logs out,
                                       // then closes both this screen and SettingActivity.
                                       case AccountChangeRvAdapter.ClickEvent.TYPE_DELETE:
                                           LoginManager.getInstance().outLogin();
                                           AccountChangeActivity.this.finish();
                                           ActivityRecordManager.getInstance().finishActivity(SettingActivity.class);
                                           break;
                                       default:
                                           break;
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Log.e(TAG, throwable.getMessage());
                               }
                           }
                );
        mDisposable.add(disposable);
    }

    /**
     * Asks the server to switch to data's token, with the loading dialog shown. On 200 the
     * logout-for-switch step runs and this method leaves the dialog up. The next listed codes only
     * toast the server message. Codes 9002, 9101, 9102 and 9103 remove the row at position from
     * the list and the store, then show a confirmation dialog whose callback opens login. The
     * first two codes use the account_change_error text and the last two the
     * account_change_overdate text. Any other code, and a network error, hides the dialog.
     */
    private void doAccountChange(final AccountChangeBean data, final int position) {
        showDialog();
        MintNetWorkUtil.getAccountChange(data.getTokenBean(), new IJsonObjectParse<AccessTokenBean>() {
            @Override
            public void parseObject(AccessTokenBean accessTokenBean) {
                switch (accessTokenBean.getCode()) {
                    case 200:
                        LoginManager.getInstance().outLoginForAccountChange(accessTokenBean);
                        break;
                    case 400:
                    case 9001:
                    case 1032:
                    case 1035:
                    case 1034:
                        ToastUtil.showToast(accessTokenBean.getMsg());
                        hideDialog();
                        break;
                    case 9002:
                        if (mAccountChangeRvAdapter != null) {
                            mAccountChangeRvAdapter.myNotifyRemove(position);
                        }
                        DialogUtil.showAccountConfirmDialog(AccountChangeActivity.this, getString(R.string.account_change_error), new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                IntentUtils.startLoginHomeActivity(AccountChangeActivity.this, true);
                            }
                        });
                        hideDialog();
                        break;
                    case 9101:
                        if (mAccountChangeRvAdapter != null) {
                            mAccountChangeRvAdapter.myNotifyRemove(position);
                        }
                        DialogUtil.showAccountConfirmDialog(AccountChangeActivity.this, getString(R.string.account_change_error), new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                IntentUtils.startLoginHomeActivity(AccountChangeActivity.this, true);
                            }
                        });
                        hideDialog();
                        break;
                    case 9102:
                        if (mAccountChangeRvAdapter != null) {
                            mAccountChangeRvAdapter.myNotifyRemove(position);
                        }
                        DialogUtil.showAccountConfirmDialog(AccountChangeActivity.this, getString(R.string.account_change_overdate), new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                IntentUtils.startLoginHomeActivity(AccountChangeActivity.this, true);
                            }
                        });
                        hideDialog();
                        break;
                    case 9103:
                        if (mAccountChangeRvAdapter != null) {
                            mAccountChangeRvAdapter.myNotifyRemove(position);
                        }
                        DialogUtil.showAccountConfirmDialog(AccountChangeActivity.this, getString(R.string.account_change_overdate), new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                IntentUtils.startLoginHomeActivity(AccountChangeActivity.this, true);
                            }
                        });
                        hideDialog();
                        break;
                    default:
                        hideDialog();
                        break;
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
                hideDialog();
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AccountChangeActivity.class);
        context.startActivity(intent);
    }


    /**
     * The activity opens with REQUEST_CODE, and initView sets RESULT_CODE as its result.
     */
    public static void startActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, AccountChangeActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * True between showDialog and hideDialog. The click handler in initView ignores switch taps
     * while it is set.
     */
    private boolean isLoading;

    /**
     * Returns without setting isLoading when the activity is finished or canShowLoading() refuses,
     * so in those cases taps are not blocked. The isAdded check keeps a repeated call from showing
     * the fragment twice.
     */
    public void showDialog() {
        if (BaseFragmentActivity.isBaseFragmentFinish(this)) {
            return;
        }
        if (!canShowLoading()) {
            return;
        }

        isLoading = true;
        if (!isFinishing() && !loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    /**
     * Clears isLoading unless the activity is already finished. It then dismisses the dialog only
     * if the dialog is added and its host activity is still running.
     */
    public void hideDialog() {
        if (BaseFragmentActivity.isBaseFragmentFinish(this)) {
            return;
        }
        isLoading = false;
        if (!isFinishing() && loadingDialog.isAdded()) {
            FragmentActivity activity = loadingDialog.getActivity();
            if (activity != null && !BaseFragmentActivity.isBaseFragmentFinish(this) && !activity.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
