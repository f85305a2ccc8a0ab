/*
 * Posted by showError, it scrolls to the error's bottom edge once it is laid out. The fragment
 * must have a scroll view.
 */
package com.yandex.pass.a.t.i.passwordcreation

import android.widget.TextView

internal class ScrollToErrorRunnable(
    private val fragment: BasePasswordCreationFragment<*, *>,
    private val errorView: TextView
) : Runnable {
    override fun run() {
        BasePasswordCreationFragment.scrollViewOf(fragment)!!.smoothScrollTo(0, errorView.bottom)
    }
}
