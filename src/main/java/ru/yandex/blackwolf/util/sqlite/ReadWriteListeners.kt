/*
 * Listener provider whose read and write listeners are supplied by the caller.
 */
package ru.yandex.blackwolf.util.sqlite

class ReadWriteListeners(
    override val readListener: TransactionListener,
    override val writeListener: TransactionListener
) : BaseListenerProvider()
