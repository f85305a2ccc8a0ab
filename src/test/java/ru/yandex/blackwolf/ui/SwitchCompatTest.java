/*
 * Builds the app's SwitchCompat under the app theme with fontFamily set to a plain family name
 * rather than a font resource. The test passes as long as construction throws nothing.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.R;

@RunWith(RobolectricTestRunner.class)
public class SwitchCompatTest {

    @Test
    public void switchWithASystemFontFamilyNameIsMade() {
        // The theme wrapper supplies the theme attributes the switch reads while it is built.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.DiskTheme);

        // A family name, not a font resource: the switch keeps the theme's font.
        new SwitchCompat(context, Robolectric.buildAttributeSet().addAttribute(R.attr.fontFamily, "sans-serif").build());
    }
}
