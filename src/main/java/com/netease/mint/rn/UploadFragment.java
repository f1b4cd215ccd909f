/*
 * Turns an upload request into a content picker launch and then an asynchronous HTTP upload, whose
 * result goes back through IUploadListener. upload maps the requested type to a MIME filter and a
 * request code, and stores the listener and the type. onActivityResult reads them back, resolves
 * the picked Uri to a file path and hands off to uploadFile, which runs the network call. Failures
 * are reported through onComplete with a status code in WebHttpResponseBean rather than thrown.
 * The fragment must be attached to an activity before upload, because it launches the picker
 * itself.
 */
package com.netease.mint.rn;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.netease.mint.platform.data.bean.bussiness.WebHttpResponseBean;
import com.netease.mint.platform.data.bean.bussiness.WebUpHttpRequestBean;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.UriUtils;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 无界面 Fragment：RN 页面上传文件时打开系统文件选择，选中后上传（与 H5 的 upload 相同的类型和接口），结果交给 IUploadListener
 */
public class UploadFragment extends Fragment {

    /**
     * Type strings as they arrive in WebUpHttpRequestBean. IMAGE and IMAGE_PRIVATE open the same
     * image picker and differ only in the type sent with the upload.
     */
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String IMAGE_PRIVATE = "imagePrivate";
    public static final String AUDIO = "audio";

    /**
     * Request codes that tell picker results apart; onActivityResult accepts exactly these three.
     */
    private static final int REQUEST_VIDEO = 105;
    private static final int REQUEST_AUDIO = 106;
    private static final int REQUEST_IMAGE = 107;

    public interface IUploadListener {
        /**
         * 选好文件，开始上传
         */
        void onStart();

        void onComplete(WebHttpResponseBean webHttpResponseBean);
    }

    /**
     * Pending request state, set by upload and read in onActivityResult. The listener is cleared
     * after a cancel or a handled pick, so it is completed at most once per pick.
     */
    private IUploadListener uploadListener;
    private String fileType;

    /**
     * 类型不对时直接以 -400 结束；否则打开选择器，选中文件后上传。新的请求替换尚未完成的旧请求
     */
    public void upload(WebUpHttpRequestBean bean, IUploadListener listener) {
        // A null bean or an unknown type such as "file" completes at once with -400 and opens
        // nothing; in that case the listener stored by an earlier request is kept.
        String type = bean == null ? null : bean.getType();
        String mimeType;
        int requestCode;
        if (IMAGE.equals(type) || IMAGE_PRIVATE.equals(type)) {
            mimeType = "image/*";
            requestCode = REQUEST_IMAGE;
        } else if (AUDIO.equals(type)) {
            mimeType = "audio/*";
            requestCode = REQUEST_AUDIO;
        } else if (VIDEO.equals(type)) {
            mimeType = "video/*";
            requestCode = REQUEST_VIDEO;
        } else {
            listener.onComplete(buildResponse(-400, null));
            return;
        }
        uploadListener = listener;
        fileType = type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no pending listener, nothing is waiting for this result.
        if (uploadListener == null) {
            return;
        }
        // A cancelled pick or missing result data ends the request with -400.
        if (resultCode != Activity.RESULT_OK || data == null) {
            uploadListener.onComplete(buildResponse(-400, null));
            uploadListener = null;
            return;
        }
        if (requestCode == REQUEST_IMAGE || requestCode == REQUEST_AUDIO || requestCode == REQUEST_VIDEO) {
            // The picked Uri is turned into a filesystem path, and the type stored by upload is
            // sent along with the file.
            String path = UriUtils.getPath(getActivity(), data.getData());
            uploadFile(path, fileType, uploadListener);
            uploadListener = null;
        }
    }

    private void uploadFile(String path, String type, final IUploadListener listener) {
        // A blank or unresolved path fails with -400 before any network work, and onStart is not
        // called.
        if (!StringUtil.isNotBlank(path)) {
            listener.onComplete(buildResponse(-400, null));
            return;
        }
        Call<ResponseBody> call = NetRequestUtil.proxyUpLoadWebRequest(path, type);
        if (call == null) {
            listener.onComplete(buildResponse(-400, null));
            return;
        }
        // onStart fires only once a call exists, just before it is queued, so the listener sees a
        // start only for uploads that are actually sent.
        listener.onStart();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The HTTP status code is passed through as is: a 500 gives statusCode 500 with
                // the error body text, and a 200 gives the normal body. If reading the body fails,
                // the bean is replaced by one with -200 and the exception message as its body.
                ResponseBody body = response.code() == 200 ? response.body() : response.errorBody();
                WebHttpResponseBean bean = buildResponse(response.code(), null);
                if (body != null) {
                    try {
                        bean.setBody(body.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        bean = buildResponse(-200, e.getMessage());
                    }
                }
                listener.onComplete(bean);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure reports -400, the same code as a cancelled pick.
                listener.onComplete(buildResponse(-400, null));
            }
        });
    }

    private static WebHttpResponseBean buildResponse(int statusCode, String body) {
        WebHttpResponseBean bean = new WebHttpResponseBean();
        bean.setStatusCode(statusCode);
        bean.setBody(body);
        return bean;
    }
}
