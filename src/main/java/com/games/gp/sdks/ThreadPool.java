/*
 * Shares one cached thread pool, which reuses idle threads and creates new ones when none are
 * free.
 */
package com.games.gp.sdks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：任务可以阻塞（如等待初始化），每个任务都有自己的线程
 */
public class ThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return POOL;
    }
}
