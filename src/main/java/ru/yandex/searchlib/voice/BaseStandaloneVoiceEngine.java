/*
 * Base voice engine that counts as available when its speech manager finds a provider whose
 * required permissions pass the right check, or when the subclass reports support on the device.
 * Subclasses supply only isSupportedOnDevice.
 */
package ru.yandex.searchlib.voice;

import android.content.Context;

import java.util.Set;

import ru.yandex.searchlib.speechengine.SpeechEngineProvider;
import ru.yandex.searchlib.speechengine.SpeechManager;
import ru.yandex.searchlib.util.PermissionUtils;

public abstract class BaseStandaloneVoiceEngine implements StandaloneVoiceEngine {

    private final SpeechManager speechManager;

    protected BaseStandaloneVoiceEngine(final SpeechManager speechManager) {
        this.speechManager = speechManager;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isAvailable(final Context context) {
        boolean available = false;
        // A null speechManager skips the provider check, so availability then rests on
        // isSupportedOnDevice alone.
        if (speechManager != null) {
            final SpeechEngineProvider provider = speechManager.findAvailableProvider(context);
            if (provider != null) {
                // The keys of the engine info map are used as permission names. When the app
                // targets runtime permissions they only need to be declared; otherwise all of them
                // must be granted.
                final Set<String> permissions = provider.getEngineInfo().keySet();
                available = PermissionUtils.targetsRuntimePermissions(context)
                        ? PermissionUtils.areAllPermissionsDeclared(context, permissions)
                        : PermissionUtils.areAllPermissionsGranted(context, permissions);
            }
        }
        return available || isSupportedOnDevice(context);
    }

    @Override
    public SpeechEngineProvider getSpeechEngineProvider(final Context context) {
        return speechManager != null ? speechManager.findAvailableProvider(context) : null;
    }

    protected abstract boolean isSupportedOnDevice(Context context);
}
