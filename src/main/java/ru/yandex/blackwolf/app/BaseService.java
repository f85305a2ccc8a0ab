/*
 * Routes the service lifecycle callbacks through a delegate chosen in onCreate. When a component
 * locator is available, the subclass's delegate is used. Otherwise strict mode uses a delegate
 * whose component check throws, and other builds use a delegate that stops the service. The chosen
 * delegate's checkComponent then decides between running handleCreate and switching to the
 * stopping delegate. onBind, onStartCommand and onDestroy are final and forward to the delegate,
 * so subclasses change behaviour only through it.
 */
package ru.yandex.blackwolf.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Preconditions2;

public abstract class BaseService extends Service {

    /**
     * Declared as an inner class so its defaults can reach the outer service. By default, start
     * commands get Service's own handling, binding returns null, and the component check defers to
     * supportsComponent.
     */
    public abstract class ServiceDelegate {

        protected int handleStartCommand(Intent intent, int flags, int startId) {
            return BaseService.super.onStartCommand(intent, flags, startId);
        }

        protected IBinder handleBind(Intent intent) {
            return null;
        }

        protected void handleCreate() {
        }

        protected boolean checkComponent(ComponentLocator injector) {
            return supportsComponent(Preconditions2.checkNotNull(injector));
        }

        protected void handleDestroy() {
        }
    }

    private ServiceDelegate delegate;

    /**
     * Stops the service on any start command and returns START_NOT_STICKY, so the system does not
     * restart it. Its check returns false, which keeps onCreate on this same delegate.
     */
    private final ServiceDelegate stopDelegate = new ServiceDelegate() {
        @Override
        protected int handleStartCommand(Intent intent, int flags, int startId) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        @Override
        protected boolean checkComponent(ComponentLocator injector) {
            return false;
        }
    };

    /**
     * Used only in strict mode when no locator exists; its check throws IllegalStateException out
     * of onCreate, so the missing locator surfaces at once.
     */
    private final ServiceDelegate noopDelegate = new ServiceDelegate() {
        @Override
        protected boolean checkComponent(ComponentLocator injector) {
            throw new IllegalStateException("ComponentService is null");
        }
    };

    @Override
    public final IBinder onBind(Intent itnt) {
        // Returns whatever the chosen delegate gives; the stopping and no-op delegates keep the
        // default, which is null.
        return delegate.handleBind(itnt);
    }

    /**
     * Accepts any locator by default; an override that returns false makes onCreate switch to the
     * stopping delegate.
     */
    protected boolean supportsComponent(ComponentLocator injector) {
        return true;
    }

    /**
     * Creates the delegate used when the component locator is available.
     */
    protected abstract ServiceDelegate createDelegate();

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentLocator injector = InjectorHolder.getInjector(this);
        if (injector != null) {
            delegate = createDelegate();
        } else if (DebugFlags.STRICT_MODE) {
            delegate = noopDelegate;
        } else {
            delegate = stopDelegate;
        }
        // When the check fails, handleCreate is skipped and every later start command stops the
        // service.
        if (delegate.checkComponent(injector)) {
            delegate.handleCreate();
        } else {
            delegate = stopDelegate;
        }
    }

    @Override
    public final void onDestroy() {
        delegate.handleDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return delegate.handleStartCommand(intent, flags, startId);
    }
}
