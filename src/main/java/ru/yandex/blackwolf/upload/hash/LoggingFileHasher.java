/*
 * Wraps FileHashCalculator with analytics. It reports a start event with the file size and a hash
 * of its path, then hashes the file. On failure it reports an error keyed by that path hash and
 * rethrows; on success it reports an event that also carries the MD5.
 */
package ru.yandex.blackwolf.upload.hash;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Hashes;

@Singleton
public class LoggingFileHasher implements FileHasher {

  private final AnalyticsAgent statsTracker;

  private final FileHashCalculator hashCalculator;

  @Inject
  LoggingFileHasher(AnalyticsAgent statsTracker) {
    this.statsTracker = statsTracker;
    this.hashCalculator = new FileHashCalculator();
  }

  @Override
  @SuppressLint("DefaultLocale")
  public FileHash hash(File file) throws IOException {
    long size = file.length();
    Map<String, Object> logProperties = new HashMap<>();
    logProperties.put("size", size);

    // Events carry a hash of the absolute path instead of the path, so the start, error and
    // success reports for one file share one key.
    String fileNameHash = Hashes.hashString(file.getAbsolutePath());
    logProperties.put("path", fileNameHash);
    statsTracker.reportEvent("hash_calculation/started", logProperties);

    FileHash hash;
    try {
      hash = hashCalculator.hash(file);
    } catch (Exception e) {
      statsTracker.reportError(String.format("hash_calculation/error/%s", fileNameHash), e);
      throw e;
    }
    logProperties.put("hash", hash.md5());
    statsTracker.reportEvent("hash_calculation/successful", logProperties);
    return hash;
  }
}
