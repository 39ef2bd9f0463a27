package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu SDK's ResponseInfo (com.qiniu:qiniu-android-sdk, not served here):
 * the outcome of an UploadManager upload.
 */
public class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
