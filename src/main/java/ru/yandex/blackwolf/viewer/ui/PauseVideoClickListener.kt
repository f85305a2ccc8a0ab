/*
 * Passes the fixed command string "pause_video" to the wrapped callback whenever the view is
 * clicked.
 */
package ru.yandex.blackwolf.viewer.ui

import android.view.View

internal class PauseVideoClickListener(private val callback: (String) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        this.callback("pause_video")
    }
}
