/*
 * Precomputes 101 samples of a cubic curve at evenly spaced x values and answers lookups by linear
 * interpolation between neighbouring samples. The static block solves the curve's x polynomial for
 * each x = i/100 by repeated halving and stores the matching y value. getFlingResult then returns
 * the interpolated value together with the slope of the segment the time falls in.
 */
package app.animation;

public abstract class EasingCurve {
    public static final float[] splineTable = new float[101];

    static {
        // Solves the two polynomials the other way round: it searches on the second one and
        // evaluates the first.
        float[] splineAcceleration = new float[101];
        // The lower search bounds carry over between samples.
        float start = 0.0f;
        float start2 = 0.0f;
        // Reusing the lower bound holds because targetX rises with i and the curve's x rises with
        // the parameter over 0 to 1.
        for (int i = 0; i < 100; i++) {
            float targetX = (float) i / 100;
            float end = 1.0f;
            float middle;
            float f;
            float weight;
            float cube;
            // Bisection search for the curve parameter at targetX.
            while (true) {
                middle = (end - start) / 2.0f + start;
                f = 1.0f - middle;
                weight = middle * 3.0f * f;
                cube = middle * middle * middle;
                float xEst = (middle * 0.35000002f + f * 0.175f) * weight + cube;
                // The search stops within 1e-05 of the target; each step halves the interval, so a
                // full interval takes about 17 steps.
                if (Math.abs(xEst - targetX) < 1e-05) {
                    break;
                }
                if (xEst > targetX) {
                    end = middle;
                    continue;
                }
                start = middle;
            }
            // For i = 0 the search narrows toward parameter 0, so the stored value is near 0;
            // later entries rise toward 1.
            splineTable[i] = (f * 0.5f + middle) * weight + cube;
            float end2 = 1.0f;
            float middle2;
            float f1;
            float weight2;
            float cube2;
            while (true) {
                middle2 = (end2 - start2) / 2.0f + start2;
                f1 = 1.0f - middle2;
                weight2 = middle2 * 3.0f * f1;
                cube2 = middle2 * middle2 * middle2;
                float xEst2 = (f1 * 0.5f + middle2) * weight2 + cube2;
                if (Math.abs(xEst2 - targetX) < 1e-05) {
                    break;
                }
                if (xEst2 > targetX) {
                    end2 = middle2;
                    continue;
                }
                start2 = middle2;
            }
            splineAcceleration[i] = (middle2 * 0.35000002f + f1 * 0.175f) * weight2 + cube2;
        }
        // The loops stop at 99, so both tables end with a fixed 1 at x = 1.
        splineAcceleration[100] = 1.0f;
        splineTable[100] = 1.0f;
    }

    public static FlingResult getFlingResult(float time) {
        float splineVelocity = 0.0f;
        float splineDistance = 1.0f;
        // Times outside [0, 1] are clamped, so they give the endpoint results.
        float clampedTime = n0.c_2.j(time, 0.0f, 1.0f);
        float sampleCount = 100;
        // Index 100 happens only for a clamped time of exactly 1, which skips interpolation and
        // returns distance 1 with velocity 0.
        int index = (int) (sampleCount * clampedTime);
        if (index < 100) {
            float tInf = index / sampleCount;
            int index2 = index + 1;
            float[] table = EasingCurve.splineTable;
            float dInf = table[index];
            // For example, time 0.255 uses entries 25 and 26; their difference over the 0.01 step
            // is the slope, and 0.005 times that slope is added to entry 25.
            splineVelocity = (table[index2] - dInf) / (index2 / sampleCount - tInf);
            splineDistance = (clampedTime - tInf) * splineVelocity + dInf;
        }
        return new FlingResult(splineDistance, splineVelocity);
    }
}
