/*
 * Controller variant that never mutes: each wrapper runs its action directly on the calling
 * thread, and enablePoliciesAsync does nothing. Constructing it sets the process VM policy to LAX
 * and, on Android N or later, tries to switch off the file-URI death penalty through reflection.
 */
package ru.yandex.blackwolf.strictmode;

import android.os.StrictMode;

import javax.inject.Inject;

import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.util.Producer;

public class DefaultStrictModeController implements StrictModeController {
    private final Diagnostics reporter;

    @Inject
    public DefaultStrictModeController(Diagnostics diagnostics) {
        this.reporter = diagnostics;
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        disableFileUriDeathPolicy();
    }

    private void disableFileUriDeathPolicy() {
        if (DeviceUtils2.AndroidN.isAtLeastN()) {
            try {
                // The method is resolved by name at run time, so a missing or inaccessible method
                // raises an exception here rather than stopping the class from loading.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                // A failure is only reported under this key, and construction still completes.
                this.reporter.logError("error_disableDeathOnFileUriExposure", e);
            }
        }
    }

    @Override
    public void runMuted(Runnable action) {
        action.run();
    }

    @Override
    public void enablePoliciesAsync() {
    }

    @Override
    public <T> T callMuted(Producer<T> action) {
        return action.apply();
    }

    @Override
    public <T, E extends Exception> T callThrowing(StrictModeController.ThrowingSupplier<T, E> action) throws E {
        return action.apply();
    }
}
