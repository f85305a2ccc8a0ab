/*
 * Adapts a Kotlin function on a nullable value into an RxJava Action1, forwarding each call
 * unchanged.
 */
package ru.yandex.blackwolf.viewer.ui

import rx.functions.Action1

internal class FunctionActionWrapper(private val function: (Any?) -> Unit) : Action1<Any?> {
    override fun call(t: Any?) {
        function.invoke(t)
    }
}
