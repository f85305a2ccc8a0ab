/*
 * Runnable that shows the bar-only splash through an InstallManager, with barExists set to true
 * and no widget splash config. It then applies the preference changes that showSplash wrote into a
 * new editor.
 */
package ru.yandex.searchlib;

import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.splash.SplashComponents;

public final class ShowBarSplashTask implements Runnable {
    final InstallManager installManager;

    public ShowBarSplashTask(InstallManager installmanager) {
        installManager = installmanager;
    }

    @Override
    public final void run() {
        // The editor is opened before showSplash because showSplash writes into it; apply follows
        // so the changes are saved.
        final NotificationPreferences.Editor editor = installManager.notificationPreferences.edit();
        installManager.showSplash(
                installManager.splashConfig,
                null,
                true,
                SplashComponents.createBarOnly(
                    installManager.context,
                    installManager.notificationPreferences,
                    installManager.preferencesHelper
                ),
                editor
        );
        editor.apply();
    }
}
