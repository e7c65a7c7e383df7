/*
 * Consumer that calls one lifecycle method on a FiveStageListener chosen by type. Types 0 and 1
 * call start, 2 and 3 call resume, 8 calls pause and 9 calls stop. Types 4 to 7, 10, 11 and every
 * other value call reset.
 */
package com.hihonor.devicemanager.device;

import java.util.function.Consumer;

import dispatch.FiveStageListener;

public final class ServiceObserverCaller implements Consumer {
    public final int type;

    /**
     * Only type is stored, so name and logTag do not affect which callback runs.
     */
    public ServiceObserverCaller(int type, String name, String logTag) {
        this.type = type;
    }

    @Override
    public final void accept(Object t) {
        switch (type) {
            case 0:
                ((FiveStageListener) t).start();
                break;
            case 1:
                ((FiveStageListener) t).start();
                break;
            case 2:
                ((FiveStageListener) t).resume();
                break;
            case 3:
                ((FiveStageListener) t).resume();
                break;
            case 4:
                ((FiveStageListener) t).reset();
                break;
            case 5:
                ((FiveStageListener) t).reset();
                break;
            case 6:
                ((FiveStageListener) t).reset();
                break;
            case 7:
                ((FiveStageListener) t).reset();
                break;
            case 8:
                ((FiveStageListener) t).pause();
                break;
            case 9:
                ((FiveStageListener) t).stop();
                break;
            case 10:
                ((FiveStageListener) t).reset();
                break;
            case 11:
                ((FiveStageListener) t).reset();
                break;
            // Any type outside 0 to 11, negatives included, lands on reset. An unexpected value
            // therefore still produces a callback instead of an error.
            default:
                ((FiveStageListener) t).reset();
        }
    }
}
