package ru.yandex.blackwolf.albums.di

import ru.yandex.blackwolf.callbacks.OnFinishedCallback

/**
 * Adapts a plain lambda to the callback interface; onFinished runs it on the caller's thread.
 */
internal class DeleteAllAction(private val action: () -> Unit) : OnFinishedCallback {
    override fun onFinished() {
        action()
    }
}
