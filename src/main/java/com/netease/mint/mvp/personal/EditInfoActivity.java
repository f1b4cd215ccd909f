/*
 * Lets the user view and edit profile fields (avatar, nickname, sex and signature), starting from
 * a User passed under userInfo in the launching intent. Nickname and signature are edited in child
 * screens, and their results are copied into both the local User and the user held by
 * MintSDKUserInfoManager. Sex is picked from a dialog and the avatar from the gallery; each is
 * sent to the server first, and the local copy changes only on success. Leaving by the back panel
 * or the back key returns the launching intent with the updated User as result 200.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.gallery.core.GalleryActivity;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.MenuDialog;
import com.netease.mint.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EditInfoActivity extends BaseFragmentActivity {

    @BindView(R.id.back_panel_editinfo)
    LinearLayout mBackPanelEditinfo;
    @BindView(R.id.customview_editinfo)
    CustomDraweeView mCustomviewEditinfo;
    @BindView(R.id.ic_name_right_editinfo)
    ImageView mIcNameRightEditinfo;
    @BindView(R.id.tv_name_editinfo)
    TextView mTvNameEditinfo;
    @BindView(R.id.name_panel_editinfo)
    RelativeLayout mNamePanelEditinfo;
    @BindView(R.id.ic_sex_right_editinfo)
    ImageView mIcSexRightEditinfo;
    @BindView(R.id.tv_sex_editinfo)
    TextView mTvSexEditinfo;
    @BindView(R.id.sex_panel_editinfo)
    RelativeLayout mSexPanelEditinfo;
    @BindView(R.id.ic_signature_right_editinfo)
    ImageView mIcSignatureRightEditinfo;
    @BindView(R.id.tv_signature_editinfo)
    TextView mTvSignatureEditinfo;
    @BindView(R.id.signature_panel_editinfo)
    RelativeLayout mSignaturePanelEditinfo;
    @BindView(R.id.avatar_panel_editinfo)
    RelativeLayout mAvatarPanelEditinfo;

    /**
     * Result code returned to the caller on both exit paths, the back panel and the back key.
     */
    private final int RESULT_EDITINFO = 200;
    /**
     * The launching intent is kept so it can be reused as the result intent, with the edited User
     * put back under userInfo.
     */
    private Intent mIntent;
    /**
     * Local copy, which is null when the extra is missing. In that case initEditView draws
     * nothing, and name and signature edits reach only the shared user.
     */
    private User mPersonlUser;
    /**
     * Request and result codes work in pairs, and onActivityResult needs both to match before it
     * copies a field back. The avatar pair, 104 and 204, is written inline.
     */
    private final int REQUEST_EDITNAME = 101;
    private final int RESULT_EDITNAME = 201;

    private final int REQUEST_EDITSIGNATURE = 103;
    private final int RESULT_EDITSIGNATURE = 203;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mIntent = getIntent();
        mPersonlUser = (User) mIntent.getSerializableExtra("userInfo");

        initEditView();
    }

    private void initEditView() {
        if (mPersonlUser != null) {
            mCustomviewEditinfo.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(mPersonlUser.getAvatar(), 50, 50));
            mTvNameEditinfo.setText("" + mPersonlUser.getNick());

            // Code 0 asks the user to choose, while 1 and 2 match the values the dialog sends
            // through saveSex. Any other value leaves the text that was already shown.
            switch (mPersonlUser.getSex()) {
                case 0:
                    mTvSexEditinfo.setText("请选择");
                    break;
                case 1:
                    mTvSexEditinfo.setText("男");
                    break;
                case 2:
                    mTvSexEditinfo.setText("女");
                    break;
                default:
                    break;
            }


            // A null or empty intro shows a placeholder instead of a blank line.
            if (TextUtils.isEmpty(mPersonlUser.getIntro())) {
                mTvSignatureEditinfo.setText("未填写");
            } else {
                mTvSignatureEditinfo.setText("" + mPersonlUser.getIntro());
            }

            // Views are made visible only once a User exists. Without one they keep the visibility
            // set in the layout.
            mCustomviewEditinfo.setVisibility(View.VISIBLE);
            mTvNameEditinfo.setVisibility(View.VISIBLE);
            mTvSexEditinfo.setVisibility(View.VISIBLE);
            mTvSignatureEditinfo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a two-item dialog, and each item sends the sex code that initEditView maps back to
     * its label: 1 for the first item, 2 for the second.
     */
    private void selectMaleOrFemal() {
        MenuDialog menuDialog = new MenuDialog();

        List<MenuDialog.Item> list = new ArrayList<>();
        MenuDialog.Item male = new MenuDialog.Item();
        male.setTitle("男");
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSex(1);
            }
        });
        list.add(male);

        MenuDialog.Item fannale = new MenuDialog.Item();
        fannale.setTitle("女");
        fannale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSex(2);
            }
        });
        list.add(fannale);

        menuDialog.setData(list);
        menuDialog.show(getSupportFragmentManager(), "report");
    }

    @Override
    @OnClick({R.id.back_panel_editinfo, R.id.name_panel_editinfo, R.id.sex_panel_editinfo, R.id.signature_panel_editinfo, R.id.avatar_panel_editinfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_editinfo: {
                // Same exit as onKeyDown: the possibly edited User goes back into the launching
                // intent, which is returned with code 200.
                mIntent.putExtra("userInfo", mPersonlUser);
                EditInfoActivity.this.setResult(RESULT_EDITINFO, mIntent);
                EditInfoActivity.this.finish();
                break;
            }
            case R.id.avatar_panel_editinfo: {
                Intent editAvatarIntent = new Intent(EditInfoActivity.this, GalleryActivity.class);
                // 104 must match the avatar check in onActivityResult. That check also needs
                // result 204 and an avatar string extra.
                startActivityForResult(editAvatarIntent, 104);
                HaboTracker.onEvent("编辑资料", "用户行为", "编辑头像");

            }
            break;
            case R.id.name_panel_editinfo: {
                Intent editNameIntent = new Intent(EditInfoActivity.this, EditNameActivity.class);
                editNameIntent.putExtra("userInfo", mPersonlUser);
                startActivityForResult(editNameIntent, REQUEST_EDITNAME);
                HaboTracker.onEvent("编辑资料", "用户行为", "编辑昵称");

                break;
            }

            case R.id.sex_panel_editinfo: {
                selectMaleOrFemal();
                HaboTracker.onEvent("编辑资料", "用户行为", "编辑性别");

                break;
            }

            case R.id.signature_panel_editinfo: {
                Intent editSignatureIntent = new Intent(EditInfoActivity.this, EditSignatureActivity.class);
                editSignatureIntent.putExtra("userInfo", mPersonlUser);
                startActivityForResult(editSignatureIntent, REQUEST_EDITSIGNATURE);
                HaboTracker.onEvent("编辑资料", "用户行为", "编辑签名");

                break;
            }
            default:
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname is copied only when both codes match and data is present. The shared user
        // is updated as well, so it matches the local copy.
        if (requestCode == REQUEST_EDITNAME && resultCode == RESULT_EDITNAME) {
            if (data != null) {
                User resultUser = (User) data.getSerializableExtra("userInfo");
                if (mPersonlUser != null) {
                    mPersonlUser.setNick(resultUser.getNick());
                }

                if (MintSDKUserInfoManager.getInstance().getUser() != null) {
                    MintSDKUserInfoManager.getInstance().getUser().setNick(resultUser.getNick());
                }
            }
        }

        // Same pattern as the nickname block, but for the intro field.
        if (requestCode == REQUEST_EDITSIGNATURE && resultCode == RESULT_EDITSIGNATURE) {
            if (data != null) {
                User resultUser = (User) data.getSerializableExtra("userInfo");
                if (mPersonlUser != null) {
                    mPersonlUser.setIntro(resultUser.getIntro());
                }

                if (MintSDKUserInfoManager.getInstance().getUser() != null) {
                    MintSDKUserInfoManager.getInstance().getUser().setIntro(resultUser.getIntro());
                }
            }
        }


        // The shared user's avatar and the local copy change only when saveAvatar succeeds.
        // Every other return, including name and signature edits, redraws
        // through the else branch.
        if (requestCode == 104 && resultCode == 204) {
            if (data != null) {
                // Nothing is redrawn on this path. saveAvatar's success callback redraws, and a
                // failed save shows a toast and leaves the old avatar.
                String imgUrl = data.getStringExtra("avatar");
                //更新头像
                saveAvatar(imgUrl);

            }
        } else {
            //刷新界面

            initEditView();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reads the event's key code rather than the keyCode argument. Returning true consumes
        // back, so only this path, with its result, finishes the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mIntent.putExtra("userInfo", mPersonlUser);
            EditInfoActivity.this.setResult(RESULT_EDITINFO, mIntent);
            EditInfoActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * sex is final so the callback can store the value that was sent. A response that is not
     * successful goes through onError, which shows the server's message and leaves the local User
     * unchanged.
     */
    private void saveSex(final int sex) {
        MintNetWorkUtil.changePersonalSex(sex, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                if (!baseBean.isSuccess()) {
                    onError(baseBean.getMsg(), baseBean.getCode());
                    return;
                }
                if (mPersonlUser != null) {
                    mPersonlUser.setSex(sex);
                }
                initEditView();
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }

        });
    }

    /**
     * Follows saveSex, but on success it also sets the shared user's avatar before redrawing.
     */
    private void saveAvatar(final String avatarUrl) {
        MintNetWorkUtil.changePersonalAvatar(avatarUrl, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                if (!baseBean.isSuccess()) {
                    onError(baseBean.getMsg(), baseBean.getCode());
                    return;
                }
                if (mPersonlUser != null) {
                    mPersonlUser.setAvatar(avatarUrl);
                }
                if (MintSDKUserInfoManager.getInstance().getUser() != null) {
                    MintSDKUserInfoManager.getInstance().getUser().setAvatar(avatarUrl);
                }
                initEditView();
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }
        });
    }
}
