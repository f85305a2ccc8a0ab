/*
 * Hosts the experiments screen. onCreate installs the toolbar and, on a fresh start only, adds
 * ExperimentsFragment to the content view; showExperimentsFragment later swaps in the search
 * fragment. setupContent injects the activity from the settings component.
 */
package ru.yandex.blackwolf.experiments;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.settings.SettingsComponentHolder;
import ru.yandex.blackwolf.ui.BaseActionBarActivity;

public final class ExperimentsActivity extends BaseActionBarActivity {
    @Override
    protected void setupContent() {
        SettingsComponentHolder.INSTANCE.getFromContext(this).inject(this);
    }

    public final void showExperimentsFragment() {
        // The replacement goes on the back stack, so Back pops it and restores the main
        // experiments fragment instead of leaving the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new ExperimentsSearchFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After recreation the fragment manager restores the fragment already shown, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, new ExperimentsFragment())
                    .disallowAddToBackStack()
                    .commit();
        }
    }
}
