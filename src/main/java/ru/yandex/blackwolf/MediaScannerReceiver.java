/*
 * Reacts to media-scanner broadcasts: it passes the broadcast action to every injected
 * ScanActionListener, tells the album provider that albums changed and asks the debouncer for an
 * auto-upload check. shouldHandle returns false without injecting when the component's isEnabled()
 * is true; otherwise it injects the fields that handleIntent uses.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.app.BaseBroadcastReceiver;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;

public class MediaScannerReceiver extends BaseBroadcastReceiver {
    @Inject
    AutouploadCheckDebouncer autoUploadScheduler;
    @Inject
    BucketAlbumsProvider mediaProvider;
    @Inject
    Set<ScanActionListener> listeners;
    @Inject
    RequestListener syncService;

    public interface MediaScannerReceiverComponent extends BooleanSource {
        void inject(MediaScannerReceiver receiver);
    }

    public interface ScanActionListener {
        void onReceive(String str);
    }

    @Override
    protected boolean shouldHandle(ComponentLocator locator) {
        MediaScannerReceiverComponent component = locator.getComponent(MediaScannerReceiverComponent.class);
        // Returning here skips inject, so listeners, mediaProvider and autoUploadScheduler stay
        // unset for this receiver.
        if (component.isEnabled()) {
            if (DebugFlags.enabled) {
                AppLog.debug("MediaScannerReceiver", "logged out");
            }
            return false;
        } else {
            component.inject(this);
            return true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onReceive(context, intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        String action = intent.getAction();
        // A null action only skips the listeners; the album notification and the upload check
        // below still run for every handled broadcast.
        if (action != null) {
            for (ScanActionListener listener : this.listeners) {
                listener.onReceive(action);
            }
        }
        this.mediaProvider.notifyAlbumsChanged();
        // The check goes through the debouncer rather than straight to the upload manager, so
        // bursts of scanner broadcasts are collapsed there.
        this.autoUploadScheduler.requestCheck();
    }
}
