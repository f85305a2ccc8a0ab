/*
 * Settings screen closed to guests, since isGuestAllowed returns false, and onCreate stops before
 * setting any content when isAccessAllowed fails. On first creation it adds SettingsFragment to
 * the container plus a headless StoragePermissionWatcher. On recreation it skips this, leaving
 * those fragments to the fragment manager. A SettingsActivityNavigator for this activity is set on
 * the router's navigator holder in onResumeFragments and cleared in onPause, so the holder keeps a
 * navigator only between resume and pause.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.permission.StoragePermissionWatcher;
import ru.yandex.blackwolf.routers.SettingsRouter;
import ru.yandex.blackwolf.routers.navigator.SettingsActivityNavigator;
import ru.yandex.blackwolf.settings.SettingsComponentHolder;
import ru.yandex.blackwolf.settings.SettingsFragment;
import ru.yandex.blackwolf.ui.GenericActivity;

public class SettingsActivity
        extends GenericActivity {

    @Inject
    ru.zenvinex.Cicerone<SettingsRouter> routerProvider;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void setupContent() {
        SettingsComponentHolder.INSTANCE.getFromContext(this).inject(this);
    }

    @Override
    protected boolean isGuestAllowed() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) {
            // Returns after super.onCreate with no layout, fragments or analytics context set.
            return;
        }
        setContentView(R.layout.a_settings);
        // The root of the screen's analytics contexts, as HomeActivity sets its own.
        ViewAnalytics.Companion.setViewContext(getWindow().getDecorView().getRootView(), getClass().getSimpleName());
        // Only on first creation, so fragments restored after recreation are not added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, new SettingsFragment())
                    .add(new StoragePermissionWatcher(), "StoragePermissionWatcher")
                    .commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        routerProvider.getNavigatorHolder().clear();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        routerProvider.getNavigatorHolder().setTarget(new SettingsActivityNavigator(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (isTaskRoot()) {
            // When this activity is the only one in its task, MainActivity is started first so
            // going up has a screen to land on.
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onSupportNavigateUp();
    }
}
