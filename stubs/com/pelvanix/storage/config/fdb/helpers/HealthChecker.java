// Stand-in for the platform's com.pelvanix.storage.config.fdb.helpers.HealthChecker: holds back bulk writers while an FDB database is unhealthy.
package com.pelvanix.storage.config.fdb.helpers;

import com.pelvanix.storage.config.fdb.common.FDB;

public final class HealthChecker {
    /** Health levels, best first. */
    public enum Severity { GREEN, YELLOW, ORANGE, RED }

    /** Judges a database's health. */
    public static final class Doctor {
        public static Doctor newDefault() {
            return new Doctor();
        }

        /** The stand-in database lives in this process and has no storage or log queues to lag: always GREEN. */
        public Severity diagnose(FDB fdb) {
            return Severity.GREEN;
        }
    }

    private final FDB fdb;

    private HealthChecker(FDB fdb) {
        this.fdb = fdb;
    }

    public static HealthChecker get(FDB fdb) {
        return new HealthChecker(fdb);
    }

    /**
     * Returns at once unless the health is at pauseAt or worse; then waits until it is back to resumeAt or better,
     * failing after timeoutSecs.
     */
    public void waitTillHealthy(Severity pauseAt, Severity resumeAt, int timeoutSecs, Doctor doctor, String who)
            throws InterruptedException {
        if (doctor.diagnose(fdb).compareTo(pauseAt) < 0) {
            return;
        }
        long deadline = System.currentTimeMillis() + timeoutSecs * 1000L;
        while (doctor.diagnose(fdb).compareTo(resumeAt) > 0) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException(who + ": database still unhealthy after " + timeoutSecs + "s");
            }
            Thread.sleep(1000);
        }
    }
}
