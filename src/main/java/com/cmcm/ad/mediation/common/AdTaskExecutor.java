/*
 * Runs background work on one shared cached thread pool of daemon threads. UI work is posted to
 * the main looper through a Handler, or run inline when the caller is already on the main thread.
 */
package com.cmcm.ad.mediation.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 广告任务线程：后台任务在线程池执行，UI 任务切到主线程
 */
public class AdTaskExecutor {
    /**
     * A cached pool makes threads on demand and reuses idle ones. Daemon threads do not keep the
     * process alive on their own.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            // count is read and incremented inside the synchronized newThread, so names are
            // unique: ad-task-1, ad-task-2, and so on.
            Thread thread = new Thread(r, "ad-task-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * 已在主线程时直接执行
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * 在后台线程执行，调用方可在 UI 线程限时等待结果
     */
    public static <T> Future<T> submit(Callable<T> task) {
        // Unlike runInBackground, the Future lets the caller cancel the task or wait with a
        // timeout, and an exception from the task comes back from get as an ExecutionException.
        return EXECUTOR.submit(task);
    }
}
