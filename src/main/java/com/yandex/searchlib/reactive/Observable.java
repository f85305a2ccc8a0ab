/*
 * A minimal single-shot reactive wrapper around a Callable. subscribe pairs the observable with a
 * subscriber in a SubscriptionAction. The action runs the callable on subscribeExecutor and hands
 * the result or exception to the subscriber through observeExecutor. Both executors default to
 * running inline, so without subscribeOn or observeOn the whole chain, callback included, runs on
 * the subscribing thread before subscribe returns. Unsubscribing clears the subscriber, which
 * suppresses any callback not yet started.
 */
package com.yandex.searchlib.reactive;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Observable<T> {
    Executor subscribeExecutor = ImmediateExecutor.INSTANCE;
    Executor observeExecutor = ImmediateExecutor.INSTANCE;
    final Callable<T> callable;

    Observable(Callable<T> callable) {
        this.callable = callable;
    }

    public static <T> Observable<T> create(final Callable<T> callable) {
        return new Observable<T>(callable);
    }

    public static Executor mainThread() {
        return MainThreadExecutor.INSTANCE;
    }

    public static Executor worker() {
        return WorkerExecutor.INSTANCE;
    }

    /**
     * This mutates and returns the same instance rather than a copy, so the setting applies to
     * every later subscribe on this observable.
     */
    public Observable<T> subscribeOn(final Executor executor) {
        subscribeExecutor = executor;
        return this;
    }

    public Subscription subscribe(final Subscriber<T> subscriber) {
        return new SimpleSubscription(new SubscriptionAction<T>(this, subscriber)).subscribe();
    }

    public Observable<T> observeOn(final Executor executor) {
        observeExecutor = executor;
        return this;
    }

    static final class SubscriptionAction<T> implements Runnable {
        /**
         * The field is volatile so the unlocked checks in run see a cancel made on another thread.
         */
        volatile Subscriber<T> subscriber;
        private final Observable<T> observable;
        final Object lock = new Object();

        public SubscriptionAction(Observable<T> observable, Subscriber<T> subscriber) {
            this.observable = observable;
            this.subscriber = subscriber;
        }

        void schedule() {
            observable.subscribeExecutor.execute(this);
        }

        public void cancel() {
            synchronized (lock) {
                subscriber = null;
            }
        }

        @Override
        public void run() {
            try {
                // If the subscription was cancelled before the task started, the callable is never
                // called.
                if (subscriber == null) {
                    return;
                }
                final T result = observable.callable.call();
                observable.observeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The unlocked check skips the lock in the cancelled case. The re-check
                        // under lock excludes cancel, so once cancel has returned no new callback
                        // can start.
                        if (subscriber != null) {
                            synchronized (lock) {
                                if (subscriber != null) {
                                    subscriber.onResult(result);
                                }
                            }
                        }
                    }
                });
            } catch (final Exception e) {
                // The success delivery sits inside the same try. So an exception thrown by an
                // inline observe executor, for example from onResult under ImmediateExecutor, also
                // lands here and triggers onError.
                observable.observeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (subscriber != null) {
                            synchronized (lock) {
                                if (subscriber != null) {
                                    subscriber.onError(e);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private static class MainThreadExecutor implements Executor {
        static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
        /**
         * The handler is bound to the main looper, so posted commands run on the main thread in
         * the order they were posted.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public MainThreadExecutor() {}

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    private static class WorkerExecutor implements Executor {
        static final WorkerExecutor INSTANCE = new WorkerExecutor();
        /**
         * This is one shared background thread, so worker tasks from all callers run one at a time
         * in submission order.
         */
        private final Executor executor = Executors.newSingleThreadExecutor();

        @Override
        public void execute(final Runnable command) {
            executor.execute(command);
        }
    }

    private static class ImmediateExecutor implements Executor {
        static final ImmediateExecutor INSTANCE = new ImmediateExecutor();

        @Override
        public void execute(Runnable command) {
            // The command runs on the caller's thread, so execute returns only after it finishes.
            command.run();
        }
    }
}
