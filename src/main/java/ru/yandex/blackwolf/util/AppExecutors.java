/*
 * Builds the app's shared executors: one that runs tasks inline, one on a single background
 * HandlerThread, one on the main thread, and factories for thread pools. Every pool factory wraps
 * its ThreadPoolExecutor in BackgroundPriorityExecutor, so each pool thread drops to Android
 * background priority before its first task. Threads come from newPriorityThread with Java
 * priority one below normal. newThreadPool numbers its thread names, while the other factories
 * give each thread the given name as is. delayedExecutor layers ThrottledExecutor over the shared
 * seldomExecutor thread.
 */
package ru.yandex.blackwolf.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ru.yandex.blackwolf.utils.DequeQueueAdapter;

public final class AppExecutors {

  /**
   * Runs the task synchronously on the calling thread, so any exception reaches the caller of
   * execute.
   */
  public static final Executor directExecutor = Runnable::run;

  /**
   * One HandlerThread, started when the class is loaded; its tasks run one at a time in posting
   * order.
   */
  public static final Executor seldomExecutor = new HandlerExecutor("seldom_operations");

  public static final Executor mainExecutor = mainThreadExecutor();

  /**
   * Each task is posted to the main looper and runs later, even when execute is called on the main
   * thread.
   */
  private static Executor mainThreadExecutor() {
    Handler handler = new Handler(Looper.getMainLooper());
    return handler::post;
  }

  /**
   * Every delayed executor made here shares the single seldomExecutor thread.
   */
  public static Executor delayedExecutor(long delay, ThrottledExecutor.RejectionHandler onReject) {
    return new ThrottledExecutor(seldomExecutor, delay, onReject);
  }

  public static ExecutorService newFixedPool(int nLimit, final String name) {
    return newFixedPoolWithHandler(nLimit, name, new ThreadPoolExecutor.AbortPolicy());
  }

  private static ExecutorService newThreadPool(
      int nLimit,
      final String name,
      BlockingQueue<Runnable> queue,
      RejectedExecutionHandler handler) {
    // Numbers threads per pool from zero, e.g. name "io" gives "io #0", "io #1" and so on.
    ThreadFactory factory = new ThreadFactory() {
      final AtomicInteger threadCounter = new AtomicInteger();

      @Override
      public Thread newThread(@NonNull Runnable runnable) {
        return newPriorityThread(runnable, name + " #" + threadCounter.getAndIncrement());
      }
    };

    // Core and maximum size are both nLimit with zero keep-alive, so up to nLimit threads are
    // created and then kept.
    return new BackgroundPriorityExecutor(new ThreadPoolExecutor(
        nLimit, nLimit,
        0L, TimeUnit.MILLISECONDS,
        queue, factory,
        handler));
  }

  public static ExecutorService newFixedPoolWithHandler(
      int nLimit,
      final String name,
      RejectedExecutionHandler handler) {
    // The LinkedBlockingQueue has no set capacity, so extra tasks wait in it rather than start
    // more threads.
    return newThreadPool(nLimit, name, new LinkedBlockingQueue<>(), handler);
  }

  public static ExecutorService newSingleThreadExecutor(final String name) {
    return new BackgroundPriorityExecutor(Executors.newSingleThreadExecutor(runnable -> newSingleThread(name, runnable)));
  }

  /**
   * Runs up to nLimit threads over an unbounded queue. Each thread exits after 30 seconds idle.
   */
  public static ExecutorService newCachedPool(final String name, int nLimit) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(
        nLimit, nLimit,
        30, TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(),
        runnable -> newNamedThread(name, runnable));
    // Lets idle core threads exit. Core equals maximum size here, so without this the 30 second
    // keep-alive would never apply.
    executor.allowCoreThreadTimeOut(true);
    return new BackgroundPriorityExecutor(executor);
  }

  public static ExecutorService newSingleQueueExecutor(
      final String name,
      @NonNull BlockingQueue<Runnable> queue,
      RejectedExecutionHandler rejectedHandler) {
    // A single worker drains the caller's queue, so that queue's ordering and capacity decide task
    // order and when rejectedHandler runs.
    return new BackgroundPriorityExecutor(new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS,
        queue, runnable -> newQueueThread(name, runnable), rejectedHandler));
  }

  public static ExecutorService newBlockingDequePool(int nLimit, String name) {
    LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<>();
    // The deque reaches the pool through DequeQueueAdapter, which fills the BlockingQueue
    // parameter.
    return newThreadPool(nLimit, name, new DequeQueueAdapter<>(deque), new ThreadPoolExecutor.AbortPolicy());
  }

  private static Thread newQueueThread(String name, Runnable runnable) {
    return newPriorityThread(runnable, name);
  }

  private static Thread newSingleThread(String name, Runnable runnable) {
    return newPriorityThread(runnable, name);
  }

  private static Thread newNamedThread(String name, Runnable runnable) {
    return newPriorityThread(runnable, name);
  }

  private static Thread newPriorityThread(Runnable runnable, String name) {
    Thread thread = new Thread(runnable, name);
    // this is not exactly background thread
    // but similar to default background
    thread.setPriority(Thread.NORM_PRIORITY - 1);
    return thread;
  }

  /**
   * Decorates a delegate so each submitted command first lowers the running thread's Android
   * priority, once per thread.
   */
  private static class BackgroundPriorityExecutor extends DelegatingExecutorService {

    private BackgroundPriorityExecutor(ExecutorService delegate) {
      super(delegate);
    }

    // true until the current pool thread has lowered its priority
    private final ThreadLocal<Boolean> firstRun = new ThreadLocal<Boolean>() {
      @Override
      protected Boolean initialValue() {
        return true;
      }
    };

    @Override
    public void execute(@NonNull Runnable command) {
      super.execute(() -> {
        // The ThreadLocal stays false for a thread after its first task, so
        // Process.setThreadPriority runs once per pool thread.
        if (firstRun.get()) {
          Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
          firstRun.set(false);
        }
        command.run();
      });
    }
  }
}
