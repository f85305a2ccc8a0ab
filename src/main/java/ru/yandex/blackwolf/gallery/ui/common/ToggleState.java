/*
 * Mutable boolean flag made through injection; it starts enabled and changes only through
 * setEnabled.
 */
package ru.yandex.blackwolf.gallery.ui.common;

import javax.inject.Inject;

public final class ToggleState {
    private boolean enabled = true;

    @Inject
    public ToggleState() {
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
