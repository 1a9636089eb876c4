// Stand-in for the platform's com.pelvanix.common.TimeTracker: adds up the time spent per named step.
package com.pelvanix.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class TimeTracker {
    private final Map<String, Long> millis = new LinkedHashMap<>();
    private final Map<String, Long> started = new LinkedHashMap<>();

    /** Starts timing the step; stop adds the time since. */
    public void start(String step) {
        started.put(step, System.currentTimeMillis());
    }

    public void stop(String step) {
        Long start = started.remove(step);
        if (start != null) {
            add(step, System.currentTimeMillis() - start);
        }
    }

    public void add(String step, long elapsedMillis) {
        millis.merge(step, elapsedMillis, Long::sum);
    }

    @Override
    public String toString() {
        return millis.toString();
    }
}
