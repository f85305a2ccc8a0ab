package com.yandex.notes.library

/**
 * The context argument is accepted but not stored.
 */
abstract class BasePresenter<out T : Any, out TContext>(protected open val view: T, context: TContext? = null)
