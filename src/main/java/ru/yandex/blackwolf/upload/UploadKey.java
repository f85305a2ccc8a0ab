package ru.yandex.blackwolf.upload;

/**
 * This class represents an instance of uploadable item
 * that makes a pair (type, id).
 */
public class UploadKey {
  private final int type;
  private final long id;

  public UploadKey(int type, long id) {
    this.type = type;
    this.id = id;
  }

  public static UploadKey fromItem(UploadItem item) {
    return new UploadKey(item.getType(), item.getId());
  }

  public int getType() {
    return type;
  }

  public long getId() {
    return id;
  }
}
