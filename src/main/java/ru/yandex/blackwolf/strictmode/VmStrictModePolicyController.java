/*
 * VM-policy controller: enable installs a detect-all VM policy that only logs, and relaxing swaps
 * in the LAX VM policy. Unlike the thread variant, mute and unmute come unchanged from the base
 * class and are not limited to the main thread.
 */
package ru.yandex.blackwolf.strictmode;

import android.os.StrictMode;

import javax.inject.Inject;

public class VmStrictModePolicyController extends StrictModePolicyController {
    private static final StrictMode.VmPolicy strictPolicy = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build();

    @Inject
    public VmStrictModePolicyController() {
    }

    @Override
    public void applyRelaxedPolicy() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    @Override
    public String policyName() {
        return "Vm";
    }

    @Override
    public void enable() {
        super.enable();
        StrictMode.setVmPolicy(strictPolicy);
    }
}
