/*
 * Describes an incoming pick request parsed from an Intent: its action, MIME type and whether
 * several items may be chosen. parse builds it, and the derived properties tell whether the
 * request is a pick and whether it is a path pick. Equality covers only the three constructor
 * values.
 */
package ru.yandex.blackwolf.gallery.ui.navigation

import android.content.Intent
import ru.yandex.blackwolf.gallery.data.provider.MediaTypeAnnotation

/**
 * Описатель внешнено Intent'а, установленного в качестве извне.
 */
class PickInfo internal constructor(
    private val action: String? = null,
    private val mimeType: String? = null,
    private val multipick: Boolean = false
) {

    /**
     * Null when no MIME type was given; otherwise the media type MediaTypeAnnotation derives from
     * it.
     */
    val extension = mimeType?.let { MediaTypeAnnotation.toMediaType(it) }

    private val pickAction = setOf(
        Intent.ACTION_GET_CONTENT,
        Intent.ACTION_PICK,
        "ru.yandex.blackwolf.gallery.PICK_PATH"
    ).contains(action)

    val isPickAction: Boolean get() = pickAction

    val isPathPick get() = action == "ru.yandex.blackwolf.gallery.PICK_PATH"

    fun isMultipick() = multipick

    companion object IntentParser {

        fun parse(intent: Intent?) = when (intent) {
            null -> PickInfo()
            else -> PickInfo(intent.action, intent.type, acceptsIntent(intent))
        }

        private fun acceptsIntent(intent: Intent): Boolean {
            val action = intent.action
            return ((action == Intent.ACTION_PICK && intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
                    || action == Intent.ACTION_GET_CONTENT
                    || action == "ru.yandex.blackwolf.gallery.PICK_PATH")
                    && intent.type != "image/*"
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PickInfo) return false

        if (action != other.action) return false
        if (mimeType != other.mimeType) return false
        if (multipick != other.multipick) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action?.hashCode() ?: 0
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (if (multipick) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PickInfo(action=$action, mimeType=$mimeType, multipick=$multipick)"
    }

}
