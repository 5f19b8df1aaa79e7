/*
 * JSON POST helper that queues each call on a shared pool of eight threads, so callbacks run on a
 * worker thread, not the caller's. The request body is the params string as given. The response is
 * read line by line and passed to ok only for HTTP 200; any other status or any exception goes to
 * fail.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {

    /**
     * Shared by every post; at most eight requests run at once and the rest wait in the queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(8);

    public static void post(final String url,final String params,final ResponseCallback callback){

        executor.submit(new Runnable() {
            @Override
            public void run() {
                String tagName = "";
                // The log tag is the part of the URL after "api": for example
                // "host/api/user/login" splits into two pieces, giving "/user/login". With no
                // "api", or with more than one, there are not exactly two pieces, so the first
                // piece is used.
                String[] split = url.split("api");
                if(split.length == 2){
                    tagName = split[1];
                }else {
                    tagName = split[0];
                }
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                PrintWriter writer = null;
                // Set just before ok is invoked, so an exception thrown from inside ok does not
                // also trigger fail.
                boolean answered = false;

                try{
                    URL cmdUrl = new URL(url);
                    connection = (HttpURLConnection) cmdUrl.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(25000);
                    connection.setReadTimeout(25000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Accept","application/json");
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    writer = new PrintWriter(connection.getOutputStream());
                    if(params!=null){
                        //发送请求
                        writer.write(params);
                    }
                    // Flushed even when params is null, in which case the POST goes out with an
                    // empty body.
                    writer.flush();
                    int responseCode = connection.getResponseCode();
                    //读取返回结果
                    if(responseCode==HttpURLConnection.HTTP_OK){
                        StringBuffer buffer = new StringBuffer();
                        //获取输入流
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                        String line;
                        // readLine strips line breaks, so a multi-line body arrives joined without
                        // separators.
                        while ((line = reader.readLine())!=null){
                            buffer.append(line);
                        }
                        String result = buffer.toString();
                        LogHelper.info(tagName + "请求参数:["+params +"] 请求结果 : " + result);
                        answered = true;
                        callback.ok(result);
                    }else {
                        callback.fail();
                    }

                }catch (Exception e){
                    LogHelper.info(tagName + "发送请求异常,请求参数:" + params);
                    if (!answered) {
                        callback.fail();
                    }
                    e.printStackTrace();
                }finally {
                    //关闭读流
                    try {
                        // Errors while closing are swallowed, so they never reach the callback.
                        if (writer != null) {
                            writer.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                        //关闭连接
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    /**
     * 回调接口
     */
    public interface ResponseCallback{
        /**
         * 成功
         */
        void ok(String result);

        /**
         * 失败
         */
        void fail();
    }


}
