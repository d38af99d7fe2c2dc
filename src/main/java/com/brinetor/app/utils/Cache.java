/*
 * Shares one process-wide cached thread pool, which creates threads on demand and reuses idle
 * ones.
 */
package com.brinetor.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cache {
    /**
     * 缓存线程池
     */
    public static ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
}
