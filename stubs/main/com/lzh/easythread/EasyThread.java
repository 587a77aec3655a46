// Stand-in for the EasyThread library (com.lzh.easythread), which no registry serves here:
// only the members this app calls.
package com.lzh.easythread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A thread pool built by {@link Builder}, running tasks through an ExecutorService. */
public final class EasyThread {

    private final ExecutorService pool;

    private EasyThread(ExecutorService pool) {
        this.pool = pool;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public static final class Builder {
        private final int size;
        private int priority = Thread.NORM_PRIORITY;

        private Builder(int size) {
            this.size = size;
        }

        /** A pool of a fixed number of threads. */
        public static Builder createFixed(int size) {
            return new Builder(size);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EasyThread build() {
            final int p = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
            final AtomicInteger n = new AtomicInteger();
            ThreadFactory factory = r -> {
                Thread t = new Thread(r, "EasyThread-" + n.incrementAndGet());
                t.setPriority(p);
                return t;
            };
            ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), factory);
            // Idle threads end, so a pool that is built and then dropped does not keep them alive.
            executor.allowCoreThreadTimeOut(true);
            return new EasyThread(executor);
        }
    }
}
