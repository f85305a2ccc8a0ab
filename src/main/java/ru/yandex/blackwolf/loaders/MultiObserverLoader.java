/*
 * AsyncTaskLoader that passes each of its lifecycle callbacks (start, force load, background load,
 * cancel, reset, result) to an ordered list of LoaderObserver objects. Observers are attached as
 * they are added and talk back to the loader through their final helpers. When any ValueHolder
 * observers are present, result delivery goes through them: each stores the value and delivers it
 * itself. Otherwise the loader delivers directly. The delivery subclasses own the delivered value
 * and release cursors or closeables when these are replaced, cancelled or reset.
 */
package ru.yandex.blackwolf.loaders;

import android.content.Context;
import android.database.Cursor;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.util.Throwables;

public abstract class MultiObserverLoader<D> extends androidx.loader.content.AsyncTaskLoader<D> {
    /**
     * Observers are notified in list order; addObserverFirst puts an observer at the front so it
     * hears each callback first.
     */
    private final List<LoaderObserver<D>> observers = new ArrayList<>();

    public MultiObserverLoader(Context context) {
        super(context);
    }

    /**
     * Skips this class's deliverResult override, so observers can deliver without re-entering the
     * holder loop.
     */
    private void deliverSuper(D data) {
        super.deliverResult(data);
    }

    public final void addObserver(LoaderObserver observer) {
        observers.add(observer);
        //noinspection unchecked
        observer.attach(this);
    }

    public final void addObserverFirst(LoaderObserver observer) {
        observers.add(0, observer);
        //noinspection unchecked
        observer.attach(this);
    }

    /**
     * Callbacks default to doing nothing; the final helpers forward to the attached loader and so
     * need attach to have run first.
     */
    public static abstract class LoaderObserver<D> {
        private MultiObserverLoader<D> loader;

        protected void onForceLoad() { }

        protected void onResult(D data) { }

        protected void attach(MultiObserverLoader<D> loader) {
            this.loader = loader;
        }

        protected void onStartLoading() { }

        protected void onReset() { }

        protected void onCanceled(D data) { }

        protected void onBackgroundLoaded(D data) { }

        public final void deliver(D data) {
            loader.deliverSuper(data);
        }

        public final boolean takeChanged() {
            return loader.takeContentChanged();
        }

        public final void forceReload() {
            loader.forceLoad();
        }

        public final boolean isResetting() {
            return loader.isReset();
        }

        public final boolean isActive() {
            return loader.isStarted();
        }

        public final void notifyChanged() {
            loader.onContentChanged();
        }
    }

    private abstract class Notifier {
        /**
         * Iterates the live ArrayList, so adding an observer from inside a callback makes the
         * for-each throw ConcurrentModificationException.
         */
        void notifyObservers() {
            for (LoaderObserver<D> observer : observers) {
                notifyOne(observer);
            }
        }

        protected abstract void notifyOne(LoaderObserver<D> observer);
    }

    @Override
    public void deliverResult(final D data) {
        // With two holders, each stores and delivers the value, so the superclass receives it
        // twice; with none, the loader delivers it once itself. onResult notifications follow in
        // both cases.
        boolean wasHolder = false;
        for (LoaderObserver<D> observer : observers) {
            if (observer instanceof ValueHolder) {
                ((ValueHolder<D>) observer).setValue(data);
                wasHolder = true;
            }
        }
        if (!wasHolder) {
            deliverSuper(data);
        }
        new Notifier() {
            @Override
            protected void notifyOne(LoaderObserver<D> observer) {
                observer.onResult(data);
            }
        }.notifyObservers();
    }

    @Override
    public D loadInBackground() {
        // subclasses override this to load the data
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCanceled(final D data) {
        new Notifier() {
            @Override
            protected void notifyOne(LoaderObserver<D> observer) {
                observer.onCanceled(data);
            }
        }.notifyObservers();
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        new Notifier() {
            @Override
            protected void notifyOne(LoaderObserver<D> observer) {
                observer.onForceLoad();
            }
        }.notifyObservers();
    }

    @Override
    protected D onLoadInBackground() {
        try {
            final D data = super.onLoadInBackground();
            new Notifier() {
                @Override
                protected void notifyOne(LoaderObserver<D> observer) {
                    observer.onBackgroundLoaded(data);
                }
            }.notifyObservers();
            return data;
        } catch (Throwable e) {
            // A failure is logged and handed to the thread's uncaught exception handler, then
            // rethrown to the caller.
            AppLog.error("Loader2", "fatal", e);
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
            throw e;
        }
    }

    @Override
    protected void onReset() {
        new Notifier() {
            @Override
            protected void notifyOne(LoaderObserver<D> observer) {
                observer.onReset();
            }
        }.notifyObservers();
    }

    @Override
    protected void onStartLoading() {
        new Notifier() {
            @Override
            protected void notifyOne(LoaderObserver<D> observer) {
                observer.onStartLoading();
            }
        }.notifyObservers();
    }

    public static class ValueHolder<D> extends LoaderObserver<D> {
        D value;

        @Override
        protected void onStartLoading() {
            // On start a cached value is delivered again at once; a new load is forced only if the
            // content changed while stopped or nothing is cached yet.
            if (value != null) {
                setValue(value);
            }
            if (takeChanged() || value == null) {
                forceReload();
            }
        }

        public void setValue(D data) {
            value = data;
            deliver(data);
        }

        @Override
        protected void onReset() {
            value = null;
        }

        protected D getValue() {
            return value;
        }
    }

    /**
     * Holder for values that must be released; deliverValue is the release hook.
     */
    public static abstract class ValueDelivery<D> extends ValueHolder<D> {
        @Override
        public void setValue(D data) {
            // During reset the incoming value is released rather than kept; while the loader is
            // stopped it is stored but not delivered until onStartLoading delivers it again.
            if (isResetting()) {
                deliverValue(data);
            } else {
                value = data;
                if (isActive()) {
                    deliver(data);
                }
            }
        }

        @Override
        protected void onReset() {
            // убеждаемся, что освободили ресурсы
            D value = getValue();
            if (value != null) {
                deliverValue(value);
            }
            super.onReset();
        }

        protected abstract void deliverValue(D data);

        @Override
        protected void onCanceled(D data) {
            // A result dropped by cancellation never reaches setValue, so it is released here.
            if (data != null) {
                deliverValue(data);
            }
        }
    }

    public static class CursorDelivery<T extends Cursor> extends ValueDelivery {
        public void deliverCursor(T data) {
            T prev = (T) getValue();
            super.setValue(data);
            // The previous cursor is closed only after the new one is delivered. It stays open
            // when it is the same object, and during reset, where onReset releases the held value.
            if (prev != null && prev != data && !isResetting()) {
                closeCursor(prev);
            }
        }

        protected void closeCursor(T data) {
            // Skips null and already closed cursors, so a cursor released twice is closed once.
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }

        @Override
        public void setValue(Object data) {
            deliverCursor((T) data);
        }

        @Override
        protected void deliverValue(Object data) {
            closeCursor((T) data);
        }
    }

    public static class CloseableDelivery<T extends Closeable> extends ValueDelivery {
        protected void closeSilently(T data) {
            try {
                if (data != null) {
                    data.close();
                }
            } catch (Exception e) {
                // Exceptions from close are caught and passed to Throwables.unwrap; they are not
                // rethrown from here.
                Throwables.unwrap(e);
            }
        }

        @Override
        public void setValue(Object data) {
            T prev = (T) getValue();
            super.setValue(data);
            if (prev != null && prev != data && !isResetting()) {
                closeSilently(prev);
            }
        }

        @Override
        protected void deliverValue(Object data) {
            closeSilently((T) data);
        }
    }

    /**
     * Registers its target with the EventRegistrar on the first start and unregisters it on reset;
     * the scheduled flag stops repeated starts from registering twice, and stopping leaves the
     * target registered.
     */
    public static class ServiceTask extends LoaderObserver {
        private final Subscriber2 target;
        private final EventRegistrar scheduler;
        private boolean scheduled;

        public ServiceTask(Subscriber2 target, EventRegistrar scheduler) {
            this.target = target;
            this.scheduler = scheduler;
        }

        @Override
        protected void onStartLoading() {
            if (!scheduled) {
                scheduled = true;
                scheduler.register(target);
            }
        }

        @Override
        protected void onReset() {
            if (scheduled) {
                scheduled = false;
                scheduler.unregister(target);
            }
        }
    }

    public static abstract class ThrottledTask extends LoaderObserver {
        /**
         * Starts as LOADING and pending, so the first onStartLoading runs the task.
         */
        protected FetchResult result = FetchResult.LOADING;
        protected boolean pending = true;
        protected boolean userInitiated = false;

        private void updateResult() {
            // OK or ERROR become REFRESHING; LOADING, REFRESHING and CANCELLED become LOADING, so
            // a cancelled fetch starts again as a fresh load.
            result = result == FetchResult.OK || result == FetchResult.ERROR ? FetchResult.REFRESHING : FetchResult.LOADING;
        }

        /**
         * runs the task now if the loader is started, otherwise marks it pending
         * @param userInitiated whether the reload is caused directly by user
         */
        public void loadNow(boolean userInitiated) {
            if (isActive()) {
                this.userInitiated = userInitiated;
                try {
                    runTask();
                } finally {
                    // userInitiated is true only during runTask, so isUserInitiated reports on the
                    // current execute call alone.
                    this.userInitiated = false;
                }
            } else {
                pending = true;
            }
        }

        @Override
        protected void onStartLoading() {
            if (consumePending()) {
                runTask();
            }
        }

        protected abstract void execute();

        @Override
        protected void onReset() {
            // After a reset the next start runs the task again, as REFRESHING if a result had been
            // reached before.
            pending = true;
            updateResult();
        }

        public boolean consumePending() {
            boolean result = pending;
            pending = false;
            return result;
        }

        public boolean isUserInitiated() {
            return userInitiated;
        }

        public FetchResult getResult() {
            return result;
        }

        public void cancel() {
            result = FetchResult.CANCELLED;
        }

        public void refreshIfLoading() {
            // Runs again only while a fetch is in progress; the change notice is sent in every
            // case.
            if (result == FetchResult.LOADING || result == FetchResult.REFRESHING) {
                runTask();
            }
            notifyChanged();
        }

        public void succeed() {
            result = FetchResult.OK;
            // notifyChanged goes through the loader's onContentChanged, so in a FetchingLoader a
            // success during a running load queues one reload.
            notifyChanged();
        }

        public void fail() {
            result = FetchResult.ERROR;
            notifyChanged();
        }

        public void refresh() {
            loadNow(false);
        }

        protected void runTask() {
            updateResult();
            execute();
        }
    }
}
