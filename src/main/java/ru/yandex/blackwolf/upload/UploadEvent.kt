/*
 * Snapshot of upload progress. Completion and remaining count are derived once from
 * data.totalFiles; for example, 7 of 10 gives filesLeft 3 and isAllUploaded false.
 */
package ru.yandex.blackwolf.upload

class UploadEvent(val filesUploaded: Int, val data: UploadData) {
    val isAllUploaded = filesUploaded == data.totalFiles
    val filesLeft = data.totalFiles - filesUploaded

    override fun equals(other: Any?) = this === other ||
        other is UploadEvent &&
        filesUploaded == other.filesUploaded &&
        data == other.data

    override fun hashCode() = 31 * filesUploaded + data.hashCode()

    override fun toString() = "UploadNotificationData(filesUploaded=$filesUploaded, data=$data)"
}
