package ru.yandex.blackwolf.viewer.data

import android.os.Bundle
import ru.yandex.blackwolf.utils.BundleUtils2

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
     * Reads the same keys toBundle writes, so a bundle from toBundle restores an equal config.
     */
    constructor(bundle: Bundle) : this(
        BundleUtils2.getBoolean(bundle, "editOption"),

        BundleUtils2.getBoolean(bundle, "openWithOption"),

        BundleUtils2.getBoolean(bundle, "setAsOption"),

        BundleUtils2.getBoolean(bundle, "copyOption"),

        BundleUtils2.getBoolean(bundle, "renameOption"),

        BundleUtils2.getBoolean(bundle, "moveOption"),

        BundleUtils2.getBoolean(bundle, "shareLinkOption"),

        BundleUtils2.getBoolean(bundle, "uploadOption")
    )

    /**
     * Key names must stay in step with the bundle constructor above; a renamed key would be read
     * under the old name there.
     */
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
