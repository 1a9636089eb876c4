// Stand-in for the platform's com.pelvanix.storage.config.fdb.codec.common.Permits: a fixed pool of permits bounding in-flight work.
package com.pelvanix.storage.config.fdb.codec.common;

import java.util.concurrent.Semaphore;

public final class Permits {
    private final int count;
    private final Semaphore semaphore;

    public Permits(int count) {
        this.count = count;
        this.semaphore = new Semaphore(count);
    }

    public void acquire() throws InterruptedException {
        semaphore.acquire();
    }

    public void release() {
        semaphore.release();
    }

    /** Waits until every permit is back (all work in flight is done), then leaves the pool as it was. */
    public void waitForAll() throws InterruptedException {
        semaphore.acquire(count);
        semaphore.release(count);
    }
}
