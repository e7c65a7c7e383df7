/*
 * Passes a fixed table of eased progress values to PiecewiseInterpolator through its constructor.
 */
package app.curve;

/**
 * The card animations' ease-out curve, cubic-bezier(0.2, 0, 0.2, 1), sampled at 21 points.
 */
public final class CardInterpolator extends PiecewiseInterpolator {
    /**
     * Values never decrease, running from exactly 0 to exactly 1; all instances share this one
     * array.
     */
    private static final float[] VALUES = {
        0.0000f, 0.0230f, 0.0961f, 0.2086f, 0.3327f, 0.4480f, 0.5480f, 0.6327f, 0.7040f, 0.7639f, 0.8141f,
        0.8561f, 0.8910f, 0.9198f, 0.9433f, 0.9620f, 0.9765f, 0.9872f, 0.9945f, 0.9987f, 1.0000f
    };

    public CardInterpolator() {
        super(VALUES);
    }
}
