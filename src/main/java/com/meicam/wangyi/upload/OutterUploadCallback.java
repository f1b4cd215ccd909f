/*
 * Reports the upload outcome for each PublishVideoInfo: success, cancel, failure with a message,
 * or float progress.
 */
package com.meicam.wangyi.upload;

public interface OutterUploadCallback {
	void onSuccess(PublishVideoInfo info);
	void onCancel(PublishVideoInfo info);
	void onFailure(PublishVideoInfo info,String e);
	void onProcess(PublishVideoInfo info,float process);
}
