/*
 * Checks network reachability by sending HEAD requests to the given URL and to a fixed second URL
 * in parallel on a two-thread pool. checkConnection waits up to ten seconds, resultOf turns each
 * Future into true, false or null, and that pair decides the boolean returned or the IOException
 * thrown.
 */
package ru.yandex.android.network;

import android.net.TrafficStats;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ConnectivityChecker {
  private static class UrlProbe implements Callable<Boolean> {
    private final String url;

    UrlProbe(String url) {
      this.url = url;
    }

    @Override
    public Boolean call() throws Exception {
      HttpURLConnection connection = null;
      try {
        TrafficStats.setThreadStatsTag(1);
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("HEAD");
        // getResponseCode returns -1 when the reply is not valid HTTP, so any real status line
        // counts as reachable.
        return connection.getResponseCode() > 0;
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }
  }

  private static Boolean resultOf(Future<Boolean> future) {
    try {
      // Cancelling before get makes a probe still running after the wait end in
      // CancellationException, mapped to null, while a finished probe keeps its value.
      future.cancel(true);
      return future.get();
    } catch (InterruptedException |
        CancellationException |
        ExecutionException e) {
      // An IOException inside the probe maps to false; other failures map to null.
      return e.getCause() instanceof IOException ? false : null;
    }
  }

  public static boolean checkConnection(String url) throws IOException {
    ExecutorService executorService = Executors.newFixedThreadPool(2);
    Future<Boolean> yandexResult = executorService.submit(new UrlProbe(url));
    Future<Boolean> googleResult = executorService.submit(new UrlProbe("https://google.com/generate_204"));
    try {
      executorService.shutdown();
      executorService.awaitTermination(10, TimeUnit.SECONDS);
      Boolean y = resultOf(yandexResult);
      Boolean g = resultOf(googleResult);
      if (y != null && y) {
        return false;
      } else if (g != null && g) {
        return true;
      } else {
        throw new IOException("Failed to connect to both yandex and google!");
      }
    } catch (InterruptedException e) {
      throw new IOException(e);
    }
  }
}
