/*
 * Immutable holder of four ints, named as an icon resource and three text resources, with value
 * equality, hashing and a string form that lists all four.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

public final class PhotounlimOnboardingViewResources {
    private final int iconRes;
    private final int titleText;
    private final int descriptionText;
    private final int switchText;

    public PhotounlimOnboardingViewResources(int iconRes,
                                             int titleText,
                                             int descriptionText,
                                             int switchText) {
        this.iconRes = iconRes;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.switchText = switchText;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitleText() {
        return this.titleText;
    }

    public final int getDescriptionText() {
        return this.descriptionText;
    }

    public final int getSwitchText() {
        return this.switchText;
    }

    @Override
    public boolean equals(Object obj) {
        // The result is true only for this same reference or for an instance of this class whose
        // four ints all match. Null or any other type gives false.
        if (this != obj) {
            if (obj instanceof PhotounlimOnboardingViewResources) {
                PhotounlimOnboardingViewResources photounlimOnboardingViewResources = (PhotounlimOnboardingViewResources) obj;
                if (this.iconRes == photounlimOnboardingViewResources.iconRes && this.titleText == photounlimOnboardingViewResources.titleText && this.descriptionText == photounlimOnboardingViewResources.descriptionText && this.switchText == photounlimOnboardingViewResources.switchText) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with a multiplier of 31. For example, 1, 2, 3 and 4 give
        // ((1*31+2)*31+3)*31+4 = 31810. Int overflow simply wraps, and equal objects still share a
        // hash.
        return (((((this.iconRes * 31) + this.titleText) * 31) + this.descriptionText) * 31) + this.switchText;
    }

    @Override
    public String toString() {
        // Prints the raw ints, not resolved resources.
        return "PhotounlimOnboardingViewResources(iconRes=" + this.iconRes + ", titleText=" + this.titleText + ", descriptionText=" + this.descriptionText + ", switchText=" + this.switchText + ")";
    }
}
