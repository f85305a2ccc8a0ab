package com.yandex.pass.account

/**
 * One account's push subscription: the hash of the push token it was subscribed with.
 */
data class Subscription(val uid: Uid, val gcmTokenHash: String)
