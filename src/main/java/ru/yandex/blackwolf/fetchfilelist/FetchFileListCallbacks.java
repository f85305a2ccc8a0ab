/*
 * Receives each remote item as it arrives and is told when a directory listing starts and
 * finishes, in addition to the transaction callbacks it inherits.
 */
package ru.yandex.blackwolf.fetchfilelist;

import ru.yandex.blackwolf.util.transaction.TransactionListener;
import ru.yandex.util.FilePath;

public interface FetchFileListCallbacks<R extends RemoteFileInfo> extends TransactionListener {
  void onItemReady(R item);

  void onDirectoryStarted(FilePath path);

  void onDirectoryFinished(FilePath path);
}
