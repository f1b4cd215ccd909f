/*
 * Keeps one Retrofit-backed downloader per base URL and starts streaming file fetches through it.
 * getInstance looks up or creates the requester under a class lock. loadFileByName enqueues a GET
 * for the file name with the caller's callback. cancelLoading stops the call held in a single
 * static field, which is the most recent one started by any requester.
 */
package com.netease.mint.platform.download;

import java.util.Hashtable;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 按baseUrl缓存的文件下载请求
 */

public class FileRequester extends FileApi {

    private static volatile FileRequester instance;

    private static Hashtable<String, FileRequester> mFileApiTable = new Hashtable<>();

    private IFileAPI IFileAPI;
    private static Call<ResponseBody> call;

    private FileRequester(String baseUrl) {
        super(baseUrl);
        IFileAPI = retrofit.create(IFileAPI.class);
    }

    public static FileRequester getInstance(String baseUrl) {
        FileRequester requester = mFileApiTable.get(baseUrl);
        if (requester == null) {
            synchronized (FileRequester.class) {
                // The second lookup inside the lock stops two threads that both missed the first
                // check from creating two requesters for one URL.
                requester = mFileApiTable.get(baseUrl);
                if (requester == null) {
                    requester = new FileRequester(baseUrl);
                    mFileApiTable.put(baseUrl, requester);
                }
            }
        }
        instance = requester;
        return requester;
    }

    public void loadFileByName(String fileName, FileCallback callback) {
        call = IFileAPI.loadFile(fileName);
        call.enqueue(callback);
    }

    public static void cancelLoading() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
