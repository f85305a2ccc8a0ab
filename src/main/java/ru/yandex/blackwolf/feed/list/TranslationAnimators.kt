package ru.yandex.blackwolf.feed.list

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView

fun createOffsetAnimator(view: ImageView, offset: Int) = view.buildOffsetAnimator(offset)

private fun ImageView.buildOffsetAnimator(offset: Int): ObjectAnimator {
    // The target is the current translationY minus offset, so the move is relative
    // to the view's position at the time the animator is built.
    return ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY - offset)
}
