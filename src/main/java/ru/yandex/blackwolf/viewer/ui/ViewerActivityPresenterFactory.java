package ru.yandex.blackwolf.viewer.ui;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.viewer.ui.permission.AskOnceForProcessPermissionPresenterDelegate;
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate;

/**
 * Builds the activity presenter, pairing the ask-once and default permission delegates with the
 * caller's request code.
 */
public final class ViewerActivityPresenterFactory {
    private final Provider<AskOnceForProcessPermissionPresenterDelegate> askOnceDelegateProvider;
    private final Provider<DefaultPermissionPresenterDelegate> defaultDelegateProvider;

    @Inject
    public ViewerActivityPresenterFactory(
            final Provider<AskOnceForProcessPermissionPresenterDelegate> askOnceDelegateProvider,
            final Provider<DefaultPermissionPresenterDelegate> defaultDelegateProvider
    ) {
        this.askOnceDelegateProvider = askOnceDelegateProvider;
        this.defaultDelegateProvider = defaultDelegateProvider;
    }

    /**
     * Each call pulls fresh values from both providers, so two presenters share delegates only if
     * those providers are scoped; the policy is passed through unchanged.
     */
    public ViewerActivityPresenter createPresenter(final int policy) {
        return new ViewerActivityPresenter(
                askOnceDelegateProvider.get(),
                defaultDelegateProvider.get(),
                policy
        );
    }
}
