/*
 * Exits the JVM after a period of inactivity. A one-thread scheduler checks once a minute,
 * starting one minute after startActivityMonitor is called. It calls System.exit(0) when no
 * command is running and the time since lastActivity has reached the timeout. Callers keep
 * lastActivity and isExecutingCommand current through the setters; the constructor sets
 * lastActivity to the current time.
 */
package com.pelvanix.tools.commands.framework;

import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.NullOrEmpty;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityMonitor {
  private AtomicLong lastActivity;
  private ScheduledExecutorService scheduledExecutorService = PelvanixExecutors.instance()
    .getScheduledExecutor(1, ActivityMonitor.class.getSimpleName());
  private AtomicBoolean isExecutingCommand;
  /**
   * Minutes, read from the system property "timeout"; a missing, empty or non-numeric value falls
   * back to 10.
   */
  private long timeout = parseInacitivtyTimeout();
  private static final String INACTIVITY_TIMEOUT = "timeout";
  private static final long DEFAULT_INACTIVITY_TIMEOUT = 10; // minutes

  public long getLastActivity() {
    return lastActivity.get();
  }

  public void setLastActivity(long lastActivity) {
    this.lastActivity.set(lastActivity);
  }

  public boolean getIsExecutingCommand() {
    return isExecutingCommand.get();
  }

  public void setIsExecutingCommand(boolean isExecutingCommand) {
    this.isExecutingCommand.set(isExecutingCommand);
  }

  ActivityMonitor() {
    this.lastActivity = new AtomicLong(Clock.instance().getCurrentTimeMillis());
    isExecutingCommand = new AtomicBoolean(false);
  }

  private static long parseInacitivtyTimeout() {
    String v = System.getProperty(INACTIVITY_TIMEOUT);
    if (NullOrEmpty.isTrue(v)) {
      return DEFAULT_INACTIVITY_TIMEOUT;
    }
    try {
      return Long.parseLong(System.getProperty(INACTIVITY_TIMEOUT));
    } catch (Exception e) {
      return DEFAULT_INACTIVITY_TIMEOUT;
    }
  }

  public final void startActivityMonitor() {
    scheduledExecutorService.scheduleWithFixedDelay(() -> {
      long now = Clock.instance().getCurrentTimeMillis();
      // With timeout 10 and the last activity at minute 0, a check at minute 10 or later exits
      // unless a command is running.
      if (!isExecutingCommand.get()
        && (now - this.lastActivity.get() >= TimeUnit.MINUTES.toMillis(timeout))) {
        System.out.println("Inactive for " + timeout + " mins. Exiting...");
        System.exit(0);
      }
    }, 1, 1, TimeUnit.MINUTES);
  }
}
