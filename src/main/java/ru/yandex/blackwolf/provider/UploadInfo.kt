/*
 * Carries one upload's queue, start and finish times plus network details, all nullable.
 */
package ru.yandex.blackwolf.provider

data class UploadInfo(
    val queuedTime: Long?,
    val uploadStartedTime: Long?,
    val uploadedTime: Long?,
    val queuedNetwork: String?,
    val isEnqueuedOnAppropriateNetwork: Boolean?,
)
