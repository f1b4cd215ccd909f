/*
 * Uploads each continuous ping report as its own one-item batch, reusing the push URL, session id
 * and device id of the worker thread that started the task. The JSON follows the batch format:
 * cmdName, params that also include upload_period, and the result string. Build and upload errors
 * are logged and swallowed, so no exception reaches the code that calls onResult.
 */
package com.netease.LSMediaCapture.serverCmd;

import com.netease.LSMediaCapture.lsLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContinuousPingCallback implements ContinuousPingTask.ContinuousPingListener {

   final CmdExecuteThread worker;
   final CmdItem cmd;

   ContinuousPingCallback(CmdExecuteThread worker, CmdItem cmd) {
      this.worker = worker;
      this.cmd = cmd;
   }

   @Override
   public final void onResult(String result) {
      try {
         JSONObject cmdResult = new JSONObject();
         JSONObject params = new JSONObject();
         params.put("host", this.cmd.target);
         params.put("count", this.cmd.count);
         params.put("wait", this.cmd.wait);
         params.put("upload_period", this.cmd.uploadPeriod);
         cmdResult.put("cmdName", this.cmd.name);
         cmdResult.put("params", params);
         cmdResult.put("result", result);
         lsLogUtil.instance().i("CmdManager", "upload ContinuousPing result \n" + cmdResult);
         JSONArray results = new JSONArray();
         results.put(cmdResult);
         ResultUploader.upload(this.worker.pushUrl, this.worker.sessionId, this.worker.deviceId, results);
      } catch (Exception e) {
         lsLogUtil.instance().e("CmdManager", "build or send CmdContinuousPing result error", e);
      }
   }
}
