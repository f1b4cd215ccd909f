/*
 * Lets the user edit their nickname and send it to the server. The current User arrives as the
 * "userInfo" extra and fills a text field with a clear button shown only while the text is
 * non-empty. Saving calls the network helper; on success the updated User is put back into the
 * launch intent and returned with result code 201, and on failure a toast shows the message.
 * bindContentLayout must run before setupFromIntent because the second uses the bound views.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.netease.mint.tools.ToastUtil;

public class EditNameActivity extends BaseFragmentActivity {
    @BindView(R.id.back_input_editname)
    ImageView mIvBackInput;//取消输入
    @BindView(R.id.et_name_editname)
    EditText mEtNameEditname;

    /**
     * The launch intent, reused later as the result data, so any other extras it carried go back
     * to the caller too.
     */
    private Intent mIntent;
    private User mPersonlUser;

    /**
     * Result code the caller receives after a successful save.
     */
    private final int RESULT_EDITNAME = 201;//修改昵称成功返回码
    private Handler mHandler;

    protected void bindContentLayout() {
        setContentView(R.layout.activity_edit_name);
        // Binding must follow setContentView, since ButterKnife looks up the views in the layout
        // just set.
        ButterKnife.bind(this);
    }

    protected void setupFromIntent() {
        mIntent = getIntent();
        mHandler = new Handler();
        mPersonlUser = (User) mIntent.getSerializableExtra("userInfo");
        // With no "userInfo" extra, none of the setup below runs: the field stays empty, no
        // listeners are added and the keyboard is not raised.
        if (mPersonlUser != null) {
            mEtNameEditname.setText(mPersonlUser.getNick());

            // Sets the clear button's first state; afterwards the watcher below keeps it in step
            // with the text.
            if (mPersonlUser.getNick().length() > 0) {
                mIvBackInput.setVisibility(View.VISIBLE);
            } else {
                mIvBackInput.setVisibility(View.INVISIBLE);
            }
            // The limit of 30 is handed to EditTextUtil, which applies it to this field.
            EditTextUtil.limitTextLength(mEtNameEditname, 30);
            mEtNameEditname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() > 0) {
                        mIvBackInput.setVisibility(View.VISIBLE);
                    } else {
                        mIvBackInput.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Puts the caret after the last character of the loaded name.
            mEtNameEditname.setSelection(mPersonlUser.getNick().length());
            mEtNameEditname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning true consumes a key event carrying Enter, so that key does nothing
                    // here; calls with a null event, as from an IME action button, return false
                    // and get default handling.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });

            //延迟弹出输入法
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IMEUtils.requestInputUp(mEtNameEditname);
                }
            }, 100);
        }
    }

    @OnClick({R.id.back_panel_editname, R.id.save_panel_editname, R.id.back_input_editname})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_editname:
                finish();
                break;
            case R.id.save_panel_editname:
                saveName(mEtNameEditname.getText().toString());
                break;
            case R.id.back_input_editname:
                // Clearing the text fires afterTextChanged, which hides the clear button.
                mEtNameEditname.setText("");
                break;
            default:
                break;
        }
    }

    /***
     * 保存昵称
     */
    private void saveName(final String name) {
        MintNetWorkUtil.changePersonalName(name, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                // Only code 200 counts as success; any other code shows the server's message and
                // keeps the screen open.
                if (baseBean.getCode() == 200) {
                    // Newlines are stripped only from the local copy returned to the caller; the
                    // name sent to the server is the text as typed.
                    String singleLineName = name.replace("\n", "");
                    mPersonlUser.setNick(singleLineName);
                    mIntent.putExtra("userInfo", mPersonlUser);
                    // The updated User rides back inside the reused launch intent under the same
                    // "userInfo" key.
                    setResult(RESULT_EDITNAME, mIntent);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
