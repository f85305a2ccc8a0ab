/*
 * Immutable command request that pairs a disk file item with the new name it should get; both
 * values are stored as given.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class RenameCommandRequest
  extends CommandRequest
{
  private final DiskFileItem file;
  private final String newName;
  
  public RenameCommandRequest(DiskFileItem paramDiskFileItem, String paramString)
  {
    this.file = paramDiskFileItem;
    this.newName = paramString;
  }
  
  public DiskFileItem getFile()
  {
    return this.file;
  }
  
  public String getNewName()
  {
    return this.newName;
  }
}
