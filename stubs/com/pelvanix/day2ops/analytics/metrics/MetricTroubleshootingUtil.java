// Stand-in for the platform's com.pelvanix.day2ops.analytics.metrics.MetricTroubleshootingUtil: change points and
// correlation of entity metrics. A metric series is the versions of the entity's property "metric:NAME" (value a number).
package com.pelvanix.day2ops.analytics.metrics;

import com.pelvanix.common.TimeTracker;
import com.pelvanix.day2ops.analytics.timeseries.CorrelationParam;
import com.pelvanix.day2ops.analytics.timeseries.TSCorrelationService;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.resourcemanager.ResourceManager;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.utils.ConfigStoreUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.math3.stat.inference.TTest;

public class MetricTroubleshootingUtil {
    public static final String METRIC_PROPERTY_PREFIX = "metric:";
    private final ResourceManager resourceManager;
    private final CorrelationParam param;
    private final Consumer<String> log;

    public MetricTroubleshootingUtil(ResourceManager resourceManager, ExecutorService pool, CorrelationParam param,
            Consumer<String> log) {
        this.resourceManager = resourceManager;
        this.param = param;
        this.log = log;
    }

    /**
     * Per pair, up to topCPs times (ascending) where the mean of the cpWin points after differs from the mean of the
     * cpWin points before by more than meanThreshold (relative) and a t-test on the two windows gives p < alphaLevel.
     */
    public Map<Pair<String, String>, List<Long>> getChangePointData(List<Pair<String, String>> pairs, long start,
            long end, int resolution) throws Exception {
        Map<Pair<String, String>, List<Long>> result = new LinkedHashMap<>();
        int win = Math.max(2, param.cpWin);
        for (Pair<String, String> pair : pairs) {
            double[] x = series(pair, start, end, resolution);
            List<double[]> found = new ArrayList<>();
            for (int t = win; t + win <= x.length; t++) {
                double[] pre = java.util.Arrays.copyOfRange(x, t - win, t);
                double[] post = java.util.Arrays.copyOfRange(x, t, t + win);
                double before = mean(pre), after = mean(post);
                double change = Math.abs(after - before) / Math.max(Math.abs(before), 1e-9);
                if (change > param.meanThreshold && pValue(pre, post) < param.alphaLevel) {
                    found.add(new double[] {change, t});
                }
            }
            List<Long> cps = new ArrayList<>();
            found.sort(Comparator.comparingDouble((double[] f) -> -f[0]));
            for (double[] f : found) {
                long time = start + (long) f[1] * resolution * 1000L;
                if (cps.size() < param.topCPs
                        && cps.stream().noneMatch(cp -> Math.abs(cp - time) < win * resolution * 1000L)) {
                    cps.add(time);
                }
            }
            cps.sort(Long::compare);
            result.put(pair, cps);
        }
        return result;
    }

    /**
     * The candidates whose cross correlation reaches thresholdXcorrCoefficient or whose DTW distance is at most
     * thresholdDTWDistance, best first (by DTW distance when sortBy is "dtw", else by cross correlation).
     */
    public Map<Pair<String, String>, TSCorrelationService.CorrelationScore> correlateMetrics(
            Pair<String, String> primary, List<Pair<String, String>> candidates, long start, long end, int resolution,
            TimeTracker timeTracker) throws Exception {
        long began = System.currentTimeMillis();
        double[] p = series(primary, start, end, resolution);
        List<Pair<Pair<String, String>, TSCorrelationService.CorrelationScore>> scores = new ArrayList<>();
        for (Pair<String, String> candidate : candidates) {
            TSCorrelationService.CorrelationScore score = TSCorrelationService.score(p,
                    series(candidate, start, end, resolution), param.xcorrStartSpan, param.dtwRadius);
            if (param.debug) {
                log.accept("score of " + candidate + ": " + score);
            }
            if (Math.abs(score.xcorr) >= param.thresholdXcorrCoefficient
                    || score.dtwDistance <= param.thresholdDTWDistance) {
                scores.add(Pair.of(candidate, score));
            }
        }
        scores.sort("dtw".equals(param.sortBy) ? Comparator.comparingDouble(s -> s.getRight().dtwDistance)
                : Comparator.comparingDouble(s -> -Math.abs(s.getRight().xcorr)));
        Map<Pair<String, String>, TSCorrelationService.CorrelationScore> result = new LinkedHashMap<>();
        scores.forEach(s -> result.put(s.getLeft(), s.getRight()));
        timeTracker.add("correlateMetrics", System.currentTimeMillis() - began);
        return result;
    }

    /** The metric's mean per resolution bucket of [start, end); an empty bucket repeats the one before. */
    private double[] series(Pair<String, String> pair, long start, long end, int resolution) throws Exception {
        ConfigStore configStore = resourceManager.getConfigStore();
        long step = resolution * 1000L;
        int n = (int) Math.max(0, (end - start) / step);
        double[] sums = new double[n];
        int[] counts = new int[n];
        for (ConfigStore.ValueWithVersion<String> v : ConfigStoreUtils.retrieveTimeStampedTimeSeriesAsync(configStore,
                ModelKey.create(pair.getLeft()), METRIC_PROPERTY_PREFIX + pair.getRight(), start, end).get()) {
            int i = (int) ((v.timestamp - start) / step);
            if (v.value != null && i >= 0 && i < n) {
                sums[i] += Double.parseDouble(v.value);
                counts[i]++;
            }
        }
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = counts[i] > 0 ? sums[i] / counts[i] : i > 0 ? x[i - 1] : 0;
        }
        return x;
    }

    private static double mean(double[] x) {
        double sum = 0;
        for (double v : x) {
            sum += v;
        }
        return sum / x.length;
    }

    private static double pValue(double[] pre, double[] post) {
        boolean constantWindows = variance(pre) == 0 && variance(post) == 0;
        return constantWindows ? (mean(pre) == mean(post) ? 1 : 0) : new TTest().tTest(pre, post);
    }

    private static double variance(double[] x) {
        double m = mean(x), v = 0;
        for (double d : x) {
            v += (d - m) * (d - m);
        }
        return v;
    }
}
