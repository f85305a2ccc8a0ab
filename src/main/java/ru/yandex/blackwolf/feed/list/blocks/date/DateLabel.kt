/*
 * A calendar day paired with the text shown for it in the feed.
 */
package ru.yandex.blackwolf.feed.list.blocks.date

import org.threeten.bp.LocalDate

data class DateLabel(
    val date: LocalDate,
    val label: String
)
