package ru.yandex.blackwolf.smartrate

import javax.inject.Inject

import ru.yandex.blackwolf.settings.Postponer

class SmartRatePostponeHelper @Inject internal constructor(
    private val postponer: Postponer
) {

    /**
     * Postpones the prompt once more: a postpone count of 1 or 2 becomes 3, at 4 the prompt is
     * disabled, and in any other case [Postponer.postponeAgain] is called.
     */
    fun advance() {
        val count = postponer.getPostponeCount()
        // At 4 the prompt is disabled for good; 1 and 2 jump to 3, so two "later" presses from a
        // fresh postpone reach 4 and disable.
        if (count != 4) {
            when (count) {
                1, 2 -> postponer.postpone(3)
                else -> postponer.postponeAgain()
            }
        } else {
            postponer.disable()
        }
    }

    /**
     * Does nothing when the prompt is disabled. Otherwise resets the postponer if [reset] is set and,
     * unless it is already postponed, calls [Postponer.postpone] with `1` for positive feedback and
     * `2` otherwise.
     */
    fun onRatingPrompt(positiveFeedback: Boolean, reset: Boolean) {

        if (postponer.isDisabled()) {
            return
        }

        if (reset) {
            postponer.reset()
        }

        // An existing postpone is kept, so a second prompt does not overwrite the earlier value.
        if (!postponer.isPostponed()) {
            val value = if (positiveFeedback) {
                1
            } else {
                2
            }
            postponer.postpone(value)
        }
    }

    fun reset() {
        // Disables rather than resets, so after a rating is submitted the prompt never shows
        // again.
        postponer.disable()
    }

    /**
     * All three must hold: not disabled, a postpone recorded, and its period over.
     */
    fun shouldShow() =
        !postponer.isDisabled() &&
            postponer.isPostponed() &&
            postponer.isPostponeOver()
}
