/*
 * Carries the file items whose public links are to be removed; RemovePublicLinkAction sends it
 * with its own item list.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class RemovePublicLinkRequest
  extends CommandRequest
{
  private final List<? extends FileItem> files;
  
  public RemovePublicLinkRequest(List<? extends FileItem> paramList)
  {
    this.files = paramList;
  }
  
  public List<? extends FileItem> getFiles()
  {
    return this.files;
  }
}
