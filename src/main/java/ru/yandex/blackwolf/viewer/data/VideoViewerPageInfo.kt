/*
 * Holds a video page's stream info together with its current resolution, compared by value.
 */
package ru.yandex.blackwolf.viewer.data

import ru.yandex.blackwolf.video.StreamInfo
import ru.yandex.blackwolf.video.VideoResolution

data class VideoViewerPageInfo(
    val streamInfo : StreamInfo,
    val currentResolution: VideoResolution
)
