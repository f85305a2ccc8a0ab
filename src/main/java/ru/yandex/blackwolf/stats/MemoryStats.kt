/*
 * Builds a flat key/value snapshot of memory figures: the device memory class, JVM runtime and
 * native heap sizes, and the current fill of three Glide caches. collect is the only public entry
 * point. It creates one HashMap and fills it through three helpers in a fixed order. Glide values
 * are read by reflection from private fields. Each reader catches any exception and stores -1
 * instead, so one missing field or changed type does not stop the other metrics from being
 * collected.
 */
package ru.yandex.blackwolf.stats

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPoolSizeExtractor
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.MemoryCache
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.util.ReflectionUtils

class MemoryStats {

    companion object Collector {
        private fun addGlideSizes(glide: Glide, map: HashMap<String, Any>) {
            map.put("glide_memory_cache_size", getMemoryCacheSize(glide))
            map.put("glide_array_pool_size", getArrayPoolSize(glide))
            map.put("glide_bitmap_pool_size", getBitmapPoolSize(glide))
        }

        private fun addMemoryClass(context: Context, map: HashMap<String, Any>) {
            // "activity" is the ActivityManager system service name; memoryClass is the per-app
            // heap limit in megabytes, and -1 is stored if the service comes back null.
            map.put("memory_class", (context.getSystemService("activity") as ActivityManager?)?.memoryClass ?: -1)
        }

        private fun addRuntimeMemory(map: HashMap<String, Any>) {
            val runtime = Runtime.getRuntime()
            // These three values are in bytes; free memory is measured inside the currently
            // allocated total, which can grow up to max.
            map.put("max_memory", runtime.maxMemory())
            map.put("total_memory", runtime.totalMemory())
            map.put("free_memory", runtime.freeMemory())
            map.put("native_heap_size", Debug.getNativeHeapSize())
            map.put("native_heap_free_size", Debug.getNativeHeapFreeSize())
        }

        private fun getArrayPoolSize(glide: Glide): Long {
            try {
                val lruArrayPool = ReflectionUtils.getFieldValue(glide,
                    ReflectionUtils.findField(glide, "arrayPool")) as LruArrayPool
                // The extractor's Int result is widened so every Glide metric is a Long, with -1
                // as the shared failure marker.
                return LruArrayPoolSizeExtractor.currentSize(lruArrayPool).toLong()
            } catch (e: Exception) {
                if (DebugFlags.errorLog) {
                    AppLog.error("MemoryAnalyticsHelper", e.message, e)
                }
                return -1L
            }
        }

        private fun getBitmapPoolSize(glide: Glide): Long {
            try {
                val lruBitmapPool = ReflectionUtils.getFieldValue(glide,
                    ReflectionUtils.findField(glide, "bitmapPool")) as LruBitmapPool
                // The private currentSize field is cast to Number, so either an Int or a Long
                // field value is accepted before widening to Long.
                return (ReflectionUtils.getFieldValue(lruBitmapPool,
                    ReflectionUtils.findField(lruBitmapPool, "currentSize")) as Number).toLong()
            } catch (e: Exception) {
                if (DebugFlags.errorLog) {
                    AppLog.error("MemoryAnalyticsHelper", e.message, e)
                }
                return -1L
            }
        }

        private fun getMemoryCacheSize(glide: Glide): Long {
            try {
                // A missing field, a null value or a different cache type all throw here and end
                // in the catch below.
                return (ReflectionUtils.getFieldValue(glide,
                    ReflectionUtils.findField(glide, "memoryCache")) as MemoryCache).currentSize
            } catch (e: Exception) {
                if (DebugFlags.errorLog) {
                    AppLog.error("MemoryAnalyticsHelper", e.message, e)
                }
                return -1L
            }
        }

        /**
         * JvmStatic lets Java callers use MemoryStats.collect directly rather than going through
         * the companion instance.
         */
        @JvmStatic
        fun collect(context: Context, glide: Glide): HashMap<String, Any> {
            // The nine keys written below (1 memory class + 5 runtime + 3 Glide) fit, because
            // HashMap rounds capacity 9 up to 16 with a resize threshold of 12.
            val map = HashMap<String, Any>(9)
            addMemoryClass(context, map)
            addRuntimeMemory(map)
            addGlideSizes(glide, map)
            return map
        }
    }

}
