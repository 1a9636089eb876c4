/*
 * A bounded random walk that starts midway between min and max and moves by vector times the
 * maximum step.
 */
package com.pelvanix.tools.metric;

public class RandomWalkGenerator {

    private final double min;
    private final double max;
    private final double step; //max step
    private double last;

    public RandomWalkGenerator(double min, double max, double maxStepAsRangeFraction) {
        this.min = min; this.max = max;
        double range = max - min;
        last = min + range/2.0; //start in the middle
        step = range * maxStepAsRangeFraction;
    }

    public double next(double vector) {
        // Example: min 0, max 100, fraction 0.1 gives step 10, so from 50 next(0.5) returns 55;
        // past a bound the value becomes that bound minus or plus vector squared times step.
        double inc = vector*step;
        last += inc;
        if(last > max) last = max - inc*vector; //reflection on boundary
        if(last < min) last = min + inc*vector;
        return last;
    }
}
