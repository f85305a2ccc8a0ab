/*
 * Fixed folder-name lists. allFolders is the three base names followed by Images and Videos, built
 * once at class load. The getters return the shared arrays.
 */
package ru.yandex.blackwolf.provider;

import kotlin.collections.ArraysKt;

public final class MediaFolderNames {
  private static final String[] baseFolders = {"DCIM", "Cymera", "Pictures"};
  private static final String[] allFolders = ArraysKt.plus(baseFolders, new String[]{"Images", "Videos"});

  public static final String[] getAllFolders() {
    return allFolders;
  }

  public static final String[] getBaseFolders() {
    return baseFolders;
  }
}
