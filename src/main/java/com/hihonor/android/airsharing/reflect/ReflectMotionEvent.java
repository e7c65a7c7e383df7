/*
 * Reaches two MotionEvent methods through reflection: a static 15-argument obtain overload that
 * builds an event, and setActionButton on an event wrapped by an instance. The class and each
 * Method are cached in static fields that are filled on the first successful lookup and shared by
 * all instances. Caught failures are logged by exception class name and end in a null result or in
 * no call at all.
 */
package com.hihonor.android.airsharing.reflect;

import android.view.MotionEvent;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * MotionEvent相关反射
 */
public class ReflectMotionEvent {
    private static final String TAG = "ReflectMotionEvent";

    /**
     * Assigned from the class literal, so unlike a name lookup it cannot fail, and no
     * ClassNotFoundException clause is needed below.
     */
    private static Class sMotionEventClass = null;

    private static Method sObtain = null;

    private static Method sSetActionButton = null;

    private Object mMotionEvent;

    /**
     * 构造
     *
     * @param event MotionEvent对象
     */
    public ReflectMotionEvent(Object event) {
        mMotionEvent = event;
    }

    /**
     * MotionEvent对象下的obtain方法
     *
     * @param downTime        down时间
     * @param eventTime       时间
     * @param action          动作
     * @param pointerCount    指针个数
     * @param pointerProps    坐标
     * @param pointerCoords   坐标
     * @param metaState       状态
     * @param buttonState     状态
     * @param xPrecision      精度
     * @param yPrecision      精度
     * @param deviceId        设备id
     * @param edgeFlags       标志
     * @param source          来源
     * @param flags           标志
     * @param motionClassification 分类
     * @return 结果
     */
    public static MotionEvent obtain(long downTime, long eventTime, int action, int pointerCount,
        MotionEvent.PointerProperties[] pointerProps, MotionEvent.PointerCoords[] pointerCoords,
        int metaState, int buttonState, float xPrecision, float yPrecision, int deviceId, int edgeFlags, int source,
        int flags, int motionClassification) {
        PcExplorerLog.logInfo(TAG, "obtain in");

        try {
            if (sMotionEventClass == null) {
                sMotionEventClass = MotionEvent.class;
            }
            if (sObtain == null) {
                // Parameter types must match exactly and in this order: two longs, two ints, the
                // property and coordinate arrays, two ints, two floats, then five ints. If no such
                // method is declared, NoSuchMethodException is logged and the cache stays null, so
                // each later call looks it up again.
                sObtain = sMotionEventClass.getDeclaredMethod("obtain",
                    new Class[]{long.class, long.class, int.class, int.class,
                            MotionEvent.PointerProperties[].class, MotionEvent.PointerCoords[].class,
                            int.class, int.class, float.class, float.class, int.class, int.class, int.class,
                            int.class, int.class});
            }

            // A null receiver is passed because obtain is static. The primitive arguments are
            // boxed for invoke and unwrapped to match the signature.
            Object object = sObtain.invoke(null, downTime, eventTime, action, pointerCount, pointerProps,
                pointerCoords, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags,
                motionClassification);
            // Anything other than a MotionEvent, including null, falls through to the null return.
            if (object instanceof MotionEvent) {
                return (MotionEvent) object;
            }
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        }
        return null;
    }

    /**
     * 设置button
     *
     * @param btn btn
     */
    public void setActionButton(int btn) {
        PcExplorerLog.logInfo(TAG, "setActionButton in, button is " + btn);

        try {
            if (sMotionEventClass == null) {
                sMotionEventClass = MotionEvent.class;
            }

            // Checked after the class is set but before the lookup, so a null event leaves the
            // method cache untouched.
            if (mMotionEvent == null) {
                PcExplorerLog.logError(TAG, "mMotionEvent is null");
                return;
            }

            if (sSetActionButton == null) {
                sSetActionButton = sMotionEventClass.getDeclaredMethod("setActionButton",
                        new Class[]{int.class});
            }
            // Calls the method on the wrapped event itself. An exception thrown by the target is
            // logged only as InvocationTargetException, without its cause.
            sSetActionButton.invoke(mMotionEvent, btn);
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        }
    }
}
