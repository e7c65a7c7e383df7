/*
 * Supplies the int sort key for a ConnectDeviceData. Whatever mode is set, applyAsInt casts its
 * argument and returns getPriority, so an argument of any other type throws ClassCastException.
 */
package app.desktop.adapters;

import java.util.function.ToIntFunction;

import model.ConnectDeviceData;

public final class SortKeyExtractor implements java.util.function.ToIntFunction<Object> {
    public final int mode;

    public SortKeyExtractor(int type) {
        this.mode = type;
    }

    /**
     * See {@link ToIntFunction#applyAsInt(Object)}.
     *
     * @param transcoder parameter passed to the lambda.
     * @see ToIntFunction#applyAsInt(Object)
     */
    @Override
    public int applyAsInt(Object transcoder) {
        switch (mode) {
            default:
                return ((ConnectDeviceData) transcoder).getPriority();
        }
    }
}
