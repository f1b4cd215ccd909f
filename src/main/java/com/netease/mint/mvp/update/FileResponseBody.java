/*
 * Wraps an OkHttp response body so that each read from its source posts the running byte count and
 * the content length as a FileLoadingBean on the default RxBus. Download progress can then be
 * observed while the body is consumed. Content type and length queries delegate to the wrapped
 * response's body.
 */
package com.netease.mint.mvp.update;

import com.netease.mint.platform.utils.RxBus;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

// 下载进度监听器
public class FileResponseBody extends ResponseBody {
        Response response;

        public FileResponseBody(Response originalResponse) {
            this.response = originalResponse;
        }

        @Override
        public MediaType contentType() {
            if (response != null && response.body() != null) {
                return response.body().contentType();
            } else {
                return null;
            }
        }

        @Override
        public long contentLength() {
            if (response != null && response.body() != null) {
                return response.body().contentLength();
            } else {
                // -1 is OkHttp's value for an unknown length, so subscribers may receive -1 as the
                // total.
                return -1;
            }
        }

        @Override
        public BufferedSource source() {

            // 包装Source  即在原来的Source上进行扩展
            return response != null && response.body() != null ? Okio.buffer(new ForwardingSource(response.body().source()) {
                // The running total lives in the wrapper, so it starts again at 0 on each call to
                // source().
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {

                    long bytesRead = super.read(sink, byteCount);
                    // read()返回的是读取的byte字节数
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // This also posts on the end-of-stream read, which returns -1 and leaves the
                    // total unchanged, so the last event repeats the full count.
                    RxBus.getDefault().post(new FileLoadingBean(contentLength(), totalBytesRead));
                    return bytesRead;
                }
            }) : null;
        }
    }
