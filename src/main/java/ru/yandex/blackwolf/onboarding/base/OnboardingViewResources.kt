package ru.yandex.blackwolf.onboarding.base

/**
 * Holds the drawable and string resource ids for one onboarding screen, with equality, hashing and
 * text written out by hand. The fifth id is optional: when it is null, the static fragment always
 * shows actionButtonHasNextOnboardingRes.
 */
class OnboardingViewResources
(val imageRes: Int,
 val titleRes: Int,
 val descriptionRes: Int,
 val actionButtonHasNextOnboardingRes: Int,
 val actionButtonHasNotNextOnboardingRes: Int? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnboardingViewResources) return false
        // All five ids are compared, and two null optional ids count as equal.
        return imageRes == other.imageRes &&
                titleRes == other.titleRes &&
                descriptionRes == other.descriptionRes &&
                actionButtonHasNextOnboardingRes == other.actionButtonHasNextOnboardingRes &&
                actionButtonHasNotNextOnboardingRes == other.actionButtonHasNotNextOnboardingRes
    }

    override fun hashCode(): Int {
        // Each field is folded in with a multiplier of 31, and a null optional id adds 0. For ids
        // 1, 2, 3, 4 and null: 33, then 1026, then 31810, then 986110. With real resource ids the
        // Int arithmetic can overflow and wrap without any error.
        var result = imageRes
        result = 31 * result + titleRes
        result = 31 * result + descriptionRes
        result = 31 * result + actionButtonHasNextOnboardingRes
        result = result * 31 + if (actionButtonHasNotNextOnboardingRes == null) 0 else actionButtonHasNotNextOnboardingRes.hashCode()
        return result
    }

    override fun toString(): String {
        return ("OnboardingViewResources(imageRes=$imageRes, titleRes=$titleRes, " +
                "descriptionRes=$descriptionRes, actionButtonHasNextOnboardingRes=$actionButtonHasNextOnboardingRes, " +
                "actionButtonHasNotNextOnboardingRes=$actionButtonHasNotNextOnboardingRes)")
    }
}
