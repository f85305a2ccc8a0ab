package androidx.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class DiffWindowPagedListDiffer<T : Any>(
  adapter: RecyclerView.Adapter<*>,
  private val selector: DiffWindowSelector<T>,
  diffCallback: DiffUtil.ItemCallback<T>
) : PatchedAsyncPagedListDiffer<T>(adapter, diffCallback) {

  /**
   * Оставляет в стораже только те элементы, которые видимы в данном диффе
   */
  private fun trimmedStorage(oldSnapshot: PagedList<T>, newSnapshot: PagedList<T>): PagedStorage<T> {
    // An empty old range means nothing is loaded to trim, so the old storage is used as is.
    val initialRange: IntRange = oldSnapshot.mStorage.range()
    if (initialRange.isEmpty()) {
      return oldSnapshot.mStorage
    }
    val newRange: IntRange = newSnapshot.mStorage.range()
    if (newRange.isEmpty()) {
      return oldSnapshot.mStorage
    }
    // то, что действительно нужно показать в ресайкл вью
    val selected: IntRange = selector.select(oldSnapshot, newSnapshot, newRange)

    // With no overlap this yields an empty range at the old start, so the trimmed storage keeps no
    // items.
    val shownRange: IntRange = intersect(initialRange, selected) ?: initialRange.first until initialRange.first

    val leading = shownRange.first
    // Example: size 100, shown 20..39 gives 20 leading and 60 trailing placeholders.
    val trailing = oldSnapshot.size - shownRange.last - 1
    val data = oldSnapshot.subList(shownRange.first, shownRange.last + 1)

    return PagedStorage(leading, data, trailing)
  }

  /**
   * Indices of loaded items: leading count up to size minus trailing count.
   */
  private fun PagedStorage<T>.range() = leadingNullCount until (size - trailingNullCount)

  private fun intersect(a: IntRange, b: IntRange): IntRange? {
    val range = max(a.first, b.first)..min(a.last, b.last)
    return if (range.isEmpty()) null else range
  }

  override fun computeDiff(oldSnapshot: PagedList<T>, newSnapshot: PagedList<T>, callback: DiffUtil.ItemCallback<T>): DiffUtil.DiffResult {
    val trimmedOld = trimmedStorage(oldSnapshot, newSnapshot)
    return PagedStorageDiffHelper.computeDiff(trimmedOld, newSnapshot.mStorage, callback)
  }

  override fun dispatchDiff(
    callback: ListUpdateCallback,
    oldSnapshot: PagedList<T>,
    newSnapshot: PagedList<T>,
    diffResult: DiffUtil.DiffResult
  ) {
    val trimmedOld = trimmedStorage(oldSnapshot, newSnapshot)
    val oldRange = oldSnapshot.mStorage.range()
    val newRange = trimmedOld.range()

    // для новых индексов[max,+∞) - исключаются null, появивишиеся при триминге
    // для старых индексов(-∞,min] - исключаются null, появившиеся при триминге
    val maxSlice = oldRange.first until newRange.first
    // Old positions past the trimmed end became placeholders through trimming and are reported as
    // changed.
    val minSlice = (newRange.last + 1)..oldRange.last
    val slices: List<IntRange> = listOf(maxSlice, minSlice)
    // вот этот интервал гарантировано находится в старых данных и при не обрезанных данных нужно было бы обновить
    // и этот интервал должен быть нарезан на слайсы, таким образом, чтобы не затронуть удаления в новых данных(!)
    val changeRange = run {
      // Only the part of the trimmed range that the new data also holds as loaded is notified, so
      // removals in the new data are not touched.
      val startOffset = max(0, trimmedOld.leadingNullCount - newSnapshot.mStorage.leadingNullCount)
      val endOffset = max(0, trimmedOld.trailingNullCount - newSnapshot.mStorage.trailingNullCount)
      startOffset until (trimmedOld.size - endOffset)
    }
    // Change events are sent before the diff is applied, so their positions refer to the old
    // layout.
    slices.mapNotNull {
      intersect(changeRange, it)
    }
      .forEach { range ->
        callback.onChanged(range.first, range.last - range.first + 1, null)
      }
    // применяем дифф обрезанных старых данных к новым данным
    PagedStorageDiffHelper.dispatchDiff(callback, trimmedOld, newSnapshot.mStorage, diffResult)
  }
}
