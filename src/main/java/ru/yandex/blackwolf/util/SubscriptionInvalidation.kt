package ru.yandex.blackwolf.util

import rx.d

/**
 * attach runs on subscribe and onUnsubscribe on unsubscribe, following the wrapped source.
 */
fun <T> d<T>.withSubscriptionDelegate(invalidator: LifecycleListener): d<T> =
        this.a { invalidator.attach() }.c { invalidator.onUnsubscribe() }
