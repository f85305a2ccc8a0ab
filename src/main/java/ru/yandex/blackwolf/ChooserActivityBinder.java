/*
 * Writes the given SharedPreferences straight into the preferences field of a
 * CustomChooserActivity, with no null check.
 */
package ru.yandex.blackwolf;

import android.content.SharedPreferences;

public final class ChooserActivityBinder  {
    public static void setPreferences(CustomChooserActivity optionTarget, SharedPreferences _preferences) {
        optionTarget.preferences = _preferences;
    }

}
