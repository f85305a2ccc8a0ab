package ru.yandex.blackwolf.util

import rx.Observable

/**
 * Ties a listener to the subscription: it is attached when the observable is subscribed to and
 * detached when that subscription ends (viewer loaders, feed viewer).
 */
fun <T> Observable<T>.withInvalidation(listener: LifecycleListener): Observable<T> =
    doOnSubscribe { listener.attach() }.doOnUnsubscribe { listener.detach() }
