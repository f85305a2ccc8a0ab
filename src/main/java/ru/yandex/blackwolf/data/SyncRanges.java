package ru.yandex.blackwolf.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds, once at class load, the migration list plus the ranges and indices derived from it; all
 * three lists are shared statics.
 */
public final class SyncRanges {
  private static final List<androidx.room.a.a_2> statuses;

  private static final List<Range2> ranges;

  private static final List<Integer> indices;

  public static final List<androidx.room.a.a_2> getStatuses(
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
    // The order here is the order callers get back; each entry's field a is read below as the
    // version it starts from.
    statuses = (List<androidx.room.a.a_2>)kotlin.collections.l.a(((androidx.room.a.a_2[])(new androidx.room.a.a_2[]{(androidx.room.a.a_2)MediaHeadersColumnsMigration.INSTANCE, (androidx.room.a.a_2)PreviewsTableMigration.INSTANCE, (androidx.room.a.a_2)MediaDownloadsMigration.INSTANCE, (androidx.room.a.a_2)MediaHashesMigration.INSTANCE, (androidx.room.a.a_2)AlbumsMaskMigration.INSTANCE, (androidx.room.a.a_2)SyncStatusIndexMigration.INSTANCE, (androidx.room.a.a_2)BeautyColumnMigration.INSTANCE, (androidx.room.a.a_2)BeautyResetMigration.INSTANCE, (androidx.room.a.a_2)SyncStatusSynced.INSTANCE})));
    // Candidate start versions 31 through 52, as produced by kotlin.f.h.b; a range is only added
    // for a version no entry above starts from.
    Iterable<Integer> versions = (Iterable)kotlin.f.h.b(31, 52);
    Collection<Integer> startVersions = new ArrayList<>(kotlin.collections.l.a(statuses, 10));
    for (androidx.room.a.a_2 migration : statuses) {
      startVersions.add(migration.a);
    }
    List<Integer> coveredVersions = (List<Integer>)startVersions;
    // Versions in the range that no listed migration starts from
    Collection<Integer> uncoveredVersions = new ArrayList<>();
    for (Integer version : versions) {
      // contains on a list is linear, so this costs candidates times migrations, which is small
      // for these sizes.
      if (!coveredVersions.contains(version.intValue())) {
        uncoveredVersions.add(version);
      }
    }
    Collection<Range2> rangeList = new ArrayList<>(kotlin.collections.l.a(uncoveredVersions, 10));
    for (Integer version : uncoveredVersions) {
      int start = version.intValue();
      // Each gap becomes a single-step range, e.g. an uncovered start of 40 gives Range2(40, 41).
      rangeList.add(new Range2(start, start + 1));
    }
    ranges = (List<Range2>)rangeList;
    // Holds the values produced by kotlin.f.h.b(0, 31), independent of the migrations above.
    indices = kotlin.collections.l.k((Iterable)kotlin.f.h.b(0, 31));
  }
}
