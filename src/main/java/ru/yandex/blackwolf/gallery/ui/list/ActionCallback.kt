/*
 * Adapts a Kotlin function to an RxJava Action1 by forwarding each call's argument unchanged.
 */
package ru.yandex.blackwolf.gallery.ui.list

import rx.functions.Action1

class ActionCallback(private val function: (Any?) -> Unit) : Action1<Any?> {
    override fun call(t: Any?) {
        function(t)
    }
}
