/*
 * Static helper that writes the given toggle into a partition's flags field.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;

public final class FileTreePartitionHelper {
  public static void setSource(FileTreePartition instance, PhotostreamDirDisabledToggle source) {
    instance.flags = source;
  }
}
