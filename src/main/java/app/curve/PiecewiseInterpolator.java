/*
 * Maps input progress to output by linear interpolation between equally spaced sample values.
 * Inputs at or beyond 0 or 1 clamp to 0 or 1.
 */
package app.curve;

import android.view.animation.Interpolator;

abstract class PiecewiseInterpolator  implements Interpolator {

    private final float[] values;

    private final float step;

    protected PiecewiseInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float x) {
        if (x >= 1f) {
            return 1f;
        } else if (x <= 0f) {
            return 0f;
        }
        // The min keeps x just under 1 from indexing past the last pair. With 5 values and x 0.6,
        // i is 2 and d is 0.4.
        int i = Math.min((int) (x * (values.length - 1)), values.length - 2);
        float d = (x - i * step) / step;
        return values[i] + d * (values[i + 1] - values[i]);
    }
}
