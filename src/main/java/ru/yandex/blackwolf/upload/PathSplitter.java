/*
 * Splits a path into folder names, collected from the deepest level upward, so the list runs from
 * leaf to top. Without includeLeaf the walk starts at the parent. The loop ends at a null node or
 * at one with no grandparent, so the two topmost levels are never added.
 */
package ru.yandex.blackwolf.upload;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.util.FilePath;

class PathSplitter {
  static List<String> splitPath(String path, boolean includeLeaf) {
    FilePath filePath = FilePath.of(path);
    if (!includeLeaf) {
      filePath = filePath.parent();
    }

    final List<String> pathSegments = new ArrayList<String>();
    while (filePath != null && hasNextSegment(filePath)) {
      pathSegments.add(filePath.name());
      filePath = filePath.parent();
    }
    return pathSegments;
  }

  private static boolean hasNextSegment(FilePath filePath) {
    return filePath.parent() != null && filePath.parent().parent() != null;
  }
}
