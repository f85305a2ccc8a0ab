/*
 * Groups media sets into three merged views, one per level, each gathering that level's IdLists
 * from every set; they are built once at construction.
 */
package ru.yandex.blackwolf.gallery.data.sync

class RangeGroups(items: Collection<MediaSet>) : EvaluatorSet<MergedRanges> {
    private val primaryRanges = MergedRanges(items.map { it.primary })
    private val secondaryRanges = MergedRanges(items.map { it.secondary })
    private val tertiaryRanges = MergedRanges(items.map { it.tertiary })

    override fun getPrimary(): MergedRanges = primaryRanges

    override fun getSecondary(): MergedRanges = secondaryRanges

    override fun getTertiary(): MergedRanges = tertiaryRanges
}
