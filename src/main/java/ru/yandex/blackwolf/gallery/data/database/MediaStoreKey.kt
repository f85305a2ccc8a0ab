/*
 * Pairs eTime with mediaStoreId as a key and offers two shared extreme keys, with both fields at
 * Long.MAX_VALUE or at Long.MIN_VALUE.
 */
package ru.yandex.blackwolf.gallery.data.database

data class MediaStoreKey(val eTime: Long, val mediaStoreId: Long) {
      companion object {
          private val maxKey = MediaStoreKey(Long.MAX_VALUE, Long.MAX_VALUE)
          private val minKey = MediaStoreKey(Long.MIN_VALUE, Long.MIN_VALUE)

          fun getMaxKey(): MediaStoreKey {
              return maxKey
          }

          fun getMinKey(): MediaStoreKey {
              return minKey
          }
      }
  }
