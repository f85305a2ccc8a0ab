/*
 * Bar splash activity with portrait orientation locked. In onCreate it inflates the layout, lets
 * SplashAnimationController pick an animation holder, builds a presenter around a
 * BarSplashActionController and attaches itself as the view. The animation restarts from the start
 * every time the window gains focus. It is cancelled on pause and when focus is lost. The
 * presenter ends the screen through onDismiss, which finishes the activity.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.component.splash.R;
import ru.yandex.searchlib.util.ViewUtils;

public class NewSplashActivity extends BaseSplashActivity implements SplashView {
    private SplashAnimationController animationController;
    private SplashPresenter presenter;
    private SplashPreviewRenderer previewRenderer;

    /* package */ static void launch(final Context context, boolean optInMode) {
        Intent intent = createIntent(context,
                isOreoWorkaroundNeeded(context) ? NewSplashActivityTarget27.class : NewSplashActivity.class,
                optInMode);
        startNewTaskActivity(context, intent);
    }

    /**
     * These overrides only forward to BaseSplashActivity.
     */
    @Override
    public void openConfig(UiConfig config) {
        super.openConfig(config);
    }

    @Override
    public void setupViews(final boolean isBar, final UiConfig uiConfig) {
        super.setupViews(isBar, uiConfig);
    }

    @Override
    protected final SplashPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected final SplashPreviewRenderer getPreviewRenderer() {
        return previewRenderer;
    }

    @Override
    protected final boolean isBarEnabled() {
        return true;
    }

    @Override
    protected final boolean isWidgetEnabled() {
        return false;
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);

        ViewUtils.lockPortraitOrientation(this);

        // The content must be set before SplashAnimationController is built, because the holders
        // look up their views in the constructor.
        setContentView(R.layout.searchlib_splashscreen_new);
        animationController = new SplashAnimationController(this);

        previewRenderer = new BarPreviewRenderer();

        // The same flag fills both the action controller and the presenter's isBar argument. So in
        // opt-in mode the positive button calls onYes, and otherwise it calls onOk.
        final boolean isOptIn = isOptInMode();
        presenter = new SplashPresenterImpl(SearchLibInternalCommon.getUiConfig(),
                new BarSplashActionController(
                        SearchLibInternalCommon.getClidManager(),
                        SearchLibInternalCommon.getNotificationPreferences(),
                        new NotificationStarterInteractor(this),
                        SearchLibInternalCommon.getMetricaLogger(),
                        SearchLibInternalCommon.getStatCounterSender(), isOptIn),
                isOptIn);
        // A non-null saved state marks a recreated activity, and then the presenter skips
        // logShown. This keeps the "shown" event from being logged again after a rotation or
        // process restore.
        presenter.attach(this, savedInstanceState != null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        animationController.cancel();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // reset runs before start so that every view begins from its initial position and alpha,
        // even if a previous run was cut short.
        if (hasFocus) {
            animationController.holder.reset();
            animationController.holder.start();
        } else {
            animationController.cancel();
        }
    }
}
