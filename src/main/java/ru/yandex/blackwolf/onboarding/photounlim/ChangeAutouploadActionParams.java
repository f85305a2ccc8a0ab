/*
 * Immutable pair of two ints, uploadWhen and unlimMode, with value-based equality, hashing and a
 * readable string form.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

public final class ChangeAutouploadActionParams {
    private final int uploadWhen;
    private final int unlimMode;

    public ChangeAutouploadActionParams(int uploadWhen,
                                        int unlimMode) {
        this.uploadWhen = uploadWhen;
        this.unlimMode = unlimMode;
    }

    public final int getUploadWhen() {
        return this.uploadWhen;
    }

    public final int getUnlimMode() {
        return this.unlimMode;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise the result is true only for another
        // instance whose two ints both match; null or any other type gives false.
        if (this != obj) {
            if (obj instanceof ChangeAutouploadActionParams) {
                ChangeAutouploadActionParams changeAutouploadActionParams = (ChangeAutouploadActionParams) obj;
                if (this.uploadWhen == changeAutouploadActionParams.uploadWhen && this.unlimMode == changeAutouploadActionParams.unlimMode) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, uploadWhen 2 and unlimMode 1 give 2*31+1 = 63. Equal objects always share a
        // hash.
        return (this.uploadWhen * 31) + this.unlimMode;
    }

    @Override
    public String toString() {
        return "ChangeAutouploadActionParams(uploadWhen=" + this.uploadWhen + ", unlimMode=" + this.unlimMode + ")";
    }
}
