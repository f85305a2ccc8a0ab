package ru.yandex.blackwolf.gallery.ui.list

import rx.functions.Action1

/**
 * Same adapter as ActionCallback, visible only in this file.
 */
private class FunctionActionCallback(private val function: (Any?) -> Unit) : Action1<Any?> {
    override fun call(t: Any?) {
        function(t)
    }
}
