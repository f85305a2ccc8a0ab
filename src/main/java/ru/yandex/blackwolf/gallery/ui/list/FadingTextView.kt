/*
 * Shows text in a TextView whose alpha FadeAnimationHelper fades between 0.2 and 1:
 * showTemporarily fades out after one second, and showPersistently holds the text until hideText.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.View
import android.widget.TextView

class FadingTextView(private val view: TextView) {
    private val fader: FadeAnimationHelper
    /**
     * Visibility is restored here because a completed fade-out sets the view GONE.
     */
    private fun setTextVisible(text: String) {
        view.text = text
        view.visibility = View.VISIBLE
    }

    fun hideText() {
        fader.hide()
    }

    fun showTemporarily(text: String) {
        setTextVisible(text)
        fader.showAutoHide()
    }

    fun showPersistently(text: String) {
        setTextVisible(text)
        fader.keepShown()
    }

    init {
        fader = object : FadeAnimationHelper(view, 0.2f, 1f) {
            override fun onUpdate() {
                view.alpha = currentValue
            }

            override fun onHidden() {
                view.visibility = View.GONE
            }
        }
    }
}
