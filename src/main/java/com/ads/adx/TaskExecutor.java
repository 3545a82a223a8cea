/*
 * A lazily created singleton that holds a cached thread pool for background tasks and a Handler
 * bound to the main Looper.
 */
package com.ads.adx;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private volatile static TaskExecutor instance;
    private ExecutorService executor;
    private Handler mainHandler;

    private TaskExecutor() {
        // Creates threads on demand and reuses idle ones, so requests do not wait on each other.
        executor = Executors.newCachedThreadPool();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(SafeRunnable task) {
        // submit captures any exception from the task in the returned Future, which is discarded
        // here.
        executor.submit(task);
    }

    public static boolean isMainThread() {
        // True only when called on the main Looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
