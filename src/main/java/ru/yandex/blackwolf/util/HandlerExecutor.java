/*
 * Executor backed by its own HandlerThread, started in the constructor with Android background
 * priority and Java priority one below normal. Tasks are posted to that looper and run one at a
 * time in posting order.
 */
package ru.yandex.blackwolf.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {
  private final Handler handler;

  public HandlerExecutor(String name) {
    HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
    thread.setPriority(Thread.NORM_PRIORITY - 1);
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  @Override
  public void execute(@NonNull Runnable command) {
    handler.post(command);
  }
}
