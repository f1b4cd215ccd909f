/*
 * Wraps a response body so that each read of its stream posts a FileLoadEvent to RxBus, while type
 * and length pass through from the wrapped body. With no response or body, it reports a null type,
 * a length of -1 and a null source.
 */
package com.netease.mint.platform.download;

import com.netease.mint.platform.utils.RxBus;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class FileResponseBody extends ResponseBody {

    okhttp3.Response response;

    public FileResponseBody(okhttp3.Response originalResponse) {
        this.response = originalResponse;
    }

    @Override
    public MediaType contentType() {
        return response != null && response.body() != null ? response.body().contentType() : null;
    }

    @Override
    public long contentLength() {
        return response != null && response.body() != null ? response.body().contentLength() : -1;
    }

    @Override
    public BufferedSource source() {
        // Each call builds a fresh counting wrapper, so totalRead starts again at zero for every
        // source.
        return response != null && response.body() != null ? Okio.buffer(new ForwardingSource(response.body().source()) {
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                //累计已读取的大小
                totalRead += read != -1 ? read : 0;
                RxBus.getDefault().post(new FileLoadEvent(contentLength(), totalRead));
                return read;
            }
        }) : null;
    }
}
