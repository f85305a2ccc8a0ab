/*
 * Command request that holds a path string and a File for saving an edited image; both are stored
 * unchanged and only read back.
 */
package ru.yandex.blackwolf.commonactions;

import java.io.File;

import ru.yandex.blackwolf.service.CommandRequest;

public class SaveEditedImageCommandRequest
  extends CommandRequest
{
  private final File file;
  private final String path;
  
  public SaveEditedImageCommandRequest(String paramString, File paramFile)
  {
    this.path = paramString;
    this.file = paramFile;
  }
  
  public File getFile()
  {
    return this.file;
  }
  
  public String getPath()
  {
    return this.path;
  }
}
