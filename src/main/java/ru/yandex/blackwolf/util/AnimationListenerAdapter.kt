package ru.yandex.blackwolf.util

import android.view.animation.Animation

/**
 * Animation listener with empty callbacks, so a subclass overrides only the ones it needs.
 */
open class AnimationListenerAdapter : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
