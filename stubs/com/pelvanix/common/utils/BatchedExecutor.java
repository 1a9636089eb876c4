// Stand-in for the platform's com.pelvanix.common.utils.BatchedExecutor: runs tasks on an executor with at most
// a batch of them outstanding at a time.
package com.pelvanix.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class BatchedExecutor {
    private final int batchSize;
    private final ExecutorService executor;
    private final List<Future<?>> pending = new ArrayList<>();

    public BatchedExecutor(int batchSize, ExecutorService executor) {
        this.batchSize = batchSize;
        this.executor = executor;
    }

    /** Queues the task, first waiting for the outstanding ones when a whole batch is outstanding. */
    public void submit(Runnable task) throws Exception {
        if (pending.size() >= batchSize) {
            awaitAll();
        }
        pending.add(executor.submit(task));
    }

    /** Waits until every queued task has ended. */
    public void awaitAll() throws Exception {
        for (Future<?> f : pending) {
            f.get();
        }
        pending.clear();
    }
}
