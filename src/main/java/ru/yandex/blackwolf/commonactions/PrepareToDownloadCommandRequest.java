/*
 * Holds the file items to prepare for download; the constructor and getter are package-private, so
 * only code in this package can build or read it.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class PrepareToDownloadCommandRequest
  extends CommandRequest
{
  private final List<? extends FileItem> files;
  
  PrepareToDownloadCommandRequest(List<? extends FileItem> paramList)
  {
    this.files = paramList;
  }
  
  List<? extends FileItem> getFiles()
  {
    return this.files;
  }
}
