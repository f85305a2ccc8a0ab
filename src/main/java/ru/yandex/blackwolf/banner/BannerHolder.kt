package ru.yandex.blackwolf.banner

internal interface BannerHolder {

  fun isActive(): Boolean

  companion object {
    // true if any of the given objects is an active banner holder
    fun anyActive(vararg holders: Any?): Boolean {
      // Non-holders and nulls count as inactive; no arguments gives false.
      return holders.any { any -> (any as? BannerHolder)?.isActive() == true }
    }
  }
}
