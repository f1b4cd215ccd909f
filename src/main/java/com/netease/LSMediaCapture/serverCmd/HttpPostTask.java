/*
 * Measures upload behaviour by POSTing a multipart body built from zero-filled chunks, with a time
 * limit enforced by another thread. PostFile starts a TimeoutThread that sleeps for the timeout
 * and then clears the shared volatile sending flag. DoPost writes chunks only while that flag is
 * set. After a 200 reply it reports failure if the flag has been cleared. PostFile also waits for
 * any earlier timer thread to end before it starts a new one.
 */
package com.netease.LSMediaCapture.serverCmd;

import android.util.Log;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpPostTask {

   /**
    * Set to true by postFile and cleared only by TimeoutThread. DoPost reads it both to stop
    * writing chunks and to decide whether a 200 reply counts as success.
    */
   static volatile boolean sending = false;
   private static Thread timeoutThread;

   public static CmdResult postFile(String urlPath, int timeout, int fileSize, int oneSize) {
      // Joining the old timer first stops its delayed write of false from cutting short the new
      // upload.
      if(timeoutThread != null && timeoutThread.isAlive()) {
         try {
            timeoutThread.join();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

      timeoutThread = new TimeoutThread("post_timeout_thread", timeout);
      timeoutThread.start();
      sending = true;
      return doPost(urlPath, timeout, fileSize, oneSize);
   }

   private static CmdResult doPost(String urlPath, int timeout, int fileSize, int oneSize) {
      CmdResult result = new CmdResult();
      HttpURLConnection conn = null;

      BufferedReader reader = null;
      try {
         // StartTime is taken before connecting, so cost covers connection setup, the upload and
         // reading the reply.
         long startTime = System.currentTimeMillis();
         URL url = new URL(urlPath);
         conn = (HttpURLConnection) HttpInstrumentation.openConnection(url);
         conn.setDoOutput(true);
         conn.setDoInput(true);
         conn.setUseCaches(false);
         conn.setConnectTimeout(timeout);
         conn.setReadTimeout(timeout);
         conn.setRequestMethod("POST");
         conn.setRequestProperty("Charset", "utf-8");
         conn.setRequestProperty("connection", "Keep-Alive");
         conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=---------------------------7df2ad12508cc");
         // 获取输出流 上传文件
         DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

         // Header of the single file part. After it come only the raw chunk bytes, a CRLF and the
         // closing delimiter that ends in two dashes.
         StringBuffer stringBuffer = new StringBuffer();
         stringBuffer.append("-----------------------------7df2ad12508cc")
                 .append("\r\n")
                 .append("Content-Disposition: form-data; name=")
                 .append("\"").append("file1").append("\"")
                 .append("; filename=")
                 .append("\"").append("test.flv").append("\"")
                 .append("\r\n")
                 .append("Content-Type:")
                 .append("application/octet-stream")
                 .append(";charset=utf-8")
                 .append("\r\n")
                 .append("\r\n");

         dos.write(stringBuffer.toString().getBytes());

         // Each write sends oneSize zero bytes. With fileSize 10000 and oneSize 1024 the loop
         // writes 10 chunks, 10240 bytes, because it stops only once written has reached fileSize.
         byte[] data = new byte[oneSize];
         long written = 0L;

         // write empty chunks until fileSize is reached or the timeout thread stops sending
         int sentBytes = 0;
         while(written < (long)fileSize && sending) {
            dos.write(data, 0, data.length);
            written += (long)oneSize;
            sentBytes += data.length;
         }

         dos.write("\r\n".getBytes());
         dos.write("-----------------------------7df2ad12508cc--\r\n".getBytes());
         dos.flush();
         dos.close();
         int responseCode = conn.getResponseCode();
         String response;
         if(responseCode == HttpURLConnection.HTTP_OK) {
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            response = "";

            // The reply body is read only so that it can be logged; it does not affect the result.
            for(String line = reader.readLine(); line != null; line = reader.readLine()) {
               response = response + line;
            }

            lsLogUtil.instance().i("CmdPost", "post result: " + response);
            // A 200 reply still counts as failure if the timer cleared sending at any point before
            // this check, including while the code waited for the reply. The message then gives
            // fileSize and sentBytes.
            if(sending) {
               result.success = true;
            } else {
               result.success = false;
               result.errorMessage = "post " + fileSize + " data timeOut has send: " + sentBytes;
            }
         } else {
            result.success = false;
            result.errorMessage = "error code: " + responseCode;
         }

         // Cost stays 0 when an exception skips this line.
         result.costMillis = System.currentTimeMillis() - startTime;
      } catch (Exception e) {
         result.success = false;
         result.errorMessage = Log.getStackTraceString(e);
      } finally {
         try {
            if(reader != null) {
               reader.close();
            }

            if(conn != null) {
               conn.disconnect();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      return result;
   }

}
