// Stand-in for the platform's com.pelvanix.common.utils.MetricResolution: the resolutions metrics are kept at.
package com.pelvanix.common.utils;

public final class MetricResolution {
    private MetricResolution() {
    }

    public enum Interval {
        FIVE_MINUTES(300), THIRTY_MINUTES(1800), ONE_HOUR(3600), ONE_DAY(86400), FOUR_DAYS(4 * 86400);

        public final int seconds;

        Interval(int seconds) {
            this.seconds = seconds;
        }
    }
}
