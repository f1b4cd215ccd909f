/*
 * First step of phone binding: the user picks a country code and types a number, and a request
 * sends a verification code to it. initLayout reads two flags from the launching intent, enables
 * the send view past two characters, shows the clear icon only while there is text, and lets any
 * keyboard action trigger send. A send with 3 to 15 characters stores the number in sentPhone and
 * posts it with the country code; on code 200 AuthenticationActivity opens with that number and
 * the flags. The country comes back through onActivityResult with request code 1, defaulting to
 * 86, and the back view posts a bind-failure event.
 */
package com.netease.mint.mvp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.activity.SelectCountryCodeActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.CountryCodeBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.IMEUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.ActivityTitleBar;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

/**
 *
 * Function:手机号绑定Activity
 */
public class BindPhoneActivity extends BaseFragmentActivity {

    @BindView(R.id.atb_top)
    ActivityTitleBar atbTop;
    @BindView(R.id.ll_select_nation)
    LinearLayout llSelectNation;
    @BindView(R.id.et_input_phone)
    EditText etInputPhone;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_send_authentication_code)
    TextView tvSendAuthenticationCode;
    @BindView(R.id.tv_mint_user_protocol)
    TextView tvMintUserProtocol;
    @BindView(R.id.tv_nation_district)
    TextView tvNationDistrict;
    /**
     * Null until a country is picked; getCountryCode falls back to 86 while it stays null.
     */
    private CountryCodeBean countryCodeBean;

    private boolean isNeedAuthentication;
    private boolean isHomeAuth;
    /**
     * Written only in the send branch, just before the request is posted.
     */
    private String sentPhone;

    @Override
    protected void initLayout() {
        Intent intent = getIntent();
        isNeedAuthentication = intent.getBooleanExtra("KEY_IS_NEED_AUTHENTICATION", false);
        isHomeAuth = intent.getBooleanExtra("KEY_IS_HOME_AUTH", false);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        atbTop.getBackView().setVisibility(View.GONE);

        if (isNeedAuthentication) {
            ToastUtil.showToast(getResources().getString(R.string.tip_please_bind_phone_first));
        }

        etInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    int length = s.toString().length();
                    // Send is enabled from three characters, so '12' keeps it disabled and '123'
                    // enables it; comparing with isEnabled first avoids repeated setEnabled calls.
                    boolean isPhoneEnable = length > 2 ? true : false;
                    boolean isCanDelete = length == 0 ? true : false;
                    if (tvSendAuthenticationCode.isEnabled() != isPhoneEnable) {
                        tvSendAuthenticationCode.setEnabled(isPhoneEnable);
                    }
                    if (isCanDelete) {
                        ivDelete.setVisibility(View.GONE);
                    } else {
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Any editor action, whatever its id, schedules a send click 200 ms later; returning false
        // leaves the action unconsumed, so its default handling still runs.
        etInputPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.d("onEditorAction() called with: v = [" + v + "], actionId = [" + actionId + "], event = [" + event + "]");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSendAuthenticationCode.performClick();
                    }
                },200);
                return false;
            }
        });

        atbTop.getBackView().setVisibility(View.VISIBLE);
        // Leaving through the back view posts BIND_PHONE_NUMBER_FAIL before finishing, so
        // listeners learn the bind was abandoned.
        atbTop.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.BIND_PHONE_NUMBER_FAIL));
                finish();
            }
        });
        // In the home flow the title bar's action view is hidden.
        if (isHomeAuth) {
            atbTop.getActionView().setVisibility(View.GONE);
        }
        // The keyboard is raised for the number field 100 ms later, after this method has finished
        // setting up the layout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IMEUtils.requestInputUp(etInputPhone);
            }
        },100);
    }
    /**
     * Main-thread handler for the delayed send click and keyboard request; it is created at
     * construction, before initLayout uses it.
     */
    Handler handler = new Handler();
    @Override
    protected void initData() {
    }

    @Override
    @OnClick({R.id.ll_select_nation, R.id.tv_send_authentication_code,R.id.tv_mint_user_protocol,R.id.tv_nation_district,R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_nation:
                Intent intent = new Intent(this, SelectCountryCodeActivity.class);
                // Request code 1 is the value onActivityResult matches to read the selected
                // country.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_delete:
                etInputPhone.setText("");
                break;
            case R.id.tv_mint_user_protocol:
                IntentUtils.startUrlPage(BindPhoneActivity.this, MintNetWorkUtil.HTML_PROTOCOL);
                break;
            case R.id.tv_send_authentication_code:
                String phone = etInputPhone.getText().toString();
                int length = phone.length();
                // A request is made only for 3 to 15 characters; a 16-digit entry shows the
                // invalid-number toast and makes no network call.
                if (length >= 3 && length <= 15) {
                    IJsonObjectParse<CommonBean> iJsonObjectParse = new IJsonObjectParse<CommonBean>() {
                        @Override
                        public void parseObject(CommonBean baseBean) {
                            if (baseBean != null) {
                                if (baseBean.getCode() == 200) {
                                    startAuthenticationActivity();
                                } else {
                                    String msg = baseBean.getMsg();
                                    if(msg==null|| TextUtils.isEmpty(msg))
                                        msg = getString(R.string.request_fail);
                                    ToastUtil.showToast(msg);
                                }
                            }
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            ToastUtil.showToast(getResources().getString(R.string.request_fail));
                        }
                    };
                    // sentPhone is set before the request is posted, so
                    // startAuthenticationActivity, which runs from the response, reads this
                    // number.
                    String cc = getCountryCode();
                    sentPhone = phone;
                    MintNetWorkUtil.postAuthentication(phone,cc,iJsonObjectParse);
                } else {
                    ToastUtil.showToast(getString(R.string.please_input_right_phone_number));
                }

                break;
        }
    }

    @NonNull
    private String getCountryCode() {
        String cc;
        cc = "86";
        if(countryCodeBean!=null)
            cc = ""+countryCodeBean.getCode();
        return cc;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null result intent or missing extras leave the previous country in place.
                if (requestCode == 1 && data != null) {
                    Bundle extras = data.getExtras();
                    if(extras!=null){
                        // The extra holds a serialized CountryCodeBean, shown as for example
                        // 'China+86'; the country name is tracked, with a null or empty name sent
                        // as ''.
                        countryCodeBean = (CountryCodeBean) extras.getSerializable("KEY_COUNTRY_CODE");
                        if(countryCodeBean!=null) {
                        tvNationDistrict.setText(countryCodeBean.getCountry()+"+"+countryCodeBean.getCode());
                        HaboTracker.onEvent("手机号认证","手机号所在区域", TextUtils.isEmpty(countryCodeBean.getCountry()) ? "":countryCodeBean.getCountry());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The phone is the number that the code was last sent to, not what the field holds now.
     */
    public void startAuthenticationActivity() {
        Intent intent = new Intent(this, AuthenticationActivity.class);
        intent.putExtra("KEY_PHONE", sentPhone);
        intent.putExtra("KEY_COUNTRY_CODE", getCountryCode());
        intent.putExtra("KEY_IS_NEED_AUTHENTICATION", isNeedAuthentication);
        intent.putExtra("KEY_IS_HOME_AUTH", isHomeAuth);
        startActivity(intent);
    }
}
