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
    // Argument order has to follow RemoteRepo.uploadFile; the two flags come from the item's
    // virtual type (1 a virtual album, 3 a special type).
    return remote.uploadFile(fileToUpload, item.getDestDir(), item.getDestName(), item.getMd5(),
        item.getSha256(), item.getEtime(), item.isVirtualAlbum(), item.isSpecialType(), uploadListener);
  }
}
