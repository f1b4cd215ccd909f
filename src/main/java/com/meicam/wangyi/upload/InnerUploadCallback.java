/*
 * Upload listener: success gives a url and key, cancel and failure give a CallRet, and progress
 * gives current and total counts.
 */
package com.meicam.wangyi.upload;

import com.netease.cloud.nos.android.core.CallRet;

public interface InnerUploadCallback {
	void onSuccess(String url, String key);
	void onCancel(CallRet ret);
	void onFailure(CallRet ret);
	void onProcess(Object context, long current, long total);
}
