// Stand-in for the platform's com.pelvanix.dataproviders.tasker.Tasker: a data provider's task runner (plain stand-in: runs a task on the calling thread only).
package com.pelvanix.dataproviders.tasker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tasker {
    private static final Logger logger = LoggerFactory.getLogger(Tasker.class);

    private final String name;

    /** A runner for one data provider, named by its identifier; the pool sizes are for background tasks, which this stand-in does not run. */
    public Tasker(int corePoolSize, int maxPoolSize, String name) {
        this.name = name;
    }

    /** Runs the task once on the calling thread and returns when it is done; a failure of the task is thrown to the caller. */
    public void runSameThreadTask(Runnable task, boolean periodic, TaskIdentifier taskIdentifier, Object schedule) {
        logger.info("{}: running {}", name, taskIdentifier);
        task.run();
    }
}
