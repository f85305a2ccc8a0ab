/*
 * Static helpers for failing, rethrowing and inspecting exceptions. unwrap strips
 * InvocationTargetException layers, rethrows runtime exceptions and errors unchanged, and wraps
 * anything else in a RuntimeException; the later aliases forward to these methods.
 */
package ru.yandex.blackwolf.util

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException

object Throwables {
    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun <T> unreachable(): T = fail("unreachable")

    @JvmStatic
    fun <T> fail(message: String): T = throw RuntimeException(message)

    @JvmStatic
    fun <T> unwrap(exception: Throwable?): T {
        // Recursing on the cause peels nested reflection wrappers; a null cause falls to the else
        // branch and becomes a RuntimeException with no cause.
        if (exception is InvocationTargetException) {
            return unwrap(exception.cause)
        } else
            throw when (exception) {
                is RuntimeException -> exception
                is Error -> exception
                else -> RuntimeException(exception)
            }
    }

    @JvmStatic
    fun rethrowIfFatal(acc: Throwable?) {
        // Only runtime exceptions and errors are rethrown; checked exceptions and null return
        // normally.
        when (acc) {
            is RuntimeException, is Error -> unwrap<Any>(acc)
        }
    }

    @JvmStatic
    fun stackTraceToString(e: Throwable?): String {
        if (e == null) return ""

        val stringWriter = StringWriter()
        // The trace is printed into an in-memory writer and returned as text, including cause
        // sections.
        e.printStackTrace(PrintWriter(stringWriter))
        return stringWriter.toString()
    }

    @JvmStatic
    fun hasIoCause(t: Throwable?): Boolean =
            t != null && t.thisAndCauses().any { it is IOException }

    // The names some callers use for the methods above.

    @JvmStatic
    fun crash(exception: Throwable?): Unit = unwrap(exception)

    @JvmStatic
    fun crash(message: String): Unit = fail(message)

    @JvmStatic
    fun <T> rethrow(exception: Throwable?): T = unwrap(exception)

    @JvmStatic
    fun throwIfFatal(acc: Throwable?) = rethrowIfFatal(acc)
}
