/*
 * Lets the user enter an Alipay account and a name and submits them for binding. bindContentLayout
 * must run first so the views exist before setupFromIntent attaches listeners to them. The two
 * text watchers keep the clear icons and the bind button's look in step with the fields, and set
 * the shared flag isCanBind. A click on the bind button, allowed only while isCanBind is true,
 * goes to showDialog. showDialog checks the account format and asks for confirmation, then
 * bindAlipay sends the request; on code 200 the screen returns result 102 and closes.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.personal.CashData;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.tools.IMEUtils;
import com.netease.mint.tools.RegexUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class BindAliPayActivity extends BaseFragmentActivity {


    @BindView(R.id.back_panel_earn)
    LinearLayout mBackPanelEarn;
    @BindView(R.id.et_user_bindalipay)
    EditText mEtUserBindalipay;
    @BindView(R.id.back_userinput_bindalipay)
    ImageView mBackUserinputBindalipay;
    @BindView(R.id.et_name_bindalipay)
    EditText mEtNameBindalipay;
    @BindView(R.id.back_nameinput_bindalipay)
    ImageView mBackNameinputBindalipay;
    @BindView(R.id.bt_bind_bindalipay)
    Button mBtBindBindalipay;
    /**
     * Result code handed back to the caller after a successful bind.
     */
    private int RESULT_BIND_ALIPAY = 102;
    /**
     * Starts empty so each watcher's length check sees 0 for a field that has never been edited.
     */
    private String mEditUser = "";
    private String mEditName = "";
    /**
     * True only when both fields were non-empty at the last text change in either field.
     */
    private boolean isCanBind;
    private Intent mIntent;
    private Handler mHandler;
    /**
     * Set in showDialog from the live fields; bindAlipay sends these values, not mEditUser or
     * mEditName.
     */
    private String mUser;
    private String mName;
    private CashData mCashData;

    @Override
    protected void bindContentLayout() {
        // The layout must be set before ButterKnife.bind, or the required views cannot be found
        // and binding throws.
        setContentView(R.layout.activity_bind_ali_pay);
        ButterKnife.bind(this);
    }

    @Override
    protected void setupFromIntent() {
        // Kept so bindAlipay can pass the launching intent back as result data.
        mIntent = getIntent();
        mHandler = new Handler();
        mEtUserBindalipay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditUser = s.toString();
                // The clear icon shows only while the field has text; INVISIBLE keeps its space in
                // the layout.
                if (s.length() > 0) {
                    mBackUserinputBindalipay.setVisibility(View.VISIBLE);
                } else {
                    mBackUserinputBindalipay.setVisibility(View.INVISIBLE);
                }

                if (mEditName != null  && mEditUser != null  && mEditUser.length() > 0 && mEditName.length() > 0) {
                    mBtBindBindalipay.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                    isCanBind = true;
                } else {
                    mBtBindBindalipay.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                    isCanBind = false;
                }
            }
        });

        mEtNameBindalipay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditName = s.toString();
                if (s.length() > 0) {
                    mBackNameinputBindalipay.setVisibility(View.VISIBLE);
                } else {
                    mBackNameinputBindalipay.setVisibility(View.INVISIBLE);
                }

                if (mEditName != null  && mEditUser != null  && mEditUser.length() > 0 && mEditName.length() > 0) {
                    mBtBindBindalipay.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                    isCanBind = true;
                } else {
                    mBtBindBindalipay.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                    isCanBind = false;
                }
            }
        });

        // Raises the soft keyboard on the account field 100 ms after setup.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IMEUtils.requestInputUp(mEtUserBindalipay);
            }
        },100);
        // Consume the enter key so it does not trigger an editor action
        mEtUserBindalipay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks an Enter key event as handled. When event is null the
                // action has no key event, so false is returned and default handling stays.
                if (event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        mEtNameBindalipay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        // Sets the forbidden look at start, since the watchers change it only when text changes.
        mBtBindBindalipay.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
    }

    private void showDialog() {
        mUser = mEtUserBindalipay.getText().toString();
        mName = mEtNameBindalipay.getText().toString();
        // The account passes if it is a simple mobile number or an email; the name only needs to
        // be non-empty. Otherwise a format-error toast shows and no dialog opens.
        if ((!RegexUtil.isMobileSimple(mUser)&&!RegexUtil.isEmail(mUser))||mName.isEmpty()){
            ToastUtil.showToast("请输入正确格式的支付宝账号");
        } else {
            String content = "支付宝账号："+ mUser + "\n"+ "姓名："+mName;
            DialogUtil.showCashInfo(BindAliPayActivity.this, "请再次确认支付宝账号信息",
                    content, false, "取消", "确定绑定", new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            // bindAlipay runs only when the dialog callback delivers false; true
                            // leaves the screen as it is.
                            if (!aBoolean) {
                                bindAlipay();
                            }
                        }
                    });
        }


    }

    @OnClick({R.id.back_panel_earn, R.id.back_userinput_bindalipay, R.id.back_nameinput_bindalipay,
            R.id.bt_bind_bindalipay})
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back_panel_earn:
                finish();
                break;
            case R.id.back_userinput_bindalipay:
                // setText("") fires the field's watcher, which hides the icon and sets isCanBind
                // to false.
                mEtUserBindalipay.setText("");
                break;
            case R.id.back_nameinput_bindalipay:
                mEtNameBindalipay.setText("");
                break;
            case R.id.bt_bind_bindalipay:
                // While isCanBind is false, a tap on the forbidden-looking button does nothing.
                if (isCanBind) {
                    showDialog();
                }
                break;
        }
    }

    private void bindAlipay() {
            // The outcome arrives in parseObject for a parsed response or in onError for a failed
            // request.
            MintNetWorkUtil.bindAlipay(mUser,mName, new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean baseBean) {
                    // Only code 200 counts as success. Any other code shows the server's message
                    // and keeps the screen open for another try.
                    if (baseBean.getCode() == 200) {
                        ToastUtil.showToast("绑定成功");
                        mCashData = new CashData();
                        mCashData.setAlipayAccount(mUser);

                        // Returns result 102 with the original intent so the caller can tell a
                        // bind happened, then closes the screen.
                        setResult(RESULT_BIND_ALIPAY,mIntent);
                        finish();
                    } else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    ToastUtil.showToast(msg);
                }
            });
        }
    }
