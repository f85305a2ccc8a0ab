/*
 * Chooses which splash config and screen to use for the bar and widget components, then starts the
 * matching splash activity. The widget config wins only when it exists and a widget is among the
 * components; otherwise the bar config is used. Opt-in mode is on when opt-in is not skipped and
 * the chosen config has opt mode 2.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;

import ru.yandex.searchlib.SplashConfig;

public class BarAndWidgetSplashLauncher
        implements SplashLauncher {
    @Override
    public void launch(final Context applicationContext, final SplashConfig barConfig, final SplashConfig widgetConfig, final boolean skipOptIn, final SplashComponents splashComponents) {
        final boolean hasWidget = splashComponents.hasWidget();
        SplashConfig splashConfig;
        if (widgetConfig != null && hasWidget) {
            splashConfig = widgetConfig;
        } else {
            splashConfig = barConfig;
        }
        // Without a config for the chosen component, no splash is started at all.
        if (splashConfig == null) {
            return;
        }
        boolean optInMode = false;
        if (!skipOptIn && splashConfig.getOptMode() == 2) {
            optInMode = true;
        }
        // With both bar and widget, opt-in also requires the bar config to ask for it
        if (hasWidget && splashComponents.hasBar()) {
            optInMode &= (barConfig != null && barConfig.getOptMode() == 2);
        }
        // Splash type 1 opens the light screen when a widget is present and the new splash without
        // one. Type 2 and every other value open the dark screen.
        switch (splashConfig.getSplashType()) {
            case 1: {
                if (hasWidget) {
                    LightSplashActivity.start(applicationContext, splashComponents, optInMode);
                    return;
                }
                NewSplashActivity.launch(applicationContext, optInMode);
                return;
            }
            case 2: {
                DarkSplashActivity.start(applicationContext, splashComponents, optInMode);
                return;
            }
            default: {
                DarkSplashActivity.start(applicationContext, splashComponents, optInMode);
                return;
            }
        }
    }
}
