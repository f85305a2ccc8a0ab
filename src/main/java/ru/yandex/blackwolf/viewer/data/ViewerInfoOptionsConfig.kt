/*
 * Flags deciding which viewer options are shown, all on by default, with a Bundle round trip.
 * toBundle and the Bundle constructor must use the same key strings, and the constructor passes
 * values positionally in the primary constructor's order.
 */
package ru.yandex.blackwolf.viewer.data

import android.os.Bundle

data class ViewerInfoOptionsConfig(
    val shouldShowEditOption : Boolean = true,

    val shouldShowOpenWithOption : Boolean = true,

    val shouldShowSetAsOption : Boolean = true,

    val shouldShowCopyOption : Boolean = true,

    val shouldShowRenameOption : Boolean = true,

    val shouldShowMoveOption : Boolean = true,

    val shouldShowShareLinkOption : Boolean = true,

    val shouldShowUploadOption : Boolean = true
) {
    /**
     * Bundle.getBoolean yields false for a missing key, so a bundle lacking a key hides that
     * option even though the primary constructor defaults it to true.
     */
    constructor(bundle: Bundle) : this(
        bundle.getBoolean("editOption"),

        bundle.getBoolean("openWithOption"),

        bundle.getBoolean("setAsOption"),

        bundle.getBoolean("copyOption"),

        bundle.getBoolean("renameOption"),

        bundle.getBoolean("moveOption"),

        bundle.getBoolean("shareLinkOption"),

        bundle.getBoolean("uploadOption")
    )

    fun toBundle() : Bundle {
        return Bundle().apply {
            putBoolean("editOption", shouldShowEditOption)

            putBoolean("openWithOption", shouldShowOpenWithOption)

            putBoolean("setAsOption", shouldShowSetAsOption)

            putBoolean("copyOption", shouldShowCopyOption)

            putBoolean("renameOption", shouldShowRenameOption)

            putBoolean("moveOption", shouldShowMoveOption)

            putBoolean("shareLinkOption", shouldShowShareLinkOption)

            putBoolean("uploadOption", shouldShowUploadOption)
        }
    }
}
