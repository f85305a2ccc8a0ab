package ru.yandex.blackwolf.utils

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Keeps a presenter's running subscriptions in its CompositeSubscription, so unsubscribing it
 * ends them all.
 */
object ActionResultHandler {

    @JvmStatic
    fun track(subscriptions: CompositeSubscription, subscription: Subscription) {
        subscriptions.add(subscription)
    }

    @JvmStatic
    fun addSubscription(subscriptions: CompositeSubscription, subscription: Subscription) {
        track(subscriptions, subscription)
    }
}
