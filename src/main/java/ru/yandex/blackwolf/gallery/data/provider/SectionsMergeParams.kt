/*
 * Limits for SectionMerger: the maximum row height and a time interval whose sections stay
 * unmerged.
 */
package ru.yandex.blackwolf.gallery.data.provider

import ru.yandex.blackwolf.utils.LongInterval

data class SectionsMergeParams(
    val maxLineHeight: Int,
    val keepUnmergedInInterval: LongInterval
)
