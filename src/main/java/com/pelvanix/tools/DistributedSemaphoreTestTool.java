/*
 * Load-tests a distributed semaphore by running a set number of worker loops on an executor, each
 * repeatedly running a sleeping task under the semaphore. main reads a connection string and an
 * optional permit limit, acquisition timeout and thread count. It builds the semaphore and a
 * fixed-size executor, sets numThreads on the tool and then calls run. run blocks for as long as
 * the workers keep looping.
 */
package com.pelvanix.tools;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.DistributedSemaphore;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;

public class DistributedSemaphoreTestTool {

    private static final Logger logger = LoggerUtils.getLogger(DistributedSemaphoreTestTool.class);

    private final DistributedSemaphore semaphore;
    private final ListeningExecutorService executor;
    /**
     * Number of worker loops run() submits; main overwrites it after construction and before run,
     * so this default holds only if that step is skipped.
     */
    private int numThreads = MAX_THREADS;

    private static final int PERMIT_LEASE_TIMEOUT_SECONDS = 10;
    private static final int MAX_PERMITS = 100;
    private static final int MAX_THREADS = 10;
    private static final int MAX_WAIT_MS = 10 * 1000;

    @SuppressWarnings("checkstyle:VisibilityModifier")
    DistributedSemaphoreTestTool(DistributedSemaphore semaphore, ListeningExecutorService executor) {
        this.semaphore = semaphore;
        this.executor = executor;
    }

    public void run() throws Exception {
        AtomicInteger counter = new AtomicInteger();
        List<ListenableFuture<Void>> futures = new ArrayList<>();
        // Every task requests this same fixed number of permits, whatever max_permits was given on
        // the command line.
        int permits = 50;
        for (int i = 0; i < numThreads; ++i) {
            ListenableFuture<Void> future = executor.submit(() -> {
                // Workers never leave this loop; timeouts and operation failures are logged and
                // the next attempt starts right away.
                while (true) {
                    Callable<Void> task = () -> {
                        // do random stuff
                        Random r = new Random(System.currentTimeMillis());
                        try {
                            // Sleeps 1000 ms plus the random value modulo MAX_WAIT_MS; for
                            // example, a remainder of 2500 gives a 3500 ms sleep.
                            Thread.sleep(1000 + Math.abs(r.nextInt()) % MAX_WAIT_MS);
                        } catch (Exception e) {
                            System.err.println("Exception while sleeping");
                        }
                        return null;
                    };
                    try {
                        semaphore.run(permits, new DistributedSemaphore.DistributedSemaphoreTask(task, null));
                        // The counter is shared by all workers, and a log line appears each time a
                        // completion brings the count to a multiple of 100.
                        if (counter.incrementAndGet() % 100 == 0) {
                            logger.info("Task counter: " + counter.get());
                        }
                    } catch (DistributedSemaphore.PermitAcquisitionTimeoutException e) {
                        logger.warn("caught exception {}", e.getClass().getCanonicalName());
                    } catch (DistributedSemaphore.DistributedSemaphoreOperationException e) {
                        logger.warn("caught exception ", e);
                    }
                }
            });
            futures.add(future);
        }
        // successfulAsList does not fail when a worker future fails, so this get() waits until
        // every worker has ended one way or another.
        Futures.successfulAsList(futures).get();
    }

    public static void main(String[] args) throws Exception {

        // No arguments, or a single argument starting with "-h", prints usage and returns before
        // connecting.
        if (args.length < 1 || (args.length == 1 && args[0].startsWith("-h"))) {
            System.out.println("Usage - prog <zk_connection_string> [max_permits] [permit_acquisition_timeout]"
                                       + " [num_threads]");
            return;
        }

        int maxPermits = MAX_PERMITS;
        int permitAcquisitionTimeoutSeconds = PERMIT_LEASE_TIMEOUT_SECONDS;
        int maxThreads = MAX_THREADS;

        if (args.length >= 2) {
            maxPermits = Integer.parseInt(args[1]);
        }

        if (args.length >= 3) {
            permitAcquisitionTimeoutSeconds = Integer.parseInt(args[2]);
        }

        if (args.length >= 4) {
            maxThreads = Integer.parseInt(args[3]);
        }

        // The timeout argument is given in seconds and multiplied by 1000 before being passed to
        // create.
        DistributedSemaphore semaphore =
                DistributedSemaphore.create(args[0], DistributedSemaphore.Path.ELASTIC_SEARCH_CLIENT_QUERY, maxPermits,
                                            permitAcquisitionTimeoutSeconds * 1000
                );
        ListeningExecutorService executor = PelvanixExecutors.instance().legacyFixedSizeExecutor("test", maxThreads);

        DistributedSemaphoreTestTool tool = new DistributedSemaphoreTestTool(semaphore, executor);
        // Must be set before run(), which reads it when submitting workers; it also matches the
        // executor's pool size.
        tool.numThreads = maxThreads;

        // wait forever
        tool.run();
    }
}
