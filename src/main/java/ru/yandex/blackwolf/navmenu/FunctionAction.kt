package ru.yandex.blackwolf.navmenu

import rx.functions.Action1

/**
 * Adapts a Kotlin function to an [Action1].
 *
 * @param action that will be called when call(t) is invoked
 */
internal class FunctionAction<T> constructor(private val action: (T) -> Unit) : Action1<T> {
    /**
     * The function is invoked directly, so its exceptions propagate to the caller of call.
     */
    override fun call(t: T) {
        action(t)
    }
}
