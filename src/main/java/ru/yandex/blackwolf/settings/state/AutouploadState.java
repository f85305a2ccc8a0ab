/*
 * Immutable snapshot of four int settings: photo and video when-values and photo and video
 * unlimited modes. Its boolean queries delegate each value to static checks on AutoUploadSettings,
 * so their meaning lives there. equals and hashCode cover all four fields, which lets two
 * snapshots with equal values be compared as one state.
 */
package ru.yandex.blackwolf.settings.state;

import ru.yandex.blackwolf.settings.AutoUploadSettings;

public final class AutouploadState {
    private final int autouploadVideoWhen;
    private final int autouploadWhen;
    private final int unlimMode;
    private final int unlimVideoMode;

    /**
     * The argument order (autouploadWhen, unlimMode, autouploadVideoWhen, unlimVideoMode) differs
     * from the field declaration order. All four are ints, so a swap compiles silently.
     */
    public AutouploadState(int autouploadWhen, int unlimMode, int autouploadVideoWhen, int unlimVideoMode) {
        this.autouploadWhen = autouploadWhen;
        this.unlimMode = unlimMode;
        this.autouploadVideoWhen = autouploadVideoWhen;
        this.unlimVideoMode = unlimVideoMode;
    }

    public final boolean isAutouploadWifiOrAlways() {
        return AutoUploadSettings.isWifiOrAlways(this.autouploadWhen);
    }

    public final boolean isUnlimEnabled() {
        return AutoUploadSettings.isUnlimEnabledValue(this.unlimMode);
    }

    public final boolean isAutouploadVideoWifiOrAlways() {
        return AutoUploadSettings.isWifiOrAlways(this.autouploadVideoWhen);
    }

    public final boolean isUnlimVideoEnabled() {
        return AutoUploadSettings.isUnlimEnabledValue(this.unlimVideoMode);
    }

    /**
     * Passes both the photo and the video when-values to one AutoUploadSettings check, so the
     * result depends on both fields together.
     */
    public final boolean shouldAutoupload() {
        return AutoUploadSettings.isAlwaysEitherUpload(this.autouploadWhen, this.autouploadVideoWhen);
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once. Otherwise the object must be an AutouploadState
        // with all four ints equal. A null or other type fails the instanceof test and returns
        // false.
        if (this != obj) {
            if (obj instanceof AutouploadState) {
                AutouploadState autouploadState = (AutouploadState) obj;
                if (this.autouploadWhen == autouploadState.autouploadWhen && this.unlimMode == autouploadState.unlimMode && this.autouploadVideoWhen == autouploadState.autouploadVideoWhen && this.unlimVideoMode == autouploadState.unlimVideoMode) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in constructor order. For example, values 1, 2, 0, 0
        // give ((1*31+2)*31+0)*31+0 = 31713. Large values overflow and wrap, which only affects
        // bucket spread.
        return (((((this.autouploadWhen * 31) + this.unlimMode) * 31) + this.autouploadVideoWhen) * 31) + this.unlimVideoMode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AutouploadState(autouploadWhen=");
        sb.append(this.autouploadWhen);
        sb.append(", unlimMode=");
        sb.append(this.unlimMode);
        sb.append(", autouploadVideoWhen=");
        sb.append(this.autouploadVideoWhen);
        sb.append(", unlimVideoMode=");
        sb.append(this.unlimVideoMode);
        sb.append(")");
        return sb.toString();
    }
}
