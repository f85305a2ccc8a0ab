package androidx.paging

/**
 * Picks the positions of the old snapshot that stay shown when the new snapshot, whose loaded
 * positions are [newWindow], replaces it (the window [DiffWindowPagedListDiffer] trims the old storage to).
 */
interface DiffWindowSelector<T : Any> {
    fun select(oldSnapshot: PagedList<T>, newSnapshot: PagedList<T>, newWindow: IntRange): IntRange
}
