package ru.yandex.blackwolf.trash;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.yandex.blackwolf.util.ThreadLocalDateFormat;

public class UniqueTrashNameGenerator {

  private static final ThreadLocalDateFormat dateFormat =
      new ThreadLocalDateFormat("-yyyy-MM-dd HH-mm-ss");

  private String baseName;
  private String extension;
  private int duplicateCount;

  /**
   * Generates unique names from the given name, a date suffix and an
   * incremental number for duplicates.
   *
   * @param name  the name of the trashed item
   * @param timeMillis the timestamp appended to the name, in milliseconds
   */
  public UniqueTrashNameGenerator(String name, long timeMillis) {
    splitName(name);
    String dateString = ((SimpleDateFormat) dateFormat.get()).format(new Date(timeMillis));
    baseName = baseName + dateString;
  }

  // splits example.doc into example and .doc parts
  private void splitName(String fileName) {
    int extensionIndex = fileName.lastIndexOf('.');
    baseName = extensionIndex == -1
        ? fileName
        : fileName.substring(0, extensionIndex);
    extension = extensionIndex == -1 ? "" : fileName.substring(extensionIndex);
  }

  public String nextName() {
    String result =
        duplicateCount > 0 ? baseName + " (" + duplicateCount + ")" : baseName;
    duplicateCount++;
    return result + extension;
  }
}
