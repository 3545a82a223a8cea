/*
 * A lazily created singleton that wraps an ApiRequest and a ResponseListener in a RequestTask and
 * passes it to the shared TaskExecutor pool. sendRequest rejects a null context or request with a
 * RuntimeException and returns the task as an AdCallback. netFlag goes to the task unchanged; the
 * callers here pass 100, 101 and 103. getInstance uses double-checked locking on a volatile field.
 */
package com.ads.adx;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NetRequestManager {

    /**
     * Defers to the platform's default hostname check.
     */
    final static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    private volatile static NetRequestManager instance;

    private ArrayBlockingQueue<String> requestQueue;
    private ArrayList<String> urlList;

    public static NetRequestManager getInstance() {
        if (instance == null) {
            synchronized (NetRequestManager.class) {
                if (instance == null) {
                    instance = new NetRequestManager();
                }
            }
        }
        return instance;
    }

    private NetRequestManager() {
        initFields();
    }

    private void initFields() {
        urlList = new ArrayList<>();
        // Bounded to 100 entries.
        requestQueue = new ArrayBlockingQueue<>(100);
    }

    public AdCallback sendRequest(Context context, ApiRequest request, ResponseListener listener, final int netFlag) {
        if (context == null) {
            throw new RuntimeException("context null");
        }

        if (request == null) {
            throw new RuntimeException("request null");
        }

        // Runs on a pool thread, so sendRequest returns without waiting for the network.
        RequestTask task = new RequestTask(context, request, listener, netFlag);
        TaskExecutor.getInstance().execute(task);
        return task;
    }

}
