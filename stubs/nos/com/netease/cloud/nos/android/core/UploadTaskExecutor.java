// Stand-in for the NOS upload SDK (com.netease.cloud.nos.android): handle of a running upload.
package com.netease.cloud.nos.android.core;

import java.util.concurrent.Future;

public class UploadTaskExecutor {
    volatile boolean m_canceled;
    volatile Future<?> m_future;

    public void cancel() {
        m_canceled = true;
        Future<?> f = m_future;
        if (f != null) {
            f.cancel(true);
        }
    }
}
