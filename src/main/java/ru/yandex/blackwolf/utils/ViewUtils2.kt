package ru.yandex.blackwolf.utils

import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Resource values of a fragment read on first use (the fragment must be attached by then).
 */
object ViewUtils2 {

    @JvmStatic
    fun lazyDimension(fragment: Fragment, @DimenRes id: Int): Lazy<Int> =
        lazy(LazyThreadSafetyMode.NONE) { fragment.resources.getDimensionPixelSize(id) }

    @JvmStatic
    fun dimenResource(fragment: Fragment, @DimenRes id: Int): Lazy<Int> = lazyDimension(fragment, id)

    @JvmStatic
    fun bindDimen(fragment: Fragment, @DimenRes id: Int): Lazy<Int> = lazyDimension(fragment, id)

    @JvmStatic
    fun integerResource(fragment: Fragment, @IntegerRes id: Int): Lazy<Int> =
        lazy(LazyThreadSafetyMode.NONE) { fragment.resources.getInteger(id) }

    /** Starts a FAB hidden, so that its FabTag's first show runs the slide-in animation. */
    @JvmStatic
    fun prepareView(view: View) {
        view.clearAnimation()
        view.visibility = View.GONE
    }
}
