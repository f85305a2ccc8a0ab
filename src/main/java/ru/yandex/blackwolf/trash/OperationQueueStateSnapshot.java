/*
 * Immutable value holding five booleans about queued trash operations, read through getters and
 * compared by value. equals and hashCode both use all five fields. Two snapshots with the same
 * flags are therefore equal and hash alike, so a new snapshot can be compared with an earlier one
 * to tell whether any flag changed.
 */
package ru.yandex.blackwolf.trash;

/**
 * Snapshot of the operation queue flags that affect trash state (restore, delete etc).
 */
public final class OperationQueueStateSnapshot {

  private final boolean isEmpty;

  private final boolean hasClearAllOps;
  private final boolean hasFailedClearAllOrDeleteOps;
  private final boolean hasFailedRestoreOps;
  private final boolean hasLockedOps;

  /**
   * Parameters map by position, and two of them are named differently from their fields.
   * hasOpsFromClearAllAction feeds hasClearAllOps, and hasFailedDeleteFromTrashOps feeds
   * hasFailedClearAllOrDeleteOps.
   */
  public OperationQueueStateSnapshot(
      boolean queueIsEmpty,
      boolean hasOpsFromClearAllAction,
      boolean hasFailedDeleteFromTrashOps,
      boolean hasFailedRestoreOps,
      boolean hasLockedOps
  ) {
    isEmpty = queueIsEmpty;
    this.hasClearAllOps = hasOpsFromClearAllAction;
    this.hasFailedClearAllOrDeleteOps = hasFailedDeleteFromTrashOps;
    this.hasFailedRestoreOps = hasFailedRestoreOps;
    this.hasLockedOps = hasLockedOps;
  }

  public final boolean isEmpty() {
    return isEmpty;
  }

  public final boolean hasClearAllOps() {
    return hasClearAllOps;
  }

  public final boolean hasFailedClearAllOrDeleteOps() {
    return hasFailedClearAllOrDeleteOps;
  }

  public final boolean hasFailedRestoreOps() {
    return hasFailedRestoreOps;
  }

  public final boolean hasLockedOps() {
    return hasLockedOps;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false.
    if (!(o instanceof OperationQueueStateSnapshot)) {
      return false;
    }
    OperationQueueStateSnapshot other = (OperationQueueStateSnapshot) o;
    return isEmpty == other.isEmpty
        && hasClearAllOps == other.hasClearAllOps
        && hasFailedClearAllOrDeleteOps == other.hasFailedClearAllOrDeleteOps
        && hasFailedRestoreOps == other.hasFailedRestoreOps
        && hasLockedOps == other.hasLockedOps;
  }

  @Override
  public int hashCode() {
    // Folds the flags as 0 or 1 with multiplier 31. For example, only hasLockedOps true gives 1,
    // and only isEmpty true gives 31^4 = 923521. The maximum is 954305, far below int overflow.
    int result = isEmpty ? 1 : 0;
    result = result * 31 + (hasClearAllOps ? 1 : 0);
    result = result * 31 + (hasFailedClearAllOrDeleteOps ? 1 : 0);
    result = result * 31 + (hasFailedRestoreOps ? 1 : 0);
    result = result * 31 + (hasLockedOps ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OperationQueueStateSnapshot(isEmpty=" + isEmpty + ", hasClearAllOps=" + hasClearAllOps
        + ", hasFailedClearAllOrDeleteOps=" + hasFailedClearAllOrDeleteOps
        + ", hasFailedRestoreOps=" + hasFailedRestoreOps + ", hasLockedOps=" + hasLockedOps + ")";
  }
}
