package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import androidx.fragment.app.Fragment;

/**
 * Makes one tab (screen) of the widget configuration pager and gives its title.
 */
interface PreferencesScreenFactory {
    Fragment createFragment();

    int getTitleRes();
}
