/*
 * Slides a floating action button between translationY 0 (shown) and a hidden offset taken from a
 * dimension resource. The 300 ms duration is scaled by how far the button still has to travel. The
 * hidden offset is stored once in a field shared by all buttons, and a value of 0 means it has not
 * been loaded yet.
 */
package ru.yandex.blackwolf.ui

import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.yandex.blackwolf.R

object FabAnimator {
    private var hiddenTranslationY = 0f
    @JvmStatic
    fun hide(fab: FloatingActionButton) {
        initHiddenTranslation(fab)
        val currentOffset = fab.translationY
        val duration = if (currentOffset != 0f) {
            // Example: hidden offset 200 and current 50 give a factor of 0.75, so the hide takes
            // 225 ms.
            val hidingFactor = (hiddenTranslationY - currentOffset) / hiddenTranslationY
            (hidingFactor * FAB_ANIM_DURATION).toLong()
        } else {
            FAB_ANIM_DURATION.toLong()
        }
        animateTranslationY(fab, duration, hiddenTranslationY)
    }

    @JvmStatic
    fun show(fab: FloatingActionButton) {
        initHiddenTranslation(fab)
        val currentOffset = fab.translationY
        val duration = if (currentOffset != hiddenTranslationY) {
            // Example: from 50 the factor is 0.75, so the show takes 300 - 225 = 75 ms to cover
            // the last 50 px.
            val hidingFactor = (hiddenTranslationY - currentOffset) / hiddenTranslationY
            (FAB_ANIM_DURATION - hidingFactor * FAB_ANIM_DURATION).toLong()
        } else {
            FAB_ANIM_DURATION.toLong()
        }
        animateTranslationY(fab, duration, 0f)
    }

    private fun animateTranslationY(fab: FloatingActionButton, duration: Long, translationY: Float) {
        fab.animate().translationY(translationY).setDuration(duration).start()
    }

    private fun initHiddenTranslation(fab: FloatingActionButton) {
        if (hiddenTranslationY == 0f) {
            val resources = fab.context.resources
            hiddenTranslationY = resources.getDimension(R.dimen.fab_hidden_translation_y)
        }
    }

    private const val FAB_ANIM_DURATION = 300
}
