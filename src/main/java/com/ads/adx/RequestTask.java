/*
 * Runs one HTTP exchange for an ApiRequest and reports it to a ResponseListener. The constructor
 * only stores the request, the listener and the flag, and execute does the network work on
 * whatever thread runs it. Only status 200 counts as success. Any other status, and any exception,
 * goes to onFailure, with channel -1 when no status was read and the exception text as the body.
 */
package com.ads.adx;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the request's body as JSON to its URL (a GET when there is no body) on a TaskExecutor
 * thread, and hands the reply to the listener with the HTTP status as channel and netFlag as
 * requestCode.
 */
public class RequestTask extends SafeRunnable implements AdCallback {

    private ApiRequest request;
    private ResponseListener listener;
    private int netFlag;

    public RequestTask(Context context, ApiRequest request, ResponseListener listener, int netFlag) {
        this.request = request;
        this.listener = listener;
        this.netFlag = netFlag;
    }

    @Override
    public void execute() {
        // Stays -1 if opening or sending throws before a status is read, which sends the call to
        // onFailure.
        int status = -1;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The limit is 15 s for both connect and read; a timeout throws and ends in onFailure
            // with the exception text.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            String post = request.getPostBody();
            // A null body keeps HttpURLConnection's default GET; an empty string still sends a
            // POST with no bytes.
            if (post != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(post.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            // Statuses of 400 and above put the reply on the error stream. getErrorStream can
            // return null, and the loop then leaves the body empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            body = bytes.toString("UTF-8");
            connection.disconnect();
        } catch (Exception e) {
            body = e.toString();
        }
        Logger.log("[RequestTask]" + netFlag + "#status:" + status);
        if (listener == null) {
            return;
        }
        // A 2xx status other than 200, such as 204, still goes to onFailure.
        if (status == HttpURLConnection.HTTP_OK) {
            listener.onSuccess(status, netFlag, body);
        } else {
            listener.onFailure(status, netFlag, body);
        }
    }
}
