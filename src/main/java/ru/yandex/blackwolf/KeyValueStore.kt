/*
 * String-keyed map that never stores null: putting null removes the key, so get returns null for
 * keys that are absent or were cleared.
 */
package ru.yandex.blackwolf

class KeyValueStore {

  private val values: MutableMap<String, Any> = HashMap()

  operator fun get(key: String): Any? {
    return values[key]
  }

  fun put(key: String, value: Any?) {
    if (value == null) {
      values.remove(key)
      return
    }
    values[key] = value
  }
}
