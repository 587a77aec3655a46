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

    public EasyThread getEaseThread() {
        // Each call builds a new five-thread fixed pool at maximum priority and overwrites
        // executor with it.
        executor = EasyThread.Builder.createFixed(5).setPriority(Thread.MAX_PRIORITY).build();
        return executor;
    }


}
