/*
 * Collects a feedback message, an optional contact and an optional picture, then sends them
 * through Bugtags after a log upload. Tapping commit checks the message length, shows the loader,
 * records the contact and starts the log upload. Only when that upload succeeds are the log links,
 * user identity and chat-client status recorded and the feedback sent with the picture; a failed
 * upload just shows a toast. The picture path comes back from the gallery through onActivityResult
 * and is decoded again when the feedback is sent.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.netease.mint.R;
import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.manager.MintLogUploadManager;
import com.netease.mint.platform.mvp.gallery.core.GalleryActivity;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UriUtils;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.nimlib.sdk.NIMClient;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FeedbackActivity extends BaseFragmentActivity {

    @BindView(R.id.atb_title)
    ActivityTitleBar mAtbTitle;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.et_contact)
    EditText mEtContact;
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;
    @BindView(R.id.mkl_loading)
    MKLoader mMklLoading;
    @BindView(R.id.img_photo)
    ImageView mImgPhoto;
    @BindView(R.id.tv_closed)
    TextView mTvClosed;
    /**
     * Holds the last accepted message. checkTextLength fills it and commitToBugtags reads it after
     * the upload finishes, so it must be set before doUpload starts.
     */
    private StringBuilder mContent = new StringBuilder();

    /**
     * Local file path of the chosen picture, set in onActivityResult. A null or empty value means
     * no image is attached.
     */
    private String path;
    private MintLogUploadManager mManager = new MintLogUploadManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 结束webView页面
        ActivityRecordManager.getInstance().finishActivity(WebViewActivity.class);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.feedback_activity);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadSettings() {
        // The close label finishes without going anywhere. The title back arrow and the system
        // back key both finish and then reopen the help page.
        mTvClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAtbTitle.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                IntentUtils.startUrlPage(FeedbackActivity.this, MintNetWorkUtil.HTML_HELP);
            }
        });

        mImgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editAvatarIntent = new Intent(FeedbackActivity.this, GalleryActivity.class);
                editAvatarIntent.putExtra("KEY_IS_CORP", false);
                // Request code 107 is the one onActivityResult checks for, together with result
                // code 206 from the gallery.
                startActivityForResult(editAvatarIntent, 107);
            }
        });

        // Each field shows its hint only while it is unfocused and empty, and clears it otherwise.
        mEtContent.setOnFocusChangeListener(new ContentFocusProcessor());
        mEtContact.setOnFocusChangeListener(new ContactFocusProcessor());
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A message that is too short or too long stops here. The loader stays hidden and
                // nothing is recorded or uploaded.
                if (!checkTextLength()) {
                    return;
                }
                showLoadingUI();
                // The contact is recorded before the upload starts, so it is already set when the
                // success path sends the feedback. An empty contact is skipped.
                checkContact();
                doUpload();
            }
        });
    }

    /**
     * 返回的时候回到帮助页面
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtils.startUrlPage(this, MintNetWorkUtil.HTML_HELP);
    }

    private void doUpload() {
        // Both callbacks hide the loader. On success, s carries the uploaded log links and is
        // recorded first. The success toast is queued and finish() is called before
        // commitToBugtags; finish() only schedules closing, so the rest of this callback still
        // runs.
        mManager.uploadLogFile(this).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                hideLoadingUI();
                uploadLogLinks(s);
                commitSuccess();
                commitToBugtags();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingUI();
                commitError();
            }
        });
    }

    private void uploadLogLinks(String s) {
        Bugtags.setUserData("logUrls", s);
    }

    /**
     * Accepts 2 to 200 characters inclusive: "ok" passes and 201 characters fail. Passing text
     * replaces what mContent held from an earlier attempt, with a trailing newline.
     */
    private boolean checkTextLength() {
        String content = mEtContent.getText().toString();
        boolean ret = true;
        if (content.length() < 2) {
            ToastUtil.showToast(R.string.feedback_toast_min);
            ret = false;
        } else if (content.length() > 200) {
            ToastUtil.showToast(R.string.feedback_toast_max);
            ret = false;
        } else {
            mContent.setLength(0);
            mContent.append(content).append("\n");
        }
        return ret;
    }

    private void showLoadingUI() {
        // post queues the visibility change on the view's UI thread, so these helpers work
        // whichever thread delivers the upload result.
        mMklLoading.post(new Runnable() {
            @Override
            public void run() {
                mMklLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideLoadingUI() {
        mMklLoading.post(new Runnable() {
            @Override
            public void run() {
                mMklLoading.setVisibility(View.GONE);
            }
        });
    }

    private void checkContact() {
        String contact = mEtContact.getText().toString();
        if (!TextUtils.isEmpty(contact)) {
            Bugtags.setUserData("联系方式", contact);
        }
    }

    private void commitError() {
        mMklLoading.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(R.string.feedback_toast_failed);
            }
        });
    }

    private void commitSuccess() {
        // The toast is queued on the UI thread while finish() is called right away.
        mMklLoading.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(R.string.feedback_toast_success);
            }
        });
        finish();
    }

    /**
     * Returns null when no picture was chosen or the file does not decode, so sendFeedback then
     * gets no image. Otherwise the bitmap is re-encoded as PNG in memory and wrapped in a stream
     * over the whole byte array.
     */
    private InputStream getFeedbackImage() {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, bos);
        InputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
        return inputStream;
    }

    private void commitToBugtags() {
        // An empty user id or nick is skipped rather than recorded. The chat status name and its
        // numeric value are always recorded; the value is turned into text by concatenating it
        // with an empty string.
        String userId = MintSDKUserInfoManager.getInstance().getUserId();
        String nick = MintSDKUserInfoManager.getInstance().getUserNick();
        if (!TextUtils.isEmpty(userId)) {
            Bugtags.setUserData("userId", userId);
        }

        if (!TextUtils.isEmpty(nick)) {
            Bugtags.setUserData("nick", nick);
        }

        Bugtags.setUserData("yxStatusName", NIMClient.getStatus().name());
        Bugtags.setUserData("yxStatus", "" + NIMClient.getStatus().getValue());

        InputStream inputStream = getFeedbackImage();
        // All user data set above, in checkContact and in uploadLogLinks is in place before this
        // call. The text sent is the checked message with its trailing newline.
        Bugtags.sendFeedback(mContent.toString(), inputStream);
    }

    class ContentFocusProcessor implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast holds because each processor is attached only to an EditText in
            // loadSettings.
            EditText et = (EditText) v;
            if (!hasFocus && TextUtils.isEmpty(et.getText())) {
                et.setHint(R.string.feedback_hint_content);
            } else {
                et.setHint("");
            }
        }
    }

    class ContactFocusProcessor implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            if (!hasFocus && TextUtils.isEmpty(et.getText())) {
                et.setHint(R.string.feedback_hint_contact);
            } else {
                et.setHint("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a gallery result with request 107 and result 206 that carries data changes the
        // picture. path is stored even when decoding fails; the preview then stays as it was and
        // getFeedbackImage later returns null.
        if (requestCode == 107 && resultCode == 206) {
            //after select pic
            if (data == null) {
                return;
            }

            this.path = UriUtils.getPath(this, data.getData());
            if (path != null) {
                Bitmap source = BitmapFactory.decodeFile(path);
                if (source != null) {
                    mImgPhoto.setImageBitmap(source);
                }
            }
        }
    }
}
