/*
 * Classifies MIME type strings by splitting them at "/" into a main type and a subtype.
 */
package ru.yandex.blackwolf.utils

object MimeTypes {

    @JvmStatic
    fun getSubtype(mimeType: String): String? {
        val list = splitMimeType(mimeType)
        return list?.get(1)
    }

    private fun getMainType(mimeType: String): String? {
        val list = splitMimeType(mimeType)
        return list?.get(0)
    }

    /**
     * Exactly two parts are required: "image/png" gives image and png, while "image" or "a/b/c"
     * give null, so isImage and isVideo return false.
     */
    private fun splitMimeType(mimeType: String): List<String>? {
        val split = mimeType.split("/")
        return if (split.size != 2) {
            null
        } else split
    }

    @JvmStatic
    fun isVideo(mimeType: String): Boolean {
        return getMainType(mimeType) == "video"
    }

    @JvmStatic
    fun isImage(mimeType: String): Boolean {
        return getMainType(mimeType) == "image"
    }

    @JvmStatic
    fun isGif(mimeType: String): Boolean {
        return mimeType == "image/gif"
    }

    @JvmStatic
    fun isMediaType(mimeType: String?): Boolean {
        return mimeType != null && (isImage(mimeType) || isVideo(mimeType))
    }

}
