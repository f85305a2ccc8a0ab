/*
 * Builds a multi-line text snapshot of a Fragment's lifecycle and visibility flags, one "name =
 * value," line per flag, with indentation trimmed.
 */
package com.yandex.pass.ui.common

import androidx.fragment.app.Fragment

internal object DumpStateHelper {
    @JvmStatic
    fun Fragment.dumpState(): String = """
        isAdded = $isAdded,
        isDetached = $isDetached,
        isHidden = $isHidden,
        isInLayout = $isInLayout,
        isRemoving = $isRemoving,
        isResumed = $isResumed,
        isStateSaved = $isStateSaved,
        isVisible = $isVisible,
    """.trimIndent()
}
