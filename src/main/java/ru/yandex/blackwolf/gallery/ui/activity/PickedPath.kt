/*
 * Holds a path tagged with its source, "server" or "local", written out as "source:path" and
 * parsed back by splitting at the first colon.
 */
package ru.yandex.blackwolf.gallery.ui.activity

data class PickedPath(
    @SourceKind private val source: String,
    val path: String
) {
    fun toFullPath() = "$source:$path"
    val isServer: Boolean
        get() = source == "server"

    companion object {
        fun ofServer(path: String) = PickedPath(
            "server",
            path
        )

        fun ofLocal(path: String) = PickedPath(
            "local",
            path
        )

        @Throws(IllegalArgumentException::class)
        fun parse(value: String): PickedPath {
            val source = value.substringBefore(delimiter = ":")
            val path = value.substringAfter(delimiter = ":")
            // For "server:/a:b" the source is "server" and the path "/a:b". With no colon, both
            // parts are the whole string, so it passes only if SourceKind.defaultOption.values
            // contains it.
            if (source in SourceKind.defaultOption.values) {
                return PickedPath(source, path)
            }
            throw IllegalArgumentException("Unexpected source $source")
        }
    }
}
