/*
 * Scrolls the host's scroll view to the error view's bottom edge. The host must have a scroll
 * view.
 */
package com.yandex.pass.a.t.i.passwordcreation

import android.widget.TextView

internal class ScrollToBottomRunnable(
    private val host: AbstractAuthFragment<*, *>,
    private val errorView: TextView
) : Runnable {
    override fun run() {
        AbstractAuthFragment.scrollViewOf(host)!!.smoothScrollTo(0, errorView.bottom)
    }
}
