/*
 * One tracked auto-upload; upload date, duration and MD5 stay null until supplied.
 */
package ru.yandex.blackwolf.autoupload.stats

data class RecentAutoupload(
    val path: String,
    val parentHash: Int,
    val mediaType: Int,
    val dateTaken: Long,
    val dateUploaded: Long? = null,
    val duration: Int? = null,
    val md5Uploaded: String? = null
)
