package ru.yandex.blackwolf.utils

object ObservableMerger {

    /**
     * The entry name of a full resource name: "ru.yandex.blackwolf:id/upload_button" gives
     * "upload_button"; a name without a type part gives null.
     */
    @JvmStatic
    fun resourceShortName(fullName: String): String? {
        val slash = fullName.lastIndexOf('/')
        return if (slash >= 0) fullName.substring(slash + 1) else null
    }
}
