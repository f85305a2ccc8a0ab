package ru.yandex.blackwolf.commonactions;

import android.net.Uri;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Carries a local image to be prepared for editing and, when it is also on the server, its server
 * path.
 */
public class PrepareLocalImageForEditCommandRequest
  extends CommandRequest
{
  private final Uri imageUri;

  private final String filePath;

  public PrepareLocalImageForEditCommandRequest(Uri imageUri, String filePath)
  {
    this.imageUri = imageUri;
    this.filePath = filePath;
  }

  public Uri getImageUri()
  {
    return this.imageUri;
  }

  public String getFilePath()
  {
    return this.filePath;
  }
}
