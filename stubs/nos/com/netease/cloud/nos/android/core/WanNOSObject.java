// Stand-in for the NOS upload SDK (com.netease.cloud.nos.android): what to store (bucket, object
// name, content type) and the upload token the app server issued for it.
package com.netease.cloud.nos.android.core;

public class WanNOSObject {
    String nosBucketName;
    String nosObjectName;
    String contentType;
    String uploadToken;

    public void setNosBucketName(String nosBucketName) {
        this.nosBucketName = nosBucketName;
    }

    public void setNosObjectName(String nosObjectName) {
        this.nosObjectName = nosObjectName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
