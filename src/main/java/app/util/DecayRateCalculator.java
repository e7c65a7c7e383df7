/*
 * Maps a non-negative input to a rate between 1 and about 0.25 by exponential decay. The input is
 * divided by range, capped at 1 and scaled by 0.75, and the rate is e raised to minus 1.848 times
 * that value. With range 100, input 50 gives exp(-0.693), about 0.5; inputs of 100 or more give
 * about 0.25.
 */
package app.util;

import android.util.Log;

/**
 * 指数衰减率计算器
 */
public final class DecayRateCalculator {
    private float range;
    private float steepness;
    private float maxRatio = 0.75f;

    /**
     * 创建衰减率计算器
     *
     * @param range 极限值
     */
    public DecayRateCalculator(float range) {
        this.range = range;
        this.steepness = 1.848f;
    }

    /**
     * 获取率
     *
     * @param input 输入
     * @return float
     */
    public final float getRate(float input) {
        // Negative input throws; zero input gives a ratio of 0 and a rate of 1.
        if (Float.compare(input, 0f) < 0) {
            throw new IllegalArgumentException("input can not less than zero!!");
        }
        float ratio = (Float.compare(input / range, 1f) > 0
                ? 1 : input / range) * maxRatio;
        float result = (float) Math.exp(-steepness * ratio);
        Log.i("a", "getRate: x=" + ratio + ",rate=" + result + ",input=" + input);
        return result;
    }
}
