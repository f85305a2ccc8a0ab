/*
 * Fetches remote file metadata for queued moment items and stores it in the local database. Items
 * passed to enqueue go to a BatchProcessor, which runs them in batches on a four-thread pool and
 * calls fetchBatch for each batch. Each batch is loaded in one remote call and saved in one
 * transaction. Per-moment item counts then go to the PageCountListener. The processor keeps the
 * first failure it records, and waitForCompletion shuts it down and rethrows that failure as the
 * checked remote exceptions. stop also shuts the processor down but ignores any recorded error.
 */
package ru.yandex.blackwolf.photoslice;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import lombok.SneakyThrows;

import ru.yandex.blackwolf.DiskItemInfo;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.BatchProcessor;
import ru.yandex.blackwolf.util.transaction.Transaction2;

@AutoFactory
public class MetadataFetcher {

  private final RemoteRepo remote;
  private final DiskDatabase database;
  private final PageCountListener listener;
  private final BatchProcessor fetcher = new BatchProcessor<MomentItemData>(100) {
    @Override
    protected ExecutorService createExecutor() {
      return AppExecutors.newFixedPool(4, "MetadataFetcher");
    }

    @Override
    protected void processBatch(List<MomentItemData> batch) throws Exception {
      fetchBatch(batch);
    }
  };

  @Inject
  public MetadataFetcher(@Provided DiskDatabase database, @Provided RemoteRepo remote, PageCountListener listener) {
    this.database = database;
    this.remote = remote;
    this.listener = listener;
  }

  /**
   * SneakyThrows lets checked exceptions other than the two declared ones leave processBatch,
   * where the processor can record them for rethrowFetchError.
   */
  @SneakyThrows
  private void fetchBatch(List<MomentItemData> batch) throws PermanentException, TemporaryException {
    Map<String, Integer> pageCounts = new HashMap<>();
    Map<String, MomentItemData> items = new HashMap<>();
    List<String> paths = new ArrayList<>(batch.size());
    for (MomentItemData d : batch) {
      String momentId = d.getMomentId();
      // Counts queued items per moment, so a batch with two items of moment A and one of B gives
      // {A=2, B=1}. The counts come from the batch, not from what the remote returns.
      pageCounts.put(momentId, (pageCounts.containsKey(momentId) ? pageCounts.get(momentId) : 0) + 1);
      paths.add(d.getPath());
      // Keyed by path so remote results can be matched back to their queued item. When a path
      // appears twice, the later item wins.
      items.put(d.getPath(), d);
    }
    List<DiskItemInfo> updates = remote.loadFileItems(paths);
    // Sized by the number of updates; onOperation is called once per saved item.
    try (Transaction2 tx = new Transaction2(updates.size(), database)) {
      for (DiskItemInfo diskItemInfo : updates) {
        tx.onOperation();
        MomentItemData originalItem = items.get(diskItemInfo.getPath());
        // Prefers the item's own photoslice time and falls back to the remote EXIF time.
        long photosliceTime = originalItem != null && originalItem.getPhotosliceTime() != null ?
                originalItem.getPhotosliceTime() :
                diskItemInfo.getEtime();
        // A matched item keeps its own data, with remote fields used as fallbacks. An update whose
        // path was not queued is saved exactly as the remote returned it.
        database.saveItem(originalItem != null ? originalItem.withFallbacks(diskItemInfo) : diskItemInfo, photosliceTime);
      }
    }
    // Reached only after the transaction closes without an exception, so listeners never see
    // counts for a batch whose saves failed.
    listener.onCountsReady(pageCounts);
  }

  /**
   * Turns the recorded error back into its checked type. Any other checked exception is wrapped in
   * a RuntimeException, and a RuntimeException is rethrown as is.
   */
  private void rethrowFetchError() throws PermanentException, TemporaryException {
    Exception e = fetcher.getError();
    if (e == null) {
      return;
    }
    if (e instanceof TemporaryException) {
      throw (TemporaryException) e;
    }
    if (e instanceof PermanentException) {
      throw (PermanentException) e;
    }
    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
  }

  public void waitForCompletion() throws TemporaryException, PermanentException {
    fetcher.shutdown();
    rethrowFetchError();
  }

  public void enqueue(MomentItemData item) {
    fetcher.add(item);
  }

  public void stop() {
    fetcher.shutdown();
  }

  public interface PageCountListener {

    void onCountsReady(Map<String, Integer> counts);
  }
}
