package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call;

import okhttp3.Request;

/**
 * Makes calls whose answers are converted to T.
 */
public interface OptionHolder<T> {

    Call<T> call(Request request);
}
