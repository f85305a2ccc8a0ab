/*
 * Upload listener that ignores cancel and state-change callbacks entirely.
 */
package ru.yandex.blackwolf.upload

object NoOpUploadNotifier : UploadListener {
    override fun onCancel() = Unit
    override fun onStateChanged(data: UploadEvent) = Unit
}
