/*
 * Runs SettingsCommand on an EnableGalleryComponentsCommandRequest and then reads back, through
 * Robolectric's package manager, the enabled setting of each component that GalleryComponentNames
 * lists. The shortcut component must stay at its default setting, and every other listed component
 * must be explicitly enabled.
 */
package ru.yandex.blackwolf.gallery.data.command;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.gallery.GalleryComponentNames;
import ru.yandex.blackwolf.utils.TaskRunner;

/** Gallery entry points (viewer, picker, launcher alias) are switched on after the gallery starts. */
@RunWith(RobolectricTestRunner.class)
public class EnableGalleryComponentsTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final PackageManager packageManager = context.getPackageManager();
    private final GalleryComponentNames names = new GalleryComponentNames(context);

    private void enable() {
        // The TaskRunner wraps the same package manager that state() reads, so the command's
        // writes are visible to the assertions.
        new SettingsCommand(names, new TaskRunner(packageManager), context, () -> false)
                .execute(new EnableGalleryComponentsCommandRequest());
    }

    private int state(ComponentName component) {
        return packageManager.getComponentEnabledSetting(component);
    }

    @Test
    public void viewerAndPickerAreEnabledButNotTheLauncherAlias() {
        enable();

        ComponentName shortcut = names.getShortcutComponent();
        for (ComponentName component : names.getComponentNames()) {
            // DEFAULT means the command never wrote a setting for the shortcut, which is different
            // from writing DISABLED.
            int expected = component.equals(shortcut)
                    ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            // The class name serves as the failure message, so a failing run names the component
            // that is wrong.
            assertEquals(component.getClassName(), expected, state(component));
        }
    }
}
