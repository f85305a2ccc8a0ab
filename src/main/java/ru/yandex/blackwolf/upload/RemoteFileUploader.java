package ru.yandex.blackwolf.upload;

import java.io.File;

import javax.inject.Inject;

import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;

/**
 * Adapts FileUploader to RemoteRepo by unpacking the item's fields into positional arguments.
 */
public class RemoteFileUploader implements FileUploader {
  private final RemoteRepo remote;

  @Inject
  public RemoteFileUploader(RemoteRepo remote) {
    this.remote = remote;
  }

  @Override
  public String uploadFile(File fileToUpload, UploadItem item, UploadCommand.UploadListener uploadListener) throws RemoteExecutionException, StopUploadingException {
    // Argument order has to follow RemoteRepo.uploadFile; the two flags come from the item's state
    // (1 means uploaded, 3 means complete).
    return remote.uploadFile(fileToUpload, item.getDirectory(), item.getName(), item.getMd5(),
        item.getDestinationValue(), item.getRetryCount(), item.isUploaded(), item.isComplete(), uploadListener);
  }
}
