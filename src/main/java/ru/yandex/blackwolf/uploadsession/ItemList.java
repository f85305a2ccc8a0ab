/*
 * Wraps a fixed list of photo metadata as diffable data: the given list is both the default value
 * and what getItems returns. The DiffUtil callback built by calculateDiff compares an old and a
 * new list, matching rows by element id and treating a row as unchanged when its error reason is
 * the same, so a row whose only change is its error reason is updated in place rather than removed
 * and re-added.
 */
package ru.yandex.blackwolf.uploadsession;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.yandex.blackwolf.ImmutablePhotoMetadata;
import ru.yandex.blackwolf.util.DiffableData;

public class ItemList extends DiffableData<List<ImmutablePhotoMetadata>> {
  private final List<ImmutablePhotoMetadata> items;

  public ItemList(List<ImmutablePhotoMetadata> items) {
    this.items = items;
  }

  @Override
  protected List<ImmutablePhotoMetadata> createDefault() {
    return items;
  }

  @Override
  protected DiffUtil.Callback calculateDiff(final List<ImmutablePhotoMetadata> oldItems, final List<ImmutablePhotoMetadata> newItems) {
    return new DiffUtil.Callback() {
      @Override
      public int getOldListSize() {
        return oldItems.size();
      }

      @Override
      public int getNewListSize() {
        return newItems.size();
      }

      @Override
      public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on the id alone, so two elements with the same id count as one item that
        // moved or changed.
        return oldItems.get(oldItemPosition).getId() == newItems.get(newItemPosition).getId();
      }

      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only the error reason counts as content, so changes to other metadata fields leave the
        // row marked as unchanged.
        return oldItems.get(oldItemPosition).getErrorReason() == newItems.get(newItemPosition).getErrorReason();
      }
    };
  }

  public List<ImmutablePhotoMetadata> getItems() {
    return items;
  }
}
