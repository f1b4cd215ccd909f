/*
 * Declares a single callback that passes a TaskUpdateData payload to its implementer.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.TaskUpdateData;

public interface TaskUpdateInterface {
    void taskUpdate(TaskUpdateData data);
}
