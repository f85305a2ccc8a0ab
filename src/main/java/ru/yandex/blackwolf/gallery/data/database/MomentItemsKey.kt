/*
 * Keys moment items by eTime and a nullable eTag.
 */
package ru.yandex.blackwolf.gallery.data.database

data class MomentItemsKey(val eTime: Long, val eTag: String?) {
      companion object {
          /**
           * An eTime of Long.MAX_VALUE with a null eTag, built once and returned on every
           * getMaxKey call.
           */
          private val maxKey = MomentItemsKey(Long.MAX_VALUE, null)

          fun getMaxKey(): MomentItemsKey {
              return maxKey
          }
      }
  }
