/*
 * Three static setters assign analytics and video-toggle dependencies to fields of any
 * BaseOnboardingFragment, whatever its presenter type. Each is a plain field write with no checks,
 * so a null argument is stored as it is.
 */
package ru.yandex.blackwolf.onboarding.base;

import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class BaseOnboardingFragmentMembersInjector<T extends BaseOnboardingPresenter> {
    public static <T extends BaseOnboardingPresenter> void injectLimitedVideoToggle(BaseOnboardingFragment<T> baseOnboardingFragment, LimitedVideoToggle limitedVideoToggle) {
        baseOnboardingFragment.limitedVideoToggle = limitedVideoToggle;
    }

    public static <T extends BaseOnboardingPresenter> void injectViewAnalytics(BaseOnboardingFragment<T> baseOnboardingFragment, ViewAnalytics viewAnalytics) {
        // The ViewAnalytics value goes into the field named viewAnalyticsAgent.
        baseOnboardingFragment.viewAnalyticsAgent = viewAnalytics;
    }

    public static <T extends BaseOnboardingPresenter> void injectAnalyticsAgent(BaseOnboardingFragment<T> baseOnboardingFragment, AnalyticsAgent analyticsAgent) {
        baseOnboardingFragment.analyticsAgent = analyticsAgent;
    }
}
