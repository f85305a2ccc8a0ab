/*
 * Keeps content observers on the external image and video media URIs while the service lives, and
 * asks the auto-upload manager to queue uploads whenever either one reports a change.
 * supportsComponent first looks up the service's component: if its isEnabled() is true the service
 * declines and nothing is injected; otherwise the component injects the upload manager and the
 * content resolver. The delegate registers both observers on create and unregisters them on
 * destroy, and its start result asks the system to restart the service after it is killed.
 */
package ru.yandex.blackwolf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import javax.inject.Inject;

import ru.yandex.blackwolf.app.BaseService;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.autoupload.AutoUploadManager;
import ru.yandex.blackwolf.autoupload.observer.ContentUriObserver;

public class MediaMonitoringService extends BaseService {

    @Inject
    AutoUploadManager autoUploadManager;
    @Inject
    ContentResolver resolver;

    /**
     * Must stay declared above the observers, whose field initializers use it; new Handler() binds
     * to the Looper of the thread that constructs the service.
     */
    private final Handler handler = new Handler();

    final ContentUriObserver imagesObserver = new MediaContentObserver(handler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    final ContentUriObserver videosObserver = new MediaContentObserver(handler, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

    @Override
    protected boolean supportsComponent(ComponentLocator serviceLocator) {
        if (DebugFlags.enabled) {
            AppLog.verbose("MediaMonitoringService", "injectSelf: ");
        }
        MediaMonitoringServiceComponent component = serviceLocator.getComponent(MediaMonitoringServiceComponent.class);
        // A true isEnabled() returns before inject, so autoUploadManager and resolver are never
        // filled for this instance.
        if (component.isEnabled()) {
            if (DebugFlags.enabled) {
                AppLog.verbose("MediaMonitoringService", "Stopping service because of anonymous user");
            }
            return false;
        }
        component.inject(this);
        return true;
    }

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate();
    }

    @Override
    protected BaseService.ServiceDelegate createDelegate() {
        return new BaseService.ServiceDelegate() {
            @Override
            protected void handleDestroy() {
                if (DebugFlags.enabled) {
                    AppLog.verbose("MediaMonitoringService", "onDestroy");
                }
                // Unregisters with the same injected resolver that handleCreate registered with.
                MediaMonitoringService.this.imagesObserver.unregister(MediaMonitoringService.this.resolver);
                MediaMonitoringService.this.videosObserver.unregister(MediaMonitoringService.this.resolver);
            }

            @Override
            public void handleCreate() {
                super.handleCreate();
                if (DebugFlags.enabled) {
                    AppLog.verbose("MediaMonitoringService", "onCreate");
                }
                MediaMonitoringService.this.videosObserver.register(MediaMonitoringService.this.resolver);
                MediaMonitoringService.this.imagesObserver.register(MediaMonitoringService.this.resolver);
            }

            @Override
            protected int handleStartCommand(Intent intent, int flags, int startId) {
                // 1 is Service.START_STICKY: the system recreates the service after it is killed,
                // and the start intent itself is ignored here.
                return 1;
            }
        };
    }

    public interface MediaMonitoringServiceComponent extends BooleanSource {
        void inject(MediaMonitoringService service);
    }

    private class MediaContentObserver extends ContentUriObserver {
        private MediaContentObserver(Handler handler, Uri uri) {
            super(handler, uri);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (DebugFlags.enabled) {
                AppLog.debug("MediaMonitoringService", "Media content changed: " + getUri());
            }
            // Every change to either URI triggers the upload queue, whatever selfChange says; no
            // filtering by item happens here.
            MediaMonitoringService.this.autoUploadManager.startQueueAutouploads();
        }
    }
}
