/*
 * Cached pool: each task reuses an idle thread or gets a new one, so tasks never wait in a queue
 * and the thread count has no fixed cap.
 */
package com.alritra.gamesdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One executor shared by the SDK's background work.
 */
public class TySdkThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
