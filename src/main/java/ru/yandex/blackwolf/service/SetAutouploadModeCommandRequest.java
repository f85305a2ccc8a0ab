/*
 * Carries an autoupload mode change made of mode, a manual-change flag, an unlimit value and a
 * type. It writes these four values to a Bundle under PARAM_ keys and reads them back under the
 * same keys.
 */
package ru.yandex.blackwolf.service;

import android.os.Bundle;

/**
 * Saves and restores its own Bundle keys. Services build it reflectively with the no-arg constructor
 * before restoreState.
 */
public class SetAutouploadModeCommandRequest extends BundableCommandRequest {
    private int mode;
    private boolean manually;
    private int unlimit;
    private int type;

    /**
     * @deprecated use constructor with type
     */
    @Deprecated
    public SetAutouploadModeCommandRequest(int mode, boolean isManuallyChanged, int unlimitMode) {
        // The deprecated form sets type to 0.
        this(mode, isManuallyChanged, unlimitMode, 0);
    }

    /**
     * Leaves every field at its default until restoreState runs.
     */
    public SetAutouploadModeCommandRequest() {
    }

    public SetAutouploadModeCommandRequest(int mode, boolean isManuallyChanged, int unlimitMode, int type) {
        this.mode = mode;
        this.manually = isManuallyChanged;
        this.unlimit = unlimitMode;
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putInt("PARAM_MODE", mode);
        bundle.putBoolean("PARAM_MANUALLY", manually);
        bundle.putInt("PARAM_UNLIM", unlimit);
        bundle.putInt("PARAM_TYPE", type);
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Missing keys read back as 0 or false, the Bundle getters' defaults, so an empty Bundle
        // yields a request equal to one built with the no-arg constructor.
        mode = bundle.getInt("PARAM_MODE");
        manually = bundle.getBoolean("PARAM_MANUALLY");
        unlimit = bundle.getInt("PARAM_UNLIM");
        type = bundle.getInt("PARAM_TYPE");
    }

    public boolean isManually() {
        return manually;
    }

    public int getUnlimit() {
        return unlimit;
    }

    public int getType() {
        return type;
    }
}
