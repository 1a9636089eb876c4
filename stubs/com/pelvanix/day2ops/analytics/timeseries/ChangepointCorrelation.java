// Stand-in for the platform's com.pelvanix.day2ops.analytics.timeseries.ChangepointCorrelation: matches change points of two series.
package com.pelvanix.day2ops.analytics.timeseries;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.List;

public class ChangepointCorrelation {
    private final long maxDistance;

    /** Change points match when at most radius units (of unitMs each) apart. */
    public ChangepointCorrelation(int radius, long unitMs) {
        this.maxDistance = radius * unitMs;
    }

    /** Each primary change point with the candidate change points that match it (only those with a match). */
    public SetMultimap<Long, Long> commonPoints(List<Long> primary, List<Long> candidate) {
        SetMultimap<Long, Long> common = LinkedHashMultimap.create();
        for (Long p : primary) {
            for (Long c : candidate) {
                if (Math.abs(p - c) <= maxDistance) {
                    common.put(p, c);
                }
            }
        }
        return common;
    }

    /** The share of primary change points that a candidate change point matches. */
    public double correlateChangePoints(List<Long> primary, List<Long> candidate) {
        return primary.isEmpty() ? 0 : (double) commonPoints(primary, candidate).keySet().size() / primary.size();
    }
}
