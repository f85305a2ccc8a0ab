/*
 * Injects a PartitionSelector into a PartitionsContainer by writing its backNavigationHelper field
 * directly.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.progress.PartitionSelector;

public final class PartitionsContainerBinder {
  public static void setPartitionsAdapter(
      PartitionsContainer partitionsContainer, PartitionSelector partitionsAdapter) {
    partitionsContainer.backNavigationHelper = partitionsAdapter;
  }
}
