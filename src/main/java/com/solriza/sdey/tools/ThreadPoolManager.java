package com.solriza.sdey.tools;

import com.lzh.easythread.EasyThread;

public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    EasyThread executor = null;

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public synchronized EasyThread getEaseThread() {
        // The first call builds a five-thread fixed pool at maximum priority; later calls
        // reuse it.
        if (executor == null) {
            executor = EasyThread.Builder.createFixed(5).setPriority(Thread.MAX_PRIORITY).build();
        }
        return executor;
    }


}
