/*
 * Turns a VIEW intent with the app's own URI scheme into an AppLinkIntent read from its query
 * parameters; any other action or scheme, or a missing user, path or file, yields null.
 */
package ru.yandex.blackwolf

import android.content.Intent

/**
 * A parsed app link, a link to some folder in some user's disk.
 */
data class AppLinkIntent(val userMd5: String, val uid: Long?, val path: String, val file: String) {
  companion object {
    @JvmStatic
    fun fromIntent(intent: Intent): AppLinkIntent? {
      val data = intent.data

      if (intent.action != Intent.ACTION_VIEW || data == null) return null
      if (data.scheme != "yandexdisk") return null

      val userParam = data.getQueryParameter("user")
      val uidParam = data.getQueryParameter("uid")
      val pathParam = data.getQueryParameter("path")
      val fileParam = data.getQueryParameter("file")

      if (userParam == null || pathParam == null || fileParam == null) return null

      // An absent or non-numeric uid becomes null instead of failing: uid=abc gives uid null.
      return AppLinkIntent(userParam, uidParam?.toLongOrNull(), pathParam, fileParam)
    }
  }
}
