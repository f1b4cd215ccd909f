/*
 * Listener for the whole publish run, bracketed by start and finish: per-video success, cancel,
 * failure and progress, a status report, and a getter for the user name.
 */
package com.meicam.wangyi.upload;

public interface SdkuploadCallback {
	void onSvsdkStart();
	void onSvsdkSuccess(PublishVideoInfo info);
	void onSvsdkCanceled(PublishVideoInfo info);
	void onSvsdkFailure(PublishVideoInfo info,String e);
	void onSvsdkProcess(PublishVideoInfo info,float process);
	void onSvsdkFinished();
	void onMintPublishStatus(int status,PublishVideoInfo info);
	
	String getUserName();
}
