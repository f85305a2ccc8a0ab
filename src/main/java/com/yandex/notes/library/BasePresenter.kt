package com.yandex.notes.library

/**
 * The context argument is accepted but not stored. start and stop follow the view's lifecycle.
 */
abstract class BasePresenter<out T : Any, out TContext>(protected open val view: T, context: TContext? = null) {
    open val value: T get() = view

    open fun start() {}

    open fun stop() {}
}
