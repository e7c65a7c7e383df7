/*
 * Keeps up to a fixed number of reusable objects in an array used as a stack: release pushes an
 * instance, and acquire pops the one released most recently. For example, with size 2, releasing
 * A, B and C keeps A and B and drops C; acquire then returns B, then A, then null.
 */
package app.util;

/**
 * 对象池，用于对象复用，替代new
 */
public final class ObjectPool<T> {
    private final Object[] mPool;
    private int mPoolPosition;

    /**
     * 创建对象池
     *
     * @param maxPoolSize 最大对象池
     */
    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.mPool = new Object[maxPoolSize];
    }

    /**
     * 请求一个对象
     *
     * @return T 对象
     */
    public final T acquire() {
        if (mPoolPosition > 0) {
            final int lastPosition = mPoolPosition - 1;
            @SuppressWarnings("unchecked")
            final T item = (T) mPool[lastPosition];
            // Clearing the slot drops the pool's reference to the object being handed out.
            mPool[lastPosition] = null;
            mPoolPosition -= 1;
            return item;
        }
        return null;
    }

    /**
     * 释放对象到池
     *
     * @param instance 对象实例
     */
    public final void release(Object instance) {
        boolean isInPool = false;
        // Releasing an instance that is already pooled, compared by identity, throws; this check
        // scans every filled slot.
        for (int i = 0; i < mPoolPosition; i++) {
            if (mPool[i] == instance) {
                isInPool = true;
                break;
            }
        }
        if (isInPool) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (mPoolPosition < mPool.length) {
            mPool[mPoolPosition] = instance;
            mPoolPosition += 1;
        }
    }
}
