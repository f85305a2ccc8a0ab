/*
 * Notification categories, each tied to a preference key that also serves as the prefix of its
 * channel ids.
 */
package ru.yandex.blackwolf.notifications;

public enum NotificationType {

  DEFAULT("default"),
  AUTOUPLOAD("autoupload"),
  NEW_AUTOUPLOAD_DIRS("new_autoupload_dirs"),
  PHOTO_SELECTION("photo_selection"),
  UNKNOWN_SHORT_MESSAGE("unknown"),
  CLEANUP("cleanup"),
  AUDIO_PLAYER("audio_player"),
  UPLOAD("upload");

  private final String preferenceKey;

  NotificationType(String preferenceKey) {
    this.preferenceKey = preferenceKey;
  }

  /**
   * Linear search over all values. An unknown or null key returns null: "upload" gives UPLOAD,
   * while "foo" gives null.
   */
  public static NotificationType getByPreferenceKey(String key) {
    for (NotificationType type : NotificationType.values()) {
      if (type.preferenceKey.equals(key)) return type;
    }
    return null;
  }

  /**
   * For example, AUTOUPLOAD with the suffix "v2" gives "autoupload_v2".
   */
  public String getChannelId(String suffix) {
    return preferenceKey + "_" + suffix;
  }

  public String getPreferenceKey() {
    return preferenceKey;
  }
}
