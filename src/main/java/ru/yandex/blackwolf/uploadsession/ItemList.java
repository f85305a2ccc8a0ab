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
  protected List<ImmutablePhotoMetadata> getItemsForDiff() {
    return items;
  }

  @Override
  protected DiffUtil.Callback createCallback(final List<ImmutablePhotoMetadata> oldItems, final List<ImmutablePhotoMetadata> newItems) {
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
        return oldItems.get(oldItemPosition).getTimestamp() == newItems.get(newItemPosition).getTimestamp();
      }

      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).getHeight() == newItems.get(newItemPosition).getHeight();
      }
    };
  }

  public List<ImmutablePhotoMetadata> getItems() {
    return items;
  }
}
