/*
 * Sets the package-private stats field of a BaseTrashAction from outside, as an injector does for
 * @Inject fields.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class TrashActionBinder {
    public static void injectStats(BaseTrashAction target, AnalyticsAgent stats) {
        target.stats = stats;
    }
}
