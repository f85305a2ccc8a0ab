/*
 * Holds a thread name as a Holder and adds no behaviour of its own.
 */
package ru.yandex.blackwolf.gallery.logging

internal class NamedThreadLogger(private val threadName: String) : Holder {}
