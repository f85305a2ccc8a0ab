/*
 * Fixed folder names for camera and screenshot locations. The getters return the shared static
 * arrays themselves, so callers must not change them.
 */
package ru.yandex.blackwolf.provider;

public final class CameraFolders {
  private static final String[] cameraFolders = {"DCIM", "Camera"};
  private static final String[] screenshotFolders = {"DCIM/Screenshots"};

  public static final String[] getCameraFolders() {
    return cameraFolders;
  }

  public static final String[] getScreenshotFolders() {
    return screenshotFolders;
  }
}
