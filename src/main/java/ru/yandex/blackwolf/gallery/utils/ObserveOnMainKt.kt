package ru.yandex.blackwolf.gallery.utils

import ru.yandex.blackwolf.util.Throwables
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Converts to an Observable so a Single gets the same io-to-main threading and crash-on-error
 * handling.
 */
fun <T> Single<T>.observeOnMain(action: (T) -> Unit): Subscription {
    return toObservable()
            .observeOnMain(action)
}

/**
 * Work is subscribed on the io scheduler and results are delivered on the main thread; any error
 * goes to Throwables::crash instead of being swallowed.
 */
fun <T> Observable<T>.observeOnMain(action: (T) -> Unit): Subscription {
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(action, Throwables::crash)
}
