/*
 * Uploads one local file for a queued item, reports progress to a listener, and returns a String
 * result.
 */
package ru.yandex.blackwolf.upload;

import java.io.File;

import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;

public interface FileUploader {
  String uploadFile(File fileToUpload, UploadItem item, UploadCommand.UploadListener uploadListener)
      throws RemoteExecutionException, StopUploadingException, UploadFailedException;
}
