package ru.yandex.blackwolf.gallery.data.sync

/**
 * Groups each tier of every MediaSet into its own MergedRanges.
 */
internal class RangeGroups(items: Collection<MediaSet>) : EvaluatorSet {
    override val primary: MergedRanges = MergedRanges(items.map { it.primary })
    override val secondary: MergedRanges = MergedRanges(items.map { it.secondary })
    override val tertiary: MergedRanges = MergedRanges(items.map { it.tertiary })
}
