// Stand-in for the platform's com.pelvanix.common.utils.DistributedSemaphore: a counting semaphore shared through ZooKeeper (first come, first served).
package com.pelvanix.common.utils;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;

public class DistributedSemaphore {
    /** The semaphores and their znodes. */
    public enum Path {
        ELASTIC_SEARCH_CLIENT_QUERY("/semaphores/es-client-query");

        private final String znode;

        Path(String znode) {
            this.znode = znode;
        }
    }

    private final ZooKeeper zk;
    private final String root;
    private final int maxPermits;
    private final long timeoutMs;

    private DistributedSemaphore(ZooKeeper zk, String root, int maxPermits, long timeoutMs) {
        this.zk = zk;
        this.root = root;
        this.maxPermits = maxPermits;
        this.timeoutMs = timeoutMs;
    }

    /** Connects to ZooKeeper (waiting up to 30 s) and makes the semaphore's znode. */
    public static DistributedSemaphore create(String zkConnect, Path path, int maxPermits, long permitTimeoutMs)
            throws Exception {
        CountDownLatch connected = new CountDownLatch(1);
        ZooKeeper zk = new ZooKeeper(zkConnect, 30000, e -> {
            if (e.getState() == Watcher.Event.KeeperState.SyncConnected) {
                connected.countDown();
            }
        });
        if (!connected.await(30, TimeUnit.SECONDS)) {
            zk.close();
            throw new DistributedSemaphoreOperationException("Cannot connect to ZooKeeper at " + zkConnect, null);
        }
        String node = "";
        for (String part : path.znode.substring(1).split("/")) {
            node += "/" + part;
            try {
                zk.create(node, new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
            } catch (KeeperException.NodeExistsException e) {
                // made by another client
            }
        }
        return new DistributedSemaphore(zk, node, maxPermits, permitTimeoutMs);
    }

    /**
     * Takes the permits once those queued before them leave room, runs the task and gives them back. Waiting longer
     * than the permit timeout throws PermitAcquisitionTimeoutException.
     */
    public <T> T run(int permits, DistributedSemaphoreTask<T> task)
            throws PermitAcquisitionTimeoutException, DistributedSemaphoreOperationException {
        String lease;
        try {
            lease = zk.create(root + "/lease-", String.valueOf(permits).getBytes(), ZooDefs.Ids.OPEN_ACL_UNSAFE,
                    CreateMode.EPHEMERAL_SEQUENTIAL);
        } catch (Exception e) {
            throw new DistributedSemaphoreOperationException("Cannot queue for permits", e);
        }
        try {
            long deadline = System.currentTimeMillis() + timeoutMs;
            while (permitsAhead(lease.substring(root.length() + 1)) + permits > maxPermits) {
                if (System.currentTimeMillis() > deadline) {
                    throw new PermitAcquisitionTimeoutException(permits + " permits not acquired in " + timeoutMs + " ms");
                }
                Thread.sleep(50);
            }
            return task.task.call();
        } catch (PermitAcquisitionTimeoutException e) {
            throw e;
        } catch (Exception e) {
            throw new DistributedSemaphoreOperationException("Task failed", e);
        } finally {
            try {
                zk.delete(lease, -1);
            } catch (Exception e) {
                // the lease is ephemeral and goes with the session
            }
        }
    }

    /** Permits held or awaited by the leases queued before this one. */
    private int permitsAhead(String lease) throws Exception {
        int ahead = 0;
        List<String> leases = zk.getChildren(root, false);
        for (String other : leases) {
            if (other.compareTo(lease) < 0) {
                try {
                    ahead += Integer.parseInt(new String(zk.getData(root + "/" + other, false, null)));
                } catch (KeeperException.NoNodeException e) {
                    // released meanwhile
                }
            }
        }
        return ahead;
    }

    /** A task to run under the semaphore. */
    public static class DistributedSemaphoreTask<T> {
        private final Callable<T> task;
        private final Object context;

        public DistributedSemaphoreTask(Callable<T> task, Object context) {
            this.task = task;
            this.context = context;
        }
    }

    public static class PermitAcquisitionTimeoutException extends Exception {
        public PermitAcquisitionTimeoutException(String message) {
            super(message);
        }
    }

    public static class DistributedSemaphoreOperationException extends Exception {
        public DistributedSemaphoreOperationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
