package com.yandex.pass.auth.common;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.api.PassportAnimationTheme;
import com.yandex.pass.core.di.ComponentHolder;

/**
 * Base of the library's activities: takes the event reporter from the component and plays the
 * host app's open and close animations, when it gave any.
 */
public class BaseActivity extends AppCompatActivity {

    public EventReporter eventReporter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        eventReporter = ComponentHolder.get().getEventReporter();
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the toolbar's up arrow; it goes back like the back button.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public PassportAnimationTheme getAnimationTheme() {
        return null;
    }

    public void applyOpenTransition() {
        PassportAnimationTheme theme = getAnimationTheme();
        if (theme != null) {
            overridePendingTransition(theme.openEnterAnimation, theme.openExitAnimation);
        }
    }

    /**
     * Finishes with the close animations of the animation theme.
     */
    public void close() {
        finish();
        PassportAnimationTheme theme = getAnimationTheme();
        if (theme != null) {
            overridePendingTransition(theme.closeEnterAnimation, theme.closeExitAnimation);
        }
    }
}
