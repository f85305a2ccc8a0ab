/*
 * Wraps a check listener so checks changed in code can be hidden from it. While suppressed,
 * onCheckedChanged drops the event.
 */
package ru.yandex.blackwolf.ui

import android.widget.CompoundButton

class SuppressibleCheckListener(private val delegate: CompoundButton.OnCheckedChangeListener) : CompoundButton.OnCheckedChangeListener {
    private var suppressed = false

    fun suppress() {
        suppressed = true
    }

    fun runSuppressed(block: () -> Unit) {
        suppress()
        // finally restores forwarding even if the block throws. Calls do not nest, since an inner
        // call clears the flag on exit.
        try {
            block()
        } finally {
            unsuppress()
        }
    }

    fun unsuppress() {
        suppressed = false
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (suppressed) {
            return
        }
        delegate.onCheckedChanged(buttonView, isChecked)
    }
}
