/*
 * Where content comes from: literal text, a path, or nothing.
 */
package ru.yandex.blackwolf.util

sealed class Source {

    class TextSource(val value: String): Source()

    class PathSource(val path: String): Source()

    object Empty: Source()

    companion object
}
