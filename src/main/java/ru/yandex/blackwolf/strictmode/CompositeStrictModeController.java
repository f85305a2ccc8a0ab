/*
 * Coordinates two policy controllers: runMuted and callMuted relax only the thread policy around
 * an action, callThrowing relaxes only the VM policy, and enablePoliciesAsync turns both strict
 * policies on from the main thread. Each wrapper mutes before the action and unmutes in a finally
 * block, so throwing or nested actions leave the controllers' mute depth balanced.
 */
package ru.yandex.blackwolf.strictmode;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;

import ru.yandex.blackwolf.util.Producer;

public class CompositeStrictModeController implements StrictModeController {
    private final Runnable enablePoliciesTask;
    private StrictModePolicyController threadController;
    private StrictModePolicyController vmController;

    @Inject
    public CompositeStrictModeController(ThreadStrictModePolicyController threadStrictModePolicyController, VmStrictModePolicyController vmStrictModePolicyController) {
        // Built once, so every enablePoliciesAsync post reuses the same task object.
        this.enablePoliciesTask = () -> CompositeStrictModeController.this.enablePolicies();
        this.threadController = threadStrictModePolicyController;
        this.vmController = vmStrictModePolicyController;
    }

    private void unmuteThreadController() {
        this.threadController.unmute();
    }

    private void muteThreadController() {
        this.threadController.mute();
    }

    private void unmuteVmController() {
        this.vmController.unmute();
    }

    private void muteVmController() {
        this.vmController.mute();
    }

    private void enablePolicies() {
        this.threadController.enable();
        this.vmController.enable();
    }

    @Override
    public void runMuted(Runnable action) {
        muteThreadController();
        try {
            action.run();
        } finally {
            unmuteThreadController();
        }
    }

    @Override
    public void enablePoliciesAsync() {
        // Posting to the main looper makes enablePolicies run on the main thread, which is the
        // thread StrictMode.setThreadPolicy then applies to.
        new Handler(Looper.getMainLooper()).post(this.enablePoliciesTask);
    }

    @Override
    public <T> T callMuted(Producer<T> action) {
        muteThreadController();
        try {
            return action.apply();
        } finally {
            unmuteThreadController();
        }
    }

    @Override
    public <T, E extends Exception> T callThrowing(StrictModeController.ThrowingSupplier<T, E> action) throws E {
        muteVmController();
        try {
            // Any checked exception E propagates unchanged, after the VM controller has been
            // unmuted.
            return action.apply();
        } finally {
            unmuteVmController();
        }
    }
}
