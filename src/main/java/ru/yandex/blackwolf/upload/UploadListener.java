/*
 * Receives upload events through onStateChanged and cancellation through a separate onCancel
 * callback.
 */
package ru.yandex.blackwolf.upload;

public interface UploadListener {
  void onStateChanged(UploadEvent event);

  void onCancel();
}
