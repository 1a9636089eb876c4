// Stand-in for the platform's com.pelvanix.day2ops.analytics.timeseries.CorrelationParam: settings of metric and change point correlation.
package com.pelvanix.day2ops.analytics.timeseries;

import java.util.HashSet;
import java.util.Set;

public class CorrelationParam {
    public int dtwRadius;
    public long startTime;
    public long endTime;
    /** Seconds between points. */
    public int resolution;
    public int xcorrStartSpan;
    public double thresholdDTWDistance;
    public double thresholdXcorrCoefficient;
    public String sortBy = "xcorr";
    public String groupBy;
    public Set<String> filterMetric = new HashSet<>();
    public boolean eventCorrelation;
    /** Points before and after a change point that are compared. */
    public int cpWin;
    /** Least relative change of the mean at a change point. */
    public double meanThreshold;
    /** Most p-value of the t-test between the two windows of a change point. */
    public double alphaLevel;
    public int changePointSearchRadius;
    public int topCPs = 10;
    public boolean debug;

    @Override
    public String toString() {
        return "CorrelationParam{resolution=" + resolution + ", dtwRadius=" + dtwRadius + ", xcorrStartSpan="
                + xcorrStartSpan + ", thresholdDTWDistance=" + thresholdDTWDistance + ", thresholdXcorrCoefficient="
                + thresholdXcorrCoefficient + ", sortBy=" + sortBy + ", groupBy=" + groupBy + ", filterMetric="
                + filterMetric + ", eventCorrelation=" + eventCorrelation + ", cpWin=" + cpWin + ", meanThreshold="
                + meanThreshold + ", alphaLevel=" + alphaLevel + ", changePointSearchRadius=" + changePointSearchRadius
                + ", topCPs=" + topCPs + ", debug=" + debug + "}";
    }

    public static class CorrelationParamBuilder {
        private final CorrelationParam param = new CorrelationParam();

        public static CorrelationParamBuilder newBuilder() {
            return new CorrelationParamBuilder();
        }

        public CorrelationParamBuilder withDtwRadius(int v) { param.dtwRadius = v; return this; }
        public CorrelationParamBuilder withStartTime(long v) { param.startTime = v; return this; }
        public CorrelationParamBuilder withEndTime(long v) { param.endTime = v; return this; }
        public CorrelationParamBuilder withResolution(int v) { param.resolution = v; return this; }
        public CorrelationParamBuilder withXcorrStartSpan(int v) { param.xcorrStartSpan = v; return this; }
        public CorrelationParamBuilder withThresholdDTWDistance(double v) { param.thresholdDTWDistance = v; return this; }
        public CorrelationParamBuilder withThresholdXcorrCoefficient(double v) { param.thresholdXcorrCoefficient = v; return this; }
        public CorrelationParamBuilder withSortBy(String v) { param.sortBy = v; return this; }
        public CorrelationParamBuilder withGroupBy(String v) { param.groupBy = v; return this; }
        public CorrelationParamBuilder withFilterMetric(Set<String> v) { param.filterMetric = v; return this; }
        public CorrelationParamBuilder withEventCorrelation(boolean v) { param.eventCorrelation = v; return this; }
        public CorrelationParamBuilder withCpWin(int v) { param.cpWin = v; return this; }
        public CorrelationParamBuilder withMeanThreshold(double v) { param.meanThreshold = v; return this; }
        public CorrelationParamBuilder withAlphaLevel(double v) { param.alphaLevel = v; return this; }
        public CorrelationParamBuilder withChangePointSearchRadius(int v) { param.changePointSearchRadius = v; return this; }
        public CorrelationParamBuilder withTopCPs(int v) { param.topCPs = v; return this; }
        public CorrelationParamBuilder withDebug(boolean v) { param.debug = v; return this; }

        public CorrelationParam build() {
            return param;
        }
    }
}
