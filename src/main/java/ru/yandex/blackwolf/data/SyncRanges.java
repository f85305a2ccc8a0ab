/*
 * Builds three static lists once, when the class loads: nine migrations in a fixed order, one-step
 * ranges for each candidate start version that none of those migrations starts from, and a fixed
 * run of integers. The getters return the same list objects on every call.
 */
package ru.yandex.blackwolf.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SyncRanges {
  /**
   * Nine shared INSTANCE objects, kept in the order of the array below.
   */
  private static final List<androidx.room.migration.Migration> statuses;

  private static final List<Range2> ranges;

  private static final List<Integer> indices;

  public static final List<androidx.room.migration.Migration> getStatuses(
  ) {
    return statuses;
  }

  public static final List<Range2> getRanges(
  ) {
    return ranges;
  }

  public static final List<Integer> getIndices(
  ) {
    return indices;
  }

  static {
    statuses = (List<androidx.room.migration.Migration>)kotlin.collections.CollectionsKt.listOf(((androidx.room.migration.Migration[])(new androidx.room.migration.Migration[]{(androidx.room.migration.Migration)MediaHeadersColumnsMigration.INSTANCE, (androidx.room.migration.Migration)PreviewsTableMigration.INSTANCE, (androidx.room.migration.Migration)MediaDownloadsMigration.INSTANCE, (androidx.room.migration.Migration)MediaHashesMigration.INSTANCE, (androidx.room.migration.Migration)AlbumsMaskMigration.INSTANCE, (androidx.room.migration.Migration)SyncStatusIndexMigration.INSTANCE, (androidx.room.migration.Migration)BeautyColumnMigration.INSTANCE, (androidx.room.migration.Migration)BeautyResetMigration.INSTANCE, (androidx.room.migration.Migration)SyncStatusSynced.INSTANCE})));
    // Candidate start versions 31 to 51 (RangesKt.until excludes 52); a range is only added
    // for a version no entry above starts from.
    Iterable<Integer> versions = (Iterable)kotlin.ranges.RangesKt.until(31, 52);
    // Collects the startVersion of each migration so candidate versions can be checked against
    // them.
    Collection<Integer> startVersions = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(statuses, 10));
    for (androidx.room.migration.Migration migration : statuses) {
      startVersions.add(migration.startVersion);
    }
    List<Integer> coveredVersions = (List<Integer>)startVersions;
    // Versions in the range that no listed migration starts from
    Collection<Integer> uncoveredVersions = new ArrayList<>();
    for (Integer version : versions) {
      // A version counts as covered when any migration starts from it, whatever that migration's
      // end version.
      if (!coveredVersions.contains(version.intValue())) {
        uncoveredVersions.add(version);
      }
    }
    Collection<Range2> rangeList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(uncoveredVersions, 10));
    for (Integer version : uncoveredVersions) {
      int start = version.intValue();
      // Each gap becomes a range from the version to the next; e.g. an uncovered 40 gives
      // Range2(40, 41).
      rangeList.add(new Range2(start, start + 1));
    }
    ranges = (List<Range2>)rangeList;
    // Holds the values produced by RangesKt.until(0, 31), independent of the migrations above.
    indices = kotlin.collections.CollectionsKt.toList((Iterable)kotlin.ranges.RangesKt.until(0, 31));
  }
}
