/*
 * Declares one injection entry point per target type, each taking an existing instance whose
 * dependencies are supplied from outside.
 */
package ru.yandex.blackwolf.uiinjection;

import ru.yandex.blackwolf.ui.DiskAboutActivity;
import ru.yandex.blackwolf.ui.ShowLicenseAction;

public interface ActivityInjector {
    void injectDiskAboutActivity(DiskAboutActivity diskAboutActivity);

    void injectShowLicenseAction(ShowLicenseAction showLicenseAction);
}
