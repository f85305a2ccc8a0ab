/*
 * Returns the current default locale's language code, read on every call.
 */
package ru.yandex.blackwolf.util

import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocaleProvider @Inject constructor() : Labeled {
    override fun getLabel(): String = Locale.getDefault().language
}
