/*
 * Backs the list building in inflate with two append helpers, one for int arrays and one for
 * object arrays, which share a single growth rule in grow. Callers must keep the returned array,
 * because a full array is replaced by a larger copy.
 */
package android.support.v7.a.a;

import java.lang.reflect.Array;

/**
 * Appends to an array that holds currentSize used slots, growing it when it is full.
 */
final class GrowingArrayUtils {
    private GrowingArrayUtils() {
    }

    static int[] append(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            int[] grown = new int[grow(currentSize)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    @SuppressWarnings("unchecked")
    static <T> T[] append(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), grow(currentSize));
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    /**
     * Small sizes jump straight to 8 slots and larger ones double, so a full 20-slot array at
     * currentSize 20 grows to 40.
     */
    private static int grow(int currentSize) {
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
