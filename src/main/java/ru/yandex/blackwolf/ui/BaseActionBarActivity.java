/*
 * Base activity that in onCreate either builds its content and reads theme colors or, when
 * isInitEnabled returns false, finishes at once. Lifecycle callbacks notify the injected analytics
 * agent and activity tracker and keep the resumed and destroyed flags that subclasses can query.
 * The status bar takes the action-mode color when a support action mode starts and the normal
 * color again when it ends. inActionMode decides whether setNormalStatusBarColor applies its color
 * at once.
 */
package ru.yandex.blackwolf.ui;

import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.evernote.android.state.StateSaver;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.ad.AppResources;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.DeviceUtils2;

/*
 * Базовая активити с панелью действий
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {
    @Inject
    protected AnalyticsAgent statsTracker;
    @Inject
    protected ActivityTracker lifecycleTracker;
    /**
     * True from the end of onResume until onPause; onSupportNavigateUp ignores up presses while
     * this is false.
     */
    protected boolean resumed;
    protected boolean destroyed;
    protected boolean inActionMode;
    /**
     * The three theme colors are read once in onCreate, and each is black (0xFF000000) when its
     * attribute is missing.
     */
    private int actionModeStatusBarColor;
    private int statusBarColorNormal;
    private int actionModeIconColor;
    /**
     * Stays false below Android M, where the theme attribute is not read; on M and later a missing
     * attribute counts as true.
     */
    private boolean lightStatusBar;
    private boolean created;

    private void applyStatusBar(int color, boolean lightStatusBar) {
        getWindow().setStatusBarColor(color);
        DeviceUtils2.WindowFlags.setLightStatusBar(this, lightStatusBar);
    }

    private void applyNormalStatusBar(boolean light) {
        applyStatusBar(statusBarColorNormal, light);
    }

    private void readLightStatusBarAttr() {
        if (DeviceUtils2.WindowFlags.isAtLeastM()) {
            final TypedArray attrs = obtainStyledAttributes(new int[]{android.R.attr.windowLightStatusBar});
            lightStatusBar = attrs.getBoolean(0, true);
            attrs.recycle();
        }
    }

    private void showError() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void refreshStatusBar() {
        applyNormalStatusBar(lightStatusBar);
    }

    protected boolean isCreated() {
        return created;
    }

    protected boolean isInitEnabled() {
        return true;
    }

    protected abstract void setupContent();

    protected void finishActivity() {
        finish();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Below Android M the stored color is kept but the current one is still re-applied; during an
     * action mode only the stored value changes, and it takes effect when the mode finishes.
     */
    public void setNormalStatusBarColor(int color) {
        if (DeviceUtils2.WindowFlags.isAtLeastM()) {
            statusBarColorNormal = color;
        }
        if (!inActionMode) {
            refreshStatusBar();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // With init disabled, super.onCreate gets null so no saved state is restored, and the
        // activity finishes without any content set up.
        if (isInitEnabled()) {
            super.onCreate(savedInstanceState);
            setupContent();
            created = true;
            // Runs after setupContent, so saved values replace whatever setupContent put into the
            // fields StateSaver handles.
            StateSaver.restoreInstanceState(this, savedInstanceState);
            final TypedArray values = obtainStyledAttributes(AppResources.styleable.DiskThemeBase);
            statusBarColorNormal = values.getColor(AppResources.styleable.DiskThemeBase_statusBarColorNormal, 0xFF000000);
            actionModeStatusBarColor = values.getColor(AppResources.styleable.DiskThemeBase_statusBarColorActionMode, 0xFF000000);
            actionModeIconColor = values.getColor(AppResources.styleable.DiskThemeBase_actionModeIconColor, 0xFF000000);

            // -1 marks a missing attribute, in which case the decor view keeps its default
            // background.
            final int windowBackground = values.getResourceId(AppResources.styleable.DiskThemeBase_ordinaryWindowBackground, -1);
            values.recycle();
            if (windowBackground != -1) {
                getWindow().getDecorView().setBackgroundResource(windowBackground);
            }

            showError();
            readLightStatusBarAttr();
        } else {
            super.onCreate(null);
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        statsTracker.onActivityPaused(this);
        lifecycleTracker.hideActivity(getClass());
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        statsTracker.onActivityResumed(this);
        lifecycleTracker.finishActivity(getClass());
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An IllegalStateException from the framework save is logged with the running actions and
        // rethrown only in debug builds, so release builds still reach StateSaver below.
        try {
            super.onSaveInstanceState(outState);
        } catch (IllegalStateException e) {
            AppLog.warning("BaseActionBarActivity", "actions: " + BaseAction.dumpRunningActions());
            if (DebugFlags.DEBUG) {
                throw e;
            }
            AppLog.warning("BaseActionBarActivity", "", e);
        }
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        statsTracker.onActivityStarted(this);
        lifecycleTracker.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleTracker.onResume();
        statsTracker.onActivityStopped(this);
        super.onStop();
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        inActionMode = false;
        refreshStatusBar();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up becomes a back press only while resumed; the press counts as handled either way.
        if (resumed) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // The new toolbar becomes the support action bar, so the home and up display options are
        // applied to it again.
        showError();
    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        // The action-mode color is applied with the light status bar turned off, and the callback
        // is wrapped in TintingActionModeCallback together with actionModeIconColor.
        inActionMode = true;
        applyStatusBar(actionModeStatusBarColor, false);
        return super.startSupportActionMode(new TintingActionModeCallback(callback, actionModeIconColor));
    }
}
