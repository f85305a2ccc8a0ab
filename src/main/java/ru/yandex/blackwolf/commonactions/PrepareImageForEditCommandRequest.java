/*
 * Command request that carries the path of an image to prepare for editing; the path is fixed at
 * construction.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.CommandRequest;

public class PrepareImageForEditCommandRequest
  extends CommandRequest
{
  private final String path;
  
  public PrepareImageForEditCommandRequest(String paramString)
  {
    this.path = paramString;
  }
  
  public String getPath()
  {
    return this.path;
  }
}
