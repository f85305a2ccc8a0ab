/*
 * Member-injection helper that writes the given Cicerone holder for SettingsRouter into
 * SettingsActivity.routerProvider.
 */
package ru.yandex.blackwolf;

import ru.zenvinex.Cicerone;
import ru.yandex.blackwolf.routers.SettingsRouter;

public final class SettingsActivityInjector {
public static void injectRouter(SettingsActivity provider0, Cicerone<SettingsRouter> holder){provider0.routerProvider = holder;    }
}
