/*
 * Caches the app's package name; initialize must run first, because reading an unset lateinit
 * property throws.
 */
package ru.yandex.blackwolf.purchase.network

import android.content.Context

internal object PackageNameHolder {
    private lateinit var packageName: String

    @JvmStatic
    fun initialize(context: Context) {
        packageName = context.packageName
    }

    fun getPackageName(): String = packageName
}
