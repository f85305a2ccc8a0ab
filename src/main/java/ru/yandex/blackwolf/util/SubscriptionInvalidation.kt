package ru.yandex.blackwolf.util

import rx.Observable

/**
 * attach runs on subscribe and detach on unsubscribe, following the wrapped source.
 */
fun <T> Observable<T>.withSubscriptionDelegate(invalidator: LifecycleListener): Observable<T> =
        this.doOnSubscribe { invalidator.attach() }.doOnUnsubscribe { invalidator.detach() }
