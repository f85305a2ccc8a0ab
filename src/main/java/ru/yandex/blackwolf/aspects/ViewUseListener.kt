/*
 * Receives a shown view with its resource id, its text or nothing more, plus the join point's
 * source location. The nested logging listener writes each report as one verbose line under the
 * tag ViewUseListener, with viewName naming the kind of view.
 */
package ru.yandex.blackwolf.aspects

import org.aspectj.lang.reflect.SourceLocation

import ru.yandex.blackwolf.AppLog

/**
 * T is contravariant, so a ViewUseListener<Any> can be assigned where a ViewUseListener<Toast> is
 * wanted.
 */
interface ViewUseListener<in T> {

    fun onViewShownWithResId(view: T, resId: Int, srcLocation: SourceLocation)

    fun onViewShownWithText(view: T, text: CharSequence?, srcLocation: SourceLocation)

    fun onViewShown(view: T, srcLocation: SourceLocation)

    class LoggingViewUseListener<in T>(private val viewName: String) : ViewUseListener<T> {

        override fun onViewShownWithResId(view: T, resId: Int, srcLocation: SourceLocation) {
            AppLog.verbose("ViewUseListener", "$viewName = $view bound to resId = $resId at $srcLocation")
        }

        override fun onViewShownWithText(view: T, text: CharSequence?, srcLocation: SourceLocation) {
            AppLog.verbose("ViewUseListener", "$viewName = $view bound to text = $text at $srcLocation")
        }

        override fun onViewShown(view: T, srcLocation: SourceLocation) {
            AppLog.verbose("ViewUseListener", "Showed $viewName = $view at $srcLocation")
        }
    }

}
