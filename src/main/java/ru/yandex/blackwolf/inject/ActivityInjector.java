/*
 * Declares an inject overload for each of three target types, so one injector object can supply
 * the dependencies of each.
 */
package ru.yandex.blackwolf.inject;

import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.ui.FileTreePartition;
import ru.yandex.blackwolf.ui.PartitionsContainer;

public interface ActivityInjector {
    void inject(MainActivity mainActivity);

    void inject(FileTreePartition fileTreePartition);

    void inject(PartitionsContainer partitionsContainer);
}
