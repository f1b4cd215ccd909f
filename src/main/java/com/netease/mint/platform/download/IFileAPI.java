package com.netease.mint.platform.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/**
 * fileName fills one path segment under the path of the baseUrl.
 */
public interface IFileAPI {

    //流式下载大文件
    @Streaming
    @GET("{fileName}")
    Call<ResponseBody> loadFile(@Path("fileName") String fileName);
}
