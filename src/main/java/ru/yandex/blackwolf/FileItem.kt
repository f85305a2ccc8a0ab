/*
 * Describes a file's extra attributes; OfflineMark maps the integer codes 0, 1 and 2 to offline
 * states, and its valueOf rejects any other code with IllegalArgumentException.
 */
package ru.yandex.blackwolf

/**
 * Информация о файле.
 */
interface FileItem : FileRecord {

    val publicUrl: String?

    val etime: Long
    val parentPath: String?

    val offlineMark: OfflineMark

    val eTagLocal: String?

    val isReadonly: Boolean
    val isShared: Boolean

    enum class OfflineMark(val code: Int) {

        NOT_MARKED(0),
        MARKED(1),
        IN_OFFLINE_DIRECTORY(2);

        companion object {
            @JvmStatic
            fun valueOf(code: Int): OfflineMark {
                return values().find { it.code == code } ?: throw IllegalArgumentException("code = $code")
            }
        }
    }
}
