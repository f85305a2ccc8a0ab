/*
 * One flag per banner type; data-class equality lets distinctUntilChanged skip identical results.
 */
package ru.yandex.blackwolf.banner.controller

internal data class Settings internal constructor(
    val shouldShowSelectiveAutouploadBanner: Boolean,
    val shouldShowPhotounlimPromo: Boolean,
    val shouldShowBadgePromo: Boolean,
    val shouldShowPhotoIconPromo: Boolean,
    val shouldShowNotesPromo: Boolean
) {
    companion object {

        /**
         * All false, so the presenter routes to the default banner.
         */
        val empty = Settings(false, false, false, false, false)
    }
}
