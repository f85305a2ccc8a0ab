/*
 * Connects a SplashView to a SplashActionController. attach stores the view, calls onShow, logs
 * the show unless the screen was restored, and hands the view its flag and config. Each button
 * handler runs the controller action, logs the event name, and then dismisses through
 * view.onDismiss. After detach the view is null, so dismissal and settings calls do nothing.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.UiConfig;

class SplashPresenterImpl implements SplashPresenter {
    private final UiConfig uiConfig;
    private final SplashActionController actionController;
    private final boolean isBar;
    private SplashView view;

    SplashPresenterImpl(final UiConfig uiConfig, final SplashActionController actionController, final boolean isBar) {
        // The config is wrapped so getBarIntent returns null, while the other queries pass through
        // to the given config.
        this.uiConfig = new SplashUiConfig(uiConfig);
        this.actionController = actionController;
        this.isBar = isBar;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void attach(final SplashView view, final boolean wasRestored) {
        this.view = view;
        actionController.onShow();
        if (!wasRestored) {
            actionController.logShown();
        }
        // onShow runs before setupViews, so any state the controller changes is already in place
        // when the view is built.
        this.view.setupViews(isBar, uiConfig);
    }

    @Override
    public void onPositiveButtonClicked() {
        // The positive button answers "yes" in opt-in mode and "ok" in opt-out mode.
        if (isBar) {
            onYesClicked();
        } else {
            onOkClicked();
        }
    }

    public void onYesClicked() {
        actionController.onYes();
        actionController.logEvent("yes");

        finishAfterYes();
    }

    @Override
    public void onNegativeButtonClicked() {
        actionController.onNo();
        actionController.logEvent("no");

        finishAfterNo();
    }

    public void onOkClicked() {
        actionController.onOk();
        actionController.logEvent("ok");

        finishAfterOk();
    }

    /**
     * With no view attached, settings does nothing, and the controller is not told either.
     */
    @Override
    public void onSettingsClicked() {
        if (view != null) {
            view.openConfig(uiConfig);
            actionController.onIdle();
            actionController.onSettings();
        }
    }

    /**
     * Back only updates and logs through the controller; it does not dismiss, so closing is left
     * to the caller.
     */
    @Override
    public void onBackPressed() {
        actionController.onBackClick();
        actionController.onBack();
    }

    /**
     * The three finish hooks all dismiss here; subclasses can override one to keep the screen open
     * after a given answer.
     */
    protected void finishAfterYes() {
        dismiss();
    }

    protected void finishAfterNo() {
        dismiss();
    }

    protected void finishAfterOk() {
        dismiss();
    }

    protected void dismiss() {
        if (view != null) {
            view.onDismiss();
        }
    }

    /**
     * Forwards everything to the wrapped config except getBarIntent, which always returns null.
     */
    static class SplashUiConfig implements UiConfig {
        private final UiConfig config;

        SplashUiConfig(final UiConfig config) {
            this.config = config;
        }

        @Override
        public boolean isBarEnabled() {
            return config.isBarEnabled();
        }

        @Override
        public boolean isWidgetEnabled() {
            return config.isWidgetEnabled();
        }

        @Override
        public Intent getBarIntent(final Context context) {
            return null;
        }

        @Override
        public Intent getWidgetIntent(final Context context) {
            return config.getWidgetIntent(context);
        }
    }
}
