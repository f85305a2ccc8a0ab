/*
 * Receives command requests as started-service intents and forwards them to the RequestListener.
 * createIntent writes the request's class name as both the action and the commandRequestName
 * extra, and adds a Bundable request's saved fields to the extras. handleStartCommand reverses
 * this: it loads the class, creates it with its no-arg constructor and restores its state from the
 * same extras. While the provider is disabled, intents are logged and dropped. A messenger extra
 * registers the caller with the MessengerEventBus, and a scheduled_request extra also hands the
 * request to CommandScheduler.
 */
package ru.yandex.blackwolf.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.app.BaseService;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.ProviderEnabledChecker;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.util.Throwables;

public class DiskService extends BaseService {
    private static final String TAG = "DiskService";

    @Inject RequestListener executor;
    @Inject EventSink eventBus;
    /**
     * Set in handleCreate only when the injected EventSink is a MessengerEventBus; otherwise it
     * stays null and messenger extras are ignored.
     */
    MessengerEventBus messengerBus;

    @Inject ProviderEnabledChecker policy;
    @Inject CommandScheduler scheduler;
    /**
     * Created in handleCreate on the thread that runs it; used only to delay stopSelf on Android N
     * and later.
     */
    Handler mainHandler;

    public static Intent createIntent(final Context context, final CommandRequest commandRequest) {
        final Class<? extends CommandRequest> clazz = commandRequest.getClass();
        if (DebugFlags.VERBOSE) {
            // Verbose builds try the no-arg constructor here, so a request class the service
            // cannot rebuild is noticed when the intent is made rather than when it is parsed.
            checkInstantiable(clazz);
        }

        Bundle bundle = new Bundle();
        // loadRequestClass reads this same key. saveState then writes into the same Bundle, so a
        // request's own keys must not reuse commandRequestName.
        bundle.putString("commandRequestName", clazz.getName());
        if (commandRequest instanceof BundableCommandRequest) {
            ((BundableCommandRequest) commandRequest).saveState(bundle);
        }

        Intent intent = new Intent(context, DiskService.class);
        // Using the class name as the action makes intents for different request types unequal
        // under Intent.filterEquals.
        intent.setAction(clazz.getName());
        intent.putExtras(bundle);
        return intent;
    }

    private int handleStartCommand(final Intent intent) {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose(TAG, "onStartCommand: " + intent);
        }

        // When disabled, the intent is still parsed, but only to name the request in the error
        // log; it is never executed, and START_NOT_STICKY keeps the system from restarting the
        // service for it.
        if (!policy.isProviderEnabled()) {
            String requestName = null;
            if (intent != null) {
                final CommandRequest request = parseRequest(intent);
                // A null intent, as delivered when the system restarts a sticky service, leaves
                // requestName null in the log.
                requestName = request != null ? request.getClass().getCanonicalName() : " no request";
            }

            AppLog.error(TAG, "Unexpected command request - " + requestName);
            return START_NOT_STICKY;
        }

        if (intent != null) {
            final CommandRequest request = parseRequest(intent);

            if (request != null) {
                if (DebugFlags.VERBOSE) {
                    AppLog.verbose(TAG, "onStartCommand: request parsed = " + request);
                }
                executor.onRequest(request);
                // A messenger is registered only when the request parsed; if parsing fails, the
                // messenger in that intent is ignored.
                if (messengerBus != null) {
                    final Messenger messenger = intent.getParcelableExtra("messenger");
                    if (messenger != null) {
                        messengerBus.register(messenger);
                    }
                }
                if (intent.hasExtra("scheduled_request")) {
                    // Only the presence of the extra is checked; its value is never read.
                    scheduler.scheduleRequest(request);
                }
            }

            // On Android N and later, any non-null intent makes the service stop itself one second
            // later and not be sticky, whether its request parsed or not. Earlier versions, and
            // null intents, get START_STICKY.
            if (DeviceUtils2.AndroidN.isAtLeastN()) {
                mainHandler.postDelayed(this::stopSelf, 1000);
                return START_NOT_STICKY;
            }
        }
        return START_STICKY;
    }

    private CommandRequest instantiate(Class<?> clazz) {
        try {
            return (CommandRequest) clazz.newInstance();
        } catch (Exception e) {
            return (CommandRequest) Throwables.unwrap(e);
        }
    }

    /**
     * Returns null when the name is missing or the class cannot be found. A RuntimeException
     * during construction or restore is logged and also gives null: as a warning when caused by
     * ClassCastException or ClassNotFoundException, as an error otherwise.
     */
    private CommandRequest parseRequest(Intent intent) {
        try {
            final Class<?> loadedClass = loadRequestClass(intent);
            if (loadedClass == null) {
                return null;
            }

            final CommandRequest request = instantiate(loadedClass);
            if (request instanceof BundableCommandRequest) {
                ((BundableCommandRequest)request).restoreState(intent.getExtras());
            }

            return request;
        } catch (RuntimeException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof ClassCastException || cause instanceof ClassNotFoundException) {
                AppLog.warning(TAG, e);
            } else {
                AppLog.error(TAG, "unexpected exception", e);
            }

            return null;
        }
    }

    private static void checkInstantiable(Class<? extends CommandRequest> clazz) {
        try {
            clazz.newInstance();
        } catch (Exception e) {
            Throwables.unwrap(e);
        }
    }

    /**
     * Intents lacking the commandRequestName extra, such as ones not made by createIntent, yield
     * null.
     */
    private static Class<?> loadRequestClass(Intent intent) {
        final String requestName = intent.getStringExtra("commandRequestName");
        if (requestName == null) {
            return null;
        }

        try {
            return Class.forName(requestName);
        } catch (ClassNotFoundException e) {
            AppLog.warning(TAG, e);
            return null;
        }
    }

    @Override
    protected BaseService.ServiceDelegate createDelegate() {
        return new BaseService.ServiceDelegate() {
            @Override
            protected void handleCreate() {
                if (DebugFlags.VERBOSE) {
                    AppLog.verbose(TAG, "onCreate: ");
                }
                if (eventBus instanceof MessengerEventBus) {
                    messengerBus = (MessengerEventBus) eventBus;
                }
                mainHandler = new Handler();
            }

            @Override
            protected int handleStartCommand(final Intent intent, final int flags, final int startId) {
                return DiskService.this.handleStartCommand(intent);
            }

            @Override
            protected IBinder handleBind(final Intent intent) {
                // Binding is rejected; requests arrive only through started-service intents.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    protected boolean supportsComponent(ComponentLocator c) {
        final DiskServiceInjector injector = c.getComponent(DiskServiceInjector.class);
        injector.inject(this);
        return true;
    }

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate();
    }

    public interface DiskServiceInjector {
        void inject(DiskService service);
    }
}
