/*
 * Wraps one value in a data class that is visible only inside this file.
 */
package ru.yandex.blackwolf.gallery.ui.albums

private data class Value<out T>(val value: T)
