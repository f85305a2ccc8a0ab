/*
 * Tracks counters for an upload session: totalCount, finishedCount and pendingCount, plus the
 * current item, a paused flag and the ItemList used for diffing. advancePending adds one pending
 * item while pending plus finished stays below the total, markItemFinished moves an item to
 * finished, and completeCurrentItem removes a pending item from the total altogether. When the
 * last pending item is completed and everything left is finished, the counts fall back to zero.
 */
package ru.yandex.blackwolf.uploadsession;

import androidx.annotation.Nullable;

import java.util.Collections;

import ru.yandex.blackwolf.upload.UploadItem;

public class ItemListChange {
  private int finishedCount;
  private int totalCount;
  private int pendingCount;
  private UploadItem currentItem;
  private ItemList diffCallback;
  private boolean paused;

  public ItemListChange(){}

  /**
   * When pending plus finished already equals the total, one pending item turns into a finished
   * one: finished 2, pending 1, total 3 gives finished 3, pending 0. When the sum is below the
   * total, only finished grows; above it, nothing changes.
   */
  public void markItemFinished() {
    int completed = finishedCount + pendingCount;
    if (completed == totalCount) {
      finishedCount++;
      pendingCount--;
    } else if (completed < totalCount) {
      finishedCount++;
    }
  }

  public void addTotal(int count) {
    this.totalCount += count;
  }

  /**
   * Items finished earlier stay in the total: start(5, item) after 2 finished gives a total of 7.
   */
  public void start(int totalCount, @Nullable UploadItem currentItem) {
    this.totalCount = finishedCount + totalCount;
    this.currentItem = currentItem;
  }

  public void setCurrentItem(@Nullable UploadItem currentItem) {
    this.currentItem = currentItem;
  }

  public void setDiffCallback(ItemList diffCallback) {
    this.diffCallback = diffCallback;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  /**
   * The paused flag is left as it is.
   */
  public void reset() {
    finishedCount = 0;
    totalCount = 0;
    currentItem = null;
    pendingCount = 0;
    diffCallback = new ItemList(Collections.emptyList());
  }

  /**
   * Removes the finished items from both counts, so finished 7 of total 7 becomes 0 of 0, while
   * unfinished items stay in the total.
   */
  public void clearPending() {
    totalCount = totalCount - finishedCount;
    finishedCount = 0;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public int getFinishedCount() {
    return finishedCount;
  }

  public int getPendingCount() {
    return pendingCount;
  }

  /**
   * Example: finished 3, pending 1, total 4 gives pending 0 and total 3; since all 3 left are
   * finished, clearPending then sets both counts to 0.
   */
  public void completeCurrentItem() {
    if(pendingCount > 0) {
      pendingCount--;
      totalCount--;
      if (pendingCount == 0 && isAllFinished()) {
        clearPending();
      }
    }
  }

  public boolean isEmpty() {
    return totalCount == 0;
  }

  @Nullable
  public UploadItem getCurrentItem() {
    return currentItem;
  }

  /**
   * False for an empty session, because finishedCount must be nonzero.
   */
  public boolean isAllFinished() {
    return finishedCount != 0 && finishedCount == totalCount;
  }

  @Nullable
  public ItemList getDiffCallback() {
    return diffCallback;
  }

  public boolean isPaused() {
    return paused;
  }

  /**
   * The cap keeps pending plus finished from going past totalCount.
   */
  public void advancePending() {
    if (pendingCount + finishedCount < totalCount) {
      pendingCount++;
    }
  }

  @Override
  public String toString() {
    return "UploadSession{" +
        "finishedCount=" + finishedCount +
        ", totalCount=" + totalCount +
        ", currentItem=" + currentItem +
        '}';
  }
}
