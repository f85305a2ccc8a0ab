/*
 * Click listener that consumes a click and does nothing.
 */
package ru.yandex.blackwolf.smartrate

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
