/*
 * Runs each request on a new thread of its own and reports back through the caller's Handler, so
 * the reply arrives on that handler's thread. A null handler starts nothing, and a request that
 * fails with an exception still sends its message, only with an empty Bundle.
 */
package com.syronor.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * GETs a url off the main thread and sends the handler a message with the given what; its data
 * holds the response body under "result" (absent when the request fails).
 */
public class NetworkUtil {

    public static void sendAPI(Handler handler, String url, int what) {
        // Same request with no extra request headers.
        sendAPI(handler, url, what, Collections.emptyMap());
    }

    public static void sendAPI(Handler handler, String url, int what, Map<String, String> headers) {
        if (handler == null) return;
        new Thread(() -> {
            Bundle data = new Bundle();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Status 400 and above read the error stream, so an HTTP error body still comes
                // back under result; getErrorStream can be null, and the loop below then stores an
                // empty string rather than leaving result out.
                try (InputStream in = connection.getResponseCode() < 400
                        ? connection.getInputStream() : connection.getErrorStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    data.putString("result", out.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after the try, so every path that reaches here delivers the message; receivers
            // must check whether result is present.
            Message message = handler.obtainMessage(what);
            message.setData(data);
            handler.sendMessage(message);
        }).start();
    }
}
