/*
 * Small stateless static helpers, exposed to Java through @JvmStatic, that wrap one-step
 * construction of bundles, maps, strings and GET requests, along with null checks and logging.
 * None of them keep state, so they can be called in any order.
 */
package app.logging

import android.os.Bundle
import android.os.Parcelable
import androidx.collection.ArrayMap
import com.yandex.pass.account.Logger2
import com.yandex.pass.network.RequestBuilder
import kotlin.jvm.internal.Intrinsics
import okhttp3.Request

/**
 * Shared helpers for bundles, maps, strings, requests and parameter checks.
 */
object Helpers {

  @JvmStatic
  fun parcelableBundle(key: String?, value: Parcelable?): Bundle {
    return Bundle().apply {
      putParcelable(key, value)
    }
  }

  @JvmStatic
  fun <K, V> newArrayMap(a: K, b: V): ArrayMap<K, V> {
    return ArrayMap<K, V>().apply {
      put(a, b)
    }
  }

  @JvmStatic
  fun concat(left: String?, right: String?): String {
    // Kotlin's nullable String plus turns a null on either side into the text "null" instead of
    // failing.
    return left + right
  }

  @JvmStatic
  fun appendAll(builder: StringBuilder, part: String?, chunk: String?): String {
    builder.append(part)
    builder.append(chunk)
    // Returns the whole accumulated builder text, not just the two parts; the caller's builder is
    // changed.
    return builder.toString()
  }

  @JvmStatic
  fun newStringBuilder(seed: String?): StringBuilder {
    return StringBuilder().append(seed)
  }

  @JvmStatic
  fun buildRequest(
    builder: RequestBuilder,
    key: String,
    value: String,
    otherKey: String,
    otherValue: String
  ): Request {
    return builder.addParam(key, value).addParam(otherKey, otherValue).buildGet()
  }

  @JvmStatic
  fun checkParams(a: Any?, nameA: String?, b: Any?, nameB: String?, c: Any?, nameC: String?) {
    // The checks run in order, so once one throws for a null value, the later ones are skipped.
    Intrinsics.checkParameterIsNotNull(a, nameA)
    Intrinsics.checkParameterIsNotNull(b, nameB)
    Intrinsics.checkParameterIsNotNull(c, nameC)
  }

  @JvmStatic
  fun logMessage(message: String?, params: Any?) {
    // A null message or params shows up as "null" in the joined text.
    Logger2.log(message + params)
  }
}
