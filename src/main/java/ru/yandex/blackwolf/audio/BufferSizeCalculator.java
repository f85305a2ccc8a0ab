/*
 * Picks an audio buffer size in bytes from the app's memory class. An exact entry in the table
 * wins. Otherwise the size is a fraction of the memory class taken as megabytes, with a smaller
 * fraction on low-RAM devices. The size is computed once in the constructor and only read after
 * that.
 */
package ru.yandex.blackwolf.audio;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Map;

import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.CollectionUtils2;

public class BufferSizeCalculator {
    /**
     * Exact sizes by memory class: 48 gives 1 MB and 192 gives 10 MB. Any other class falls
     * through to the proportional rule.
     */
    private static final Map<Integer, Long> BUFFER_SIZE_BY_MEMORY_CLASS = CollectionUtils2.mapOf(48, ByteUnit.MB.toBytes(1), 192, ByteUnit.MB.toBytes(10));
    private final int bufferSize;

    public BufferSizeCalculator(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        bufferSize = (int) computeBufferSize(am, BUFFER_SIZE_BY_MEMORY_CLASS, 0.016f, 0.05f);
    }

    /**
     * For example, memory class 128 on a normal device has no table entry, so the result is 128 MB
     * in bytes times 0.05, rounded to whole bytes. On a low-RAM device the factor is 0.016
     * instead.
     */
    private long computeBufferSize(ActivityManager am, Map<Integer, Long> sizeByMemoryClass, float portionLowRam, float portionNormal) {
        int memoryClass = am.getMemoryClass();
        boolean lowRamDevice = am.isLowRamDevice();
        Long bytes = sizeByMemoryClass.get(memoryClass);
        
        return bytes != null ? bytes : Math.round(
                ByteUnit.MB.toBytes(memoryClass) * (lowRamDevice ? portionLowRam : portionNormal)
        );
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
