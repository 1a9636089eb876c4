// Stand-in for the platform's com.pelvanix.day2ops.analytics.timeseries.TSCorrelationService: compares two time series.
package com.pelvanix.day2ops.analytics.timeseries;

public class TSCorrelationService {
    /** How well a candidate series follows the primary one. */
    public static class CorrelationScore {
        /** Pearson coefficient at the best lag (largest absolute value). */
        public final double xcorr;
        /** Points the candidate lags the primary by at that coefficient. */
        public final int lag;
        /** Mean per-point DTW distance of the z-normalised series. */
        public final double dtwDistance;

        public CorrelationScore(double xcorr, int lag, double dtwDistance) {
            this.xcorr = xcorr;
            this.lag = lag;
            this.dtwDistance = dtwDistance;
        }

        @Override
        public String toString() {
            return String.format("{xcorr=%.3f, lag=%d, dtw=%.3f}", xcorr, lag, dtwDistance);
        }
    }

    /** Cross correlation over lags -maxLag..maxLag, and the DTW distance within a band of radius points. */
    public static CorrelationScore score(double[] primary, double[] candidate, int maxLag, int radius) {
        double best = 0;
        int bestLag = 0;
        for (int lag = -maxLag; lag <= maxLag; lag++) {
            double r = pearson(primary, candidate, lag);
            if (Math.abs(r) > Math.abs(best)) {
                best = r;
                bestLag = lag;
            }
        }
        return new CorrelationScore(best, bestLag, dtw(zNorm(primary), zNorm(candidate), radius));
    }

    /** Pearson coefficient of primary[i] and candidate[i + lag] over the overlap; 0 when a side is constant. */
    static double pearson(double[] a, double[] b, int lag) {
        int from = Math.max(0, -lag);
        int to = Math.min(a.length, b.length - lag);
        int n = to - from;
        if (n < 2) {
            return 0;
        }
        double ma = 0, mb = 0;
        for (int i = from; i < to; i++) {
            ma += a[i];
            mb += b[i + lag];
        }
        ma /= n;
        mb /= n;
        double cov = 0, va = 0, vb = 0;
        for (int i = from; i < to; i++) {
            cov += (a[i] - ma) * (b[i + lag] - mb);
            va += (a[i] - ma) * (a[i] - ma);
            vb += (b[i + lag] - mb) * (b[i + lag] - mb);
        }
        return va == 0 || vb == 0 ? 0 : cov / Math.sqrt(va * vb);
    }

    static double[] zNorm(double[] x) {
        double mean = 0, var = 0;
        for (double v : x) {
            mean += v;
        }
        mean /= Math.max(1, x.length);
        for (double v : x) {
            var += (v - mean) * (v - mean);
        }
        double sd = Math.sqrt(var / Math.max(1, x.length));
        double[] z = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            z[i] = sd == 0 ? 0 : (x[i] - mean) / sd;
        }
        return z;
    }

    static double dtw(double[] a, double[] b, int radius) {
        int n = a.length, m = b.length;
        if (n == 0 || m == 0) {
            return Double.MAX_VALUE;
        }
        int band = Math.max(radius, Math.abs(n - m));
        double[][] d = new double[n + 1][m + 1];
        for (double[] row : d) {
            java.util.Arrays.fill(row, Double.POSITIVE_INFINITY);
        }
        d[0][0] = 0;
        for (int i = 1; i <= n; i++) {
            for (int j = Math.max(1, i - band); j <= Math.min(m, i + band); j++) {
                d[i][j] = Math.abs(a[i - 1] - b[j - 1]) + Math.min(d[i - 1][j - 1], Math.min(d[i - 1][j], d[i][j - 1]));
            }
        }
        return d[n][m] / Math.max(n, m);
    }
}
