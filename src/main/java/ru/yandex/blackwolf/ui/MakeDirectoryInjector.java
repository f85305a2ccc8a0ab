/*
 * Static setter that gives a MakeFolderMenuItem its MakeDirectoryActionFactory.
 */
package ru.yandex.blackwolf.ui;

public final class MakeDirectoryInjector {

    public static void setActionFactory(MakeFolderMenuItem instance, MakeDirectoryActionFactory actionFactory) {
        instance.actionFactory = actionFactory;
    }
}
