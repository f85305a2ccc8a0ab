/*
 * Returns an LruArrayPool's currentSize through a companion function declared in the pool's
 * package.
 */
package com.bumptech.glide.load.engine.bitmap_recycle

/**
 * Util для получения [LruArrayPool.currentSize].
 */
internal class LruArrayPoolSizeExtractor {
  companion object {
    fun currentSize(pool: LruArrayPool): Int = pool.currentSize
  }
}
