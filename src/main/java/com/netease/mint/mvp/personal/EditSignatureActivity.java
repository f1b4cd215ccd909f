/*
 * Lets the user edit their introduction text and send it to the server. The User comes from the
 * "userInfo" extra; its intro, with trailing text trimmed, fills the field, and a counter label
 * shows how much room is left. Saving calls the network helper and, on a 200 reply, returns the
 * updated User with result code 203, otherwise a toast shows the message. Views come from
 * ButterKnife, so bindContentLayout must run before setupFromIntent.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.EditTextUtil;
import com.netease.mint.tools.IMEUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;

public class EditSignatureActivity extends BaseFragmentActivity {
    @BindView(R.id.et_signature_editsignature)
    EditText mEtSignatureEditsignature;
    @BindView(R.id.tv_lefttestnum_editsignature)
    TextView mTvLefttestnumEditsignature;
    @BindView(R.id.back_panel_editsignature)
    LinearLayout mBackPanelEditsignature;
    @BindView(R.id.save_panel_editsignature)
    LinearLayout mSavePanelEditsignature;

    private Intent mIntent;
    private User mPersonlUser;

    /**
     * Result code the caller receives after a successful save.
     */
    private final int RESULT_EDITSIGNATURE = 203;//修改简介成功返回码

    private Handler mHandler;

    protected void bindContentLayout() {
        setContentView(R.layout.activity_edit_signature);
        ButterKnife.bind(this);
    }

    protected void setupFromIntent() {
        mIntent = getIntent();
        mPersonlUser = (User) mIntent.getSerializableExtra("userInfo");
        mHandler = new Handler();

        // With no "userInfo" extra, the field, counter, listeners and keyboard request are all
        // left unset.
        if (mPersonlUser != null) {
            String text = StringUtil.trimRight(mPersonlUser.getIntro());
            // The text is set before the filter is installed, so the loaded intro is not passed
            // through the 60 limit filter; only later edits are.
            mEtSignatureEditsignature.setText(text);
            // setFilters replaces any filters the field already had with the one built for a limit
            // of 60.
            mEtSignatureEditsignature.setFilters(EditTextUtil.getInputFilter(60));
            mEtSignatureEditsignature.setSelection(text.length());
            // The counter is (60 minus EditTextUtil.textLength) divided by 2 in integer math: a
            // length of 20 shows 20字, a length of 21 shows 19字 because 39/2 rounds down.
            mTvLefttestnumEditsignature.setText(((60 - EditTextUtil.textLength(text)) / 2) + "字");

            mEtSignatureEditsignature.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Consumes key events carrying Enter so that key does nothing here; a null
                    // event, as from an IME action button, falls through with false.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            mEtSignatureEditsignature.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        // Recomputes the counter with the same formula after each edit, so the
                        // label stays in step with the text.
                        mTvLefttestnumEditsignature.setText(((60 - EditTextUtil.textLength(s.toString())) / 2) + "字");
                    }
                }
            });

            //延迟弹出输入法
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IMEUtils.requestInputUp(mEtSignatureEditsignature);
                }
            }, 100);

        }
    }

    /***
     * 保存简介
     */
    private void saveSignature(final String signature) {
        MintNetWorkUtil.changePersonalSignature(signature, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                // Any code other than 200 shows the server's message and leaves the screen open
                // for another try.
                if (baseBean.getCode() == 200) {
                    // Only the local copy loses its newlines; the server gets the text as typed.
                    String singleLineSignature = signature.replace("\n", "");
                    mPersonlUser.setIntro(singleLineSignature);
                    mIntent.putExtra("userInfo", mPersonlUser);
                    // The launch intent is reused as result data, with the updated User under the
                    // "userInfo" key.
                    setResult(RESULT_EDITSIGNATURE, mIntent);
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

    @OnClick({R.id.back_panel_editsignature, R.id.save_panel_editsignature})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_editsignature:
                finish();
                break;
            case R.id.save_panel_editsignature:
                saveSignature(mEtSignatureEditsignature.getText().toString());
                break;
            default:
                break;
        }
    }
}
